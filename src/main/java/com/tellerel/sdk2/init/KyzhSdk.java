/*
 * Prepares the SDK from the Application. It keeps the Application as the context that SPUtils and
 * others read, and marks integration valid. It tracks each activity created after this call in
 * finishActivitys, adding it on create and removing it on destroy. It then copies member_id and
 * channel from the JSON config in assets into SdkSession when that config exists. init must run
 * before any code reads Kyzhcontext or finishActivitys.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tellerel.sdk2.SdkSession;
import com.tellerel.sdk2.utils.AssetsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KyzhSdk {
    public static Context Kyzhcontext;
    /** The open activities. */
    public static List<Activity> finishActivitys;

    public static void init(Application application) {
        Kyzhcontext = application;
        SdkSession.integrationValid = true;
        finishActivitys = new ArrayList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                finishActivitys.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                finishActivitys.remove(activity);
            }
        });
        // Without a config both fields stay null; a key missing from a present config gives an
        // empty string.
        JSONObject config = AssetsUtils.getJsonConfig(application);
        if (config != null) {
            SdkSession.memberId = config.optString("member_id");
            SdkSession.channel = config.optString("channel");
        }
    }
}
