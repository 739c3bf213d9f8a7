/*
 * Declares what a channel build must offer: init, login, account switch, logout, logoff, float and
 * game-center views, pay, exit, role reports and ShiMing. Most of these report back through an
 * interface of the callback package. The rest of the interface forwards Activity lifecycle and
 * result events. JuHeSdkContainer hands out one implementation, which it creates on first use.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/** A channel SDK as JuHeSdk drives it. */
public interface IContainer {
	String getChannelSdkVersion();

	void doChannelInit(Activity activity, OnInitCallBack icb);

	void doChannelLogin(OnChannelLoginCallback lcb);

	void doChannelSwitchAccount(OnLogoutCallBack ocb);

	void doChannelLogout(OnLogoutCallBack ocb);

	/** Deletes the channel account, or does what the channel offers instead. */
	void doChannelLogoff();

	void doChannelShowFloat();

	/**
	 * This overload takes the Activity to show the float on; the overload above takes none.
	 */
	void doChannelShowFloat(Activity activity);

	void doChannelShowGameCenter();

	void doChannelHideFloat();

	void doChannelPay(JuHePayInfo payInfo, OnPayCallBack pcb);

	void doChannelAppExit(OnAppExitCallBack ocb);

	void doChannelSubmitGameData(JuHeGameData gameData, String type);

	void doChannelShiMing(int requestCode, OnShiMingCallBack smcb);

	/**
	 * These mirror the Activity callbacks of the same names, so the implementation gets an event
	 * only if the game's Activity forwards it.
	 */
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onNewIntent(Intent intent);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onBackPressed(Activity activity);
}
