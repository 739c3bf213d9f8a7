package com.ql.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;

import org.json.JSONObject;

/**
 * Stand-in for the QILIN game framework's channel plug-in interface (the host program that loads
 * the plug-in, not rebuilt): the calls a game makes on its channel plug-in.
 */
public interface QILINSDKImpl {
    void initApplication(Context context);

    void onCreate(Context context);

    void ObtainLoginPara(JSONObject jsonObject);

    void attachBaseContext(Activity mainActivity, Context context);

    void login(Context context, boolean isuselr, OnLoginCallback onLoginCallback);

    void login(Context context, boolean isuselr);

    void logout(Context context);

    void setUserLogoutCallback(OnLogoutCallback onLogoutCallback);

    void exit(Context context, OnExitCallback exitCallback);

    void pay(Context context, PayParam payInfo, OnPayCallback payCallback);

    void updateGameRoleData(Context context, RoleInfo params, OnUploadCallback uploadCallback);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onBackPressed(Context context);

    void onDestroy(Context context);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onNewIntent(Context context, Intent intent);

    void onRestart(Context context);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Context context, Configuration newConfig);

    JSONObject getExtJson();

    void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback);
}
