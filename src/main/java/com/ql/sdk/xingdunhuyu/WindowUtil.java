package com.ql.sdk.xingdunhuyu;

import android.view.Window;
import android.view.WindowManager;

/**
 * Sets up the splash window: no title bar, full screen, screen kept on.
 */
public class WindowUtil {
    public static void setting(Window window) {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
