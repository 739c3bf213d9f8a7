package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

/** Stand-in for the ad-conversion SDK's entry point, which is not rebuilt: keeps its config and reports init success. */
public enum BDConvert {
    INSTANCE;

    public BDConvertConfig config;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        config.getLifecycleCallback().onInitSuccess();
    }
}
