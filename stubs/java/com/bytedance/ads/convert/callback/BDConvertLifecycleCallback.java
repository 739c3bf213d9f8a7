package com.bytedance.ads.convert.callback;

/** Stand-in for the ad-conversion SDK's lifecycle callback, which is not rebuilt. */
public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int code, Throwable throwable);

    void onOtherError(int code, Throwable throwable);

    void onEventSendFailure(String eventName, int errorCode, String msg, Throwable throwable);

    void onEventSendSuccess(String eventName, String extraJson);
}
