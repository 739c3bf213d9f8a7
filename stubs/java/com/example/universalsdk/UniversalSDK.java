package com.example.universalsdk;

import android.app.Activity;
import android.content.Intent;

import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.UniversalLoginCallback;
import com.example.universalsdk.InterFace.UniversalPaymentCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the channel SDK (sign-in and billing) that JuHeSdkContainer_WanNeng drives, which
 * is not rebuilt: init needs its six parameters; login signs in the user that a test or the start
 * names with signInAs, else one made from the parameters, with a token signed with the app
 * secret; pay answers unpaid unless a test's own call set it paid.
 */
public class UniversalSDK {
    private static final UniversalSDK instance = new UniversalSDK();
    private List<String> params;
    private String signIn, userName, userId, token, juheVersion;
    private UniversalLoginCallback loginCallback;
    private boolean paid;
    public boolean floatShown;
    /** The role reports received: type, role id, role name, level, server id, server name. */
    public final List<List<String>> submitted = new ArrayList<>();

    public static UniversalSDK getInstance() {
        return instance;
    }

    public void setParameters(String channelId, String gameAppId, String gameId, String gameName, String channelName, String appSecret) {
        params = Arrays.asList(channelId, gameAppId, gameId, gameName, channelName, appSecret);
    }

    public void universalSDKInit(Activity activity, CommonCallback onOk, CommonCallback onFail) {
        if (params.contains(null) || params.contains("")) {
            onFail.callback("-1", "missing parameter");
        } else {
            onOk.callback("0", "init ok");
        }
    }

    public void universalSDKSetJuHeVersion(String version) {
        juheVersion = version;
    }

    /** The user that the next login signs in (a test's or the start's call). */
    public void signInAs(String name) {
        signIn = name;
    }

    public void universalSDKLogin(UniversalLoginCallback callback) {
        loginCallback = callback;
        userName = signIn != null ? signIn : "wn" + params.get(2) + "_" + params.get(0);
        userId = Integer.toHexString(userName.hashCode());
        token = userId + "." + Integer.toHexString((userId + params.get(5)).hashCode());
        callback.LoginSuccess(userName, token, userId);
    }

    /** The user logs out in the channel's own UI. */
    public void logoutInChannelUi() {
        universalSDKLogout();
        loginCallback.Logout();
    }

    public void universalSDKLogout() {
        token = null;
    }

    public void showFloatView() {
        floatShown = true;
    }

    public void hideFloatView() {
        floatShown = false;
    }

    /** The next pay's answer (a test's own call). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void universalSDKPay(String orderId, String productId, String price, String name, String desc, String roleId, String roleName,
                                String serverId, String serverName, UniversalPaymentCallback callback) {
        if (paid) {
            paid = false;
            callback.spendSuccess();
        } else {
            callback.spendFailed("unpaid");
        }
    }

    public void universalSDKExitApp(Activity activity) {
        activity.finish();
    }

    public void universalSDKSubmitInfo(String type, String roleId, String roleName, String roleLevel, String serverId, String serverName,
                                       CommonCallback onOk, CommonCallback onFail) {
        submitted.add(Arrays.asList(type, roleId, roleName, roleLevel, serverId, serverName));
        onOk.callback("0", "ok");
    }

    /** The stand-in has no web view that could ask for an image. */
    public void handleWebViewImage(int requestCode, Intent data) {
    }

    /** Real-name check: passes for the signed-in user, fails with none. */
    public void showVerifyIdView(UniversalLoginCallback callback) {
        if (token == null) {
            callback.Logout();
        } else {
            callback.LoginSuccess(userName, token, userId);
        }
    }
}
