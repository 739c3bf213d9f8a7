/*
 * Stores SDK settings in the private kyzh_sp preferences file. Each call opens it through
 * KyzhSdk.Kyzhcontext, so KyzhSdk.init must run first. Writes use apply, which updates the
 * in-memory values at once and saves them to disk later.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellerel.sdk2.init.KyzhSdk;

public class SPUtils {

    public static SharedPreferences sp() {
        return KyzhSdk.Kyzhcontext.getSharedPreferences("kyzh_sp", Context.MODE_PRIVATE);
    }

    /** Forgets the last account. */
    public static void clean() {
        sp().edit().remove("account").apply();
    }

    public static String getAccount() {
        // An empty string means no account has been saved, or it was cleaned.
        return sp().getString("account", "");
    }

    public static void setAccount(String account) {
        sp().edit().putString("account", account).apply();
    }

    /** True until the user agrees to the agreement dialog. */
    public static boolean getSPFirstShow() {
        return sp().getBoolean("first_show", true);
    }

    public static void setSPFirstShow(boolean firstShow) {
        sp().edit().putBoolean("first_show", firstShow).apply();
    }

    public static void setSPAutoLogin(boolean autoLogin) {
        sp().edit().putBoolean("auto_login", autoLogin).apply();
    }

    public static void setFloatShow(boolean floatShow) {
        sp().edit().putBoolean("float_show", floatShow).apply();
    }
}
