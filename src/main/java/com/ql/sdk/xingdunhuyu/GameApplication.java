/*
 * Initializes KyzhSdk with the Application context when the process starts, before any Activity is
 * created.
 */
package com.ql.sdk.xingdunhuyu;

import android.app.Application;

import com.tellerel.sdk2.init.KyzhSdk;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        KyzhSdk.init(this );
        /**
         * 在此可以调用其他SDK（一些SDK需要在Application中初始化的）
         */
    }
}
