package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the analytics log SDK, which is not rebuilt: keeps what it is given. */
public class AppLog {
    public static boolean encryptAndCompress;
    public static InitConfig config;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
    }
}
