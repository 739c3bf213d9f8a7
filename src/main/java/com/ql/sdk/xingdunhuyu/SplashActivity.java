/*
 * Shows a splash layout for three seconds, then reads a class name under OLD_GAME_MAIN_ACTIVITY
 * from this activity's own manifest meta-data, starts that Activity and finishes itself.
 */
package com.ql.sdk.xingdunhuyu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.qilin.sdk.util.MResource;

public class SplashActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.setting(getWindow());

        // The layout id is resolved by name at run time through MResource.
        setContentView(MResource.getIdByName(this, "layout", "hongke_activity_splash"));

        // The Handler is bound to the main looper because it is created on the main thread, so the
        // launch runs there after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goGameActivity();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A splash left or rotated before the delay ends launches nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void goGameActivity() {
        try {
            ComponentName cn = getComponentName();
            PackageManager pm = getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);

            Bundle metaData = activityInfo.metaData;
            // Without a meta-data bundle, metaData is null and this call throws, which the catch
            // below does not cover.
            String gameMainActivityClassName = metaData.getString("OLD_GAME_MAIN_ACTIVITY");

            // A class name that cannot be loaded is rethrown as a RuntimeException, which ends the
            // splash with a crash.
            Class<?> cls = Class.forName(gameMainActivityClassName);
            Intent intent = new Intent(this, cls);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the game does not
            // return to it.
            finish();
        } catch ( ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

    }


}
