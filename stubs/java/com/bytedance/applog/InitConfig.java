package com.bytedance.applog;

/** Stand-in for the analytics log SDK's config, which is not rebuilt: keeps what it is given. */
public class InitConfig {
    public final String appId;
    public final String channel;
    public boolean imeiEnable, logEnable, reportOaidEnable, oaidEnabled, macEnable, enablePlay, androidIdEnabled, autoTrackEnabled;
    public int uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public void setUriConfig(int config) {
        uriConfig = config;
    }

    public void setReportOaidEnable(boolean enable) {
        reportOaidEnable = enable;
    }

    public void setOaidEnabled(boolean enable) {
        oaidEnabled = enable;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setEnablePlay(boolean enable) {
        enablePlay = enable;
    }

    public void setAndroidIdEnabled(boolean enable) {
        androidIdEnabled = enable;
    }

    public void setAutoTrackEnabled(boolean enable) {
        autoTrackEnabled = enable;
    }
}
