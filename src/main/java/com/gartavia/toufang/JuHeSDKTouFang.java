package com.gartavia.toufang;

import android.app.Activity;
import android.util.Log;

/**
 * Bridge to the ad-attribution service, which is not rebuilt: it keeps only what its callers need.
 * No attribution service is linked, so no install is filtered and the login and pay reports are
 * only logged.
 */
public class JuHeSDKTouFang {
	private static final JuHeSDKTouFang instance = new JuHeSDKTouFang();

	public static JuHeSDKTouFang instance() {
		return instance;
	}

	public void initTouFangSDK(Activity ac, FilterCallBack cb) {
		cb.filterResult(0);
	}

	public void login(Activity ac, String juheUserId) {
		Log.d("toufang", "login " + juheUserId);
	}

	public void pay(Activity ac, String juheUserId, String productName, String productId, String productPrice, String juheOrderId) {
		Log.d("toufang", "pay " + juheUserId + " " + productName + " " + productId + " " + productPrice + " " + juheOrderId);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void onDestroy(Activity ac) {
	}
}
