package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

/** Stand-in for the ad-conversion SDK's config, which is not rebuilt: keeps what it is given. */
public class BDConvertConfig {
    public boolean enableLog;
    public boolean enableOAID;
    private BDConvertLifecycleCallback callback;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setEnableOAID(boolean enableOAID) {
        this.enableOAID = enableOAID;
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback callback) {
        this.callback = callback;
    }

    public BDConvertLifecycleCallback getLifecycleCallback() {
        return callback;
    }
}
