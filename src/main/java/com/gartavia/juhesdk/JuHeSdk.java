/*
 * Singleton entry point that a game calls for startup, login, payment, logout, role data and
 * Activity lifecycle events. Channel-specific work goes to JuHeSdkContainer, server requests go to
 * JuHeUtils and JuHeWebAction, and attribution and analytics reports go to JuHeSDKTouFang and
 * HyData. doJuHeInit runs a callback chain: fetch the init config, run the privacy check, show the
 * age tips, check the network, initialise the channel, and after 200 ms report success and start
 * the update check. The stored Activity is shared by nearly every method and is set by onCreate,
 * doJuHeInit or the two-argument doGetJuHeServerId. Some methods return without acting while it is
 * null, but several others dereference it directly, so one of those setters must run first.
 */
package com.gartavia.juhesdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.hydata.HyData;
import com.gartavia.callback.CheckCallBack;
import com.gartavia.callback.JHCommonCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.NeedBuffListener;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnBoxOpenListener;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnCreateOrderCallback;
import com.gartavia.callback.OnGetServerIdCallBack;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLoginCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeSdkContainer;
import com.gartavia.models.JuHeAgeTipsModel;
import com.gartavia.models.JuHeBoxCtrl;
import com.gartavia.models.JuHeInitInfoController;
import com.gartavia.models.JuHePrivacyModel;
import com.gartavia.models.JuHeResModel;
import com.gartavia.status.JuHeStatus;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.toufang.FilterCallBack;
import com.gartavia.toufang.JuHeSDKTouFang;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeUserInfo;
import com.gartavia.utils.JuHeUtils;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeWebParamsTools;
import com.gartavia.utils.JuHeXmlTools;
import com.gartavia.view.JuHeUpdateView;
import com.gartavia.view.JuHeWebView;
import com.gartavia.view.zdy.JuHeDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is created lazily by getInstance; the private constructor leaves every field
 * at its declared default until the lifecycle and init methods fill them.
 */
public class JuHeSdk {

	/**
	 * Set by onCreate, doJuHeInit and doGetJuHeServerId(Activity, ...). doJuHeLogin,
	 * doJuHeInsideLogin, showJuHeAgeFitView, hideJuHeAgeFitView and setJuHeBoxOpenListener do
	 * nothing while it is null.
	 */
	private Activity activity;
	/**
	 * Stored by doJuHeLogin and only read back through getLoginCb.
	 */
	private OnLoginCallBack loginCb;
	/**
	 * Filter result that the TouFang SDK reports during init. doJuHeInsideLogin posts it as active
	 * data, and it is still 0 if the filter has not reported yet.
	 */
	private int deductionCode;
	/**
	 * True from the start of doJuHeInit until one of its failure paths, or the channel-success
	 * path, clears it.
	 */
	private boolean isIniting = false;
	/**
	 * Together with isIniting and icb, it lets onRequestPermissionsResult restart init only when
	 * no init has finished or is in progress.
	 */
	private boolean isInited = false;
	/**
	 * Static and "0" until a server-id or init response supplies data.channel_id. It is also the
	 * prefix of the error-translation key in realInit.
	 */
	public static String channel_id = "0";
	/**
	 * Age tips object from the init response, kept so the tips icon can be shown again after
	 * logout and by showJuHeAgeFitView.
	 */
	private JSONObject age_fit_tips = null;
	/**
	 * Blocks a second order while doJuHePay is waiting for order creation. Both create-order
	 * callbacks clear it.
	 */
	private boolean isPaying = false;
	/**
	 * Latest pay callback passed to doJuHePay, kept static so getPayCallback can return it.
	 */
	private static OnPayCallBack mPcb;
	/**
	 * Init callback from the last doJuHeInit, kept so init can be restarted from
	 * onRequestPermissionsResult and from the network-error dialog.
	 */
	private static OnInitCallBack icb;
	public static JuHeSdk juHeSdk;
	public static JuHeSdk getInstance() {
		if (juHeSdk == null) {
			juHeSdk = new JuHeSdk();
		}
		return juHeSdk;
	}
	private JuHeSdk() {

	}

	public String getChannelID() {
		return channel_id;
	}
	/**
	 * Uses the stored activity, so one of its setters must have run. scb is called only when the
	 * response has "success" true: data.cp_channel_id becomes the server id and data.channel_id
	 * replaces the static channel_id. A null response only shows a toast, and unparsable JSON is
	 * only logged.
	 */
	public void doGetJuHeServerId(final OnGetServerIdCallBack scb) {
		JuHeUtils.doRequestJuHeServerStatus(activity,new JuHeWebResult() {
			@Override
			public void result(String res) {
				if(res == null) {
					Toast.makeText(activity,JuHeResModel.instance().getString(activity,"juhe_network_weak"),Toast.LENGTH_SHORT).show();
				}else {
					try {
						JSONObject result = new JSONObject(res);
						if(result.getBoolean("success")) {
							String server_id = result.getJSONObject("data").getString("cp_channel_id");
							channel_id = result.getJSONObject("data").optString("channel_id");
							scb.onGetServerIdSuccess(server_id,channel_id);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Same request and parsing as the one-argument form, but it first stores ac as the current
	 * Activity and in JuHeStatus, so it can be called before init.
	 */
	public void doGetJuHeServerId(final Activity ac,final OnGetServerIdCallBack scb) {
		activity = ac;
		JuHeStatus.instance().gameActivity = activity;
		JuHeUtils.doRequestJuHeServerStatus(ac,new JuHeWebResult() {
			@Override
			public void result(String res) {
				if(res == null) {
					Toast.makeText(ac,JuHeResModel.instance().getString(ac,"juhe_network_weak"),Toast.LENGTH_SHORT).show();
				}else {
					try {
						JSONObject result = new JSONObject(res);
						if(result.getBoolean("success")) {
							String server_id = result.getJSONObject("data").getString("cp_channel_id");
							channel_id = result.getJSONObject("data").optString("channel_id");
							scb.onGetServerIdSuccess(server_id,channel_id);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Each step starts the next from its success callback, so realInit runs only after the config
	 * fetch, privacy check and age tips have all succeeded. The empty privacy and age-tips onFail
	 * handlers leave cb uncalled and isIniting true.
	 */
	public void doJuHeInit(final Activity ac, final OnInitCallBack cb) {
		activity = ac;
		icb = cb;
		isIniting = true;
		JuHeStatus.instance().gameActivity = activity;
		Log.d("kxd","doJuHeInit   1");
		// onSuccess carries the init response JSON as a string. A null string is treated as
		// failure with code "-1001", while onFail passes the message through with code "-1".
		JuHeConstants.initRealSJJHUrl(activity, new JHCommonCb() {
			@Override
			public void onSuccess(String msg) {
				Log.d("kxd","doJuHeInit   1-1");
				if(msg == null) {
					isIniting = false;
					cb.onInitFailed("-1001","init failed","init failed");
				}else {
					try {
						JSONObject result = new JSONObject(msg);
						final JSONObject privacy_info = result.optJSONObject("privacy_info");
						final JSONObject cp_channel_info = result.optJSONObject("cp_channel_info");
						// Saved to the field before the privacy check so later logout and
						// showJuHeAgeFitView calls can reuse it even if init stops partway.
						age_fit_tips = result.optJSONObject("age_approprivate_tips");
						JuHeInitInfoController.getInstance().saveInitInfo(ac,result);
						JuHePrivacyModel.getInstance().checkPrivacy(ac,privacy_info, new JHCommonCb() {
							@Override
							public void onSuccess(String msg) {
								Log.d("kxd","checkPrivacy onSuccess msg = " + msg);
								JuHeAgeTipsModel.instance().showAgeTipsIcon(ac, age_fit_tips, new JHCommonCb() {
									@Override
									public void onFail(String msg) {

									}

									@Override
									public void onSuccess(String msg) {
										realInit(cp_channel_info,cb);
									}
								});
							}

							@Override
							public void onFail(String msg) {
								Log.d("kxd","checkPrivacy onFail msg = " + msg);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						isIniting = false;
						cb.onInitFailed("-1001","init failed, JSONException","init failed");
					}
				}
			}

			@Override
			public void onFail(String msg) {
				Log.d("kxd","doJuHeInit   1-2");
				isIniting = false;
				cb.onInitFailed("-1",msg, "");
			}
		});
		// Runs right after the request is started; the callbacks above arrive later.
		Log.d("kxd","doJuHeInit   2");

	}

	/**
	 * The icb parameter shadows the static field of the same name. With no network it shows a
	 * blocking dialog that later restarts doJuHeInit from the beginning; otherwise it initialises
	 * the channel.
	 */
	private void realInit(final JSONObject cp_channel_info, final OnInitCallBack icb) {
		Log.d("kxd","doJuHeInit   6");
		if(JuHeDeviceInfo.instance().getNetworkStatus(activity).equals(JuHeConstants.NETWORK_NONE)) {
			Log.d("kxd","doJuHeInit   7");
			showNetErrorDialog();
			Log.d("kxd","doJuHeInit   8");
		}else {
			Log.d("kxd","doJuHeInit   9");
			JuHeSdkContainer.getInstance().doChannelInit(activity, new OnInitCallBack() {
				@Override
				public void onInitSuccess(JSONObject msg) {
					Log.d("kxd","doJuHeInit   10 ChannelInit success");
					// On channel success the OAID is requested and HyData is initialised before
					// the delayed block below reads the init response.
					JuHeDeviceInfo.instance().getOaid(activity);
					HyData.init(activity, "0");
					// Runs once after 200 ms on a Timer thread, which the task then ends. The body
					// is posted to the UI thread because it shows Toasts and starts an Activity.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null cp_channel_info only shows a toast; icb gets no call
									// and isIniting stays true.
									if(cp_channel_info == null) {
										Toast.makeText(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"), Toast.LENGTH_SHORT).show();
									}else {
										try {
											// Example:
											// {"success":true,"code":0,"data":{"cp_channel_id":"12","channel_id":"7"}}
											// gives icb {"code":0,"msg":"init
											// success!","serverid":"12","channel_id":"7"}, and
											// JuHeStatus receives channel_id "7" and server_type
											// "12".
											if(cp_channel_info.optBoolean("success")) {
												String server_id = cp_channel_info.optJSONObject("data").optString("cp_channel_id");
												channel_id = cp_channel_info.optJSONObject("data").optString("channel_id");
												try {
													JSONObject res = new JSONObject();
													res.put("code",cp_channel_info.optInt("code"));
													res.put("msg","init success!");
													res.put("serverid",server_id);
													res.put("channel_id",channel_id);
													icb.onInitSuccess(res);
													// doJuHeSubmitGameData later reads
													// JuHeStatus.channel_id when it rebuilds the
													// analytics super properties.
													JuHeStatus.instance().channel_id = channel_id;
													JuHeStatus.instance().server_type = server_id;
													// analytics super properties
													JSONObject prop = new JSONObject();
													prop.put("channel_id",channel_id);
													prop.put("game_id",JuHeXmlTools.readXmlMsg(activity,"juhe_config.xml","JuHe_AppId"));
													// Integer.parseInt throws NumberFormatException if
													// JuHe_Package_Id in juhe_config.xml is not numeric,
													// and the JSONException catch here does not handle
													// it.
													prop.put("package_id",Integer.parseInt(JuHeXmlTools.readXmlMsg(activity,"juhe_config.xml","JuHe_Package_Id")));
													HyData.setSuperProperty(prop);
												} catch (JSONException jsonException) {
													jsonException.printStackTrace();
												}
												// Set even when building the success JSON threw a
												// JSONException, because that catch only logs.
												isInited = true;
												isIniting = false;
												// The filter result is stored and posted as active
												// data only when JuHeUtils.IsInstalled reports
												// false.
												JuHeSDKTouFang.instance().initTouFangSDK(activity, new FilterCallBack() {
													@Override
													public void filterResult(int isFiltered) {
														if(!JuHeUtils.IsInstalled(activity)) {
															Log.d("kxd","doJuHeInit   9-1");
															deductionCode = isFiltered;
															JuHeUtils.doPostActiveData(activity, isFiltered);
														}
													}
												});
												Log.d("kxd", "doJuHeInit   11");
												// A response with "success" true opens
												// JuHeUpdateView with the raw response in the
												// JUHE_UPDATE extra; any other response shows
												// nothing.
												JuHeUtils.doJuHeCheckUpdate(activity, new JuHeWebResult() {
													@Override
													public void result(String res) {
														if (res == null) {
															Toast.makeText(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"), Toast.LENGTH_SHORT).show();
														} else {
															try {
																JSONObject check = new JSONObject(res);
																if (check.getBoolean("success")) {
																	Intent intent = new Intent(activity, JuHeUpdateView.class);
																	intent.putExtra("JUHE_UPDATE", res);
																	activity.startActivity(intent);
																}
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													}
												});
											}else {
												// getInt("code") or getString("message") throws if
												// the key is missing; the outer catch then only
												// logs, and icb gets no call.
												isIniting = false;
												icb.onInitFailed(cp_channel_info.getInt("code")+"",cp_channel_info.getString("message"),"");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Log.d("juhesdk","init JSONException");
										}
									}
								}
							});
						}
					},200);
				}

				// The translation key joins the channel id, the literal 1 and the channel error
				// code, for example channel "7" and code "500" give "7_1_500".
				@Override
				public void onInitFailed(String errcode, String msg, String errorstr) {
					isIniting = false;
					String error_key = channel_id + "_" + 1 + "_" + errcode;
					JuHeUtils.doJuHeTranslateErrorCode(activity,channel_id,error_key, new JuHeWebResult() {
						@Override
						public void result(String res) {
							// Without a translation response the game still gets the channel's own
							// error, after a network-weak toast.
							if(res == null) {
								Toast.makeText(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"), Toast.LENGTH_SHORT).show();
								icb.onInitFailed(errcode,msg,errorstr);
							}else {
								try {
									JSONObject result = new JSONObject(res);
									// The game callback gets the translated code and message when
									// translation succeeds, else the channel's own. The original
									// errorstr is passed through unchanged.
									if(result.getBoolean("success")) {
										icb.onInitFailed(result.getJSONObject("data").getString("error_code"),result.getJSONObject("data").getString("error_message"),errorstr);
									}else {
										icb.onInitFailed(errcode,msg,errorstr);
									}
								}catch (Exception e){
									icb.onInitFailed(errcode,msg,errorstr);
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Silently ignored while activity is null. The config package id is set before the channel
	 * login, so the login request uses it.
	 */
	public void doJuHeLogin(final OnLoginCallBack lcb) {
		if(activity != null) {
			loginCb = lcb;
			doJuHeSetNewPackageID(JuHeXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_Package_Id"));
			JuHeSdkContainer.getInstance().doChannelLogin(new OnChannelLoginCallback() {
				@Override
				public void onLoginSuccess(ChannelUserInfo userInfo) {
					// The channel user is exchanged for an account through doGetJuHeLogininfo.
					// Code "0" succeeds, "-20001" fails with a warning dialog, and any other code
					// fails with a toast.
					JuHeUtils.doGetJuHeLogininfo(activity, userInfo, new JuHeWebResult() {
						@Override
						public void result(String res) {
							if (res == null) {
								JuHeUtils.showToastMsg(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"));
							} else {
								try {
									JSONObject result = new JSONObject(res);
									// Codes are compared as strings, so the server must send "0"
									// or "-20001" in exactly that form.
									if (!result.getString("code").equals("0")) {
										if (result.getString("code").equals("-20001")) {
											lcb.onLoginFailed(result.getString("code"), result.optString("msg"), "");
											JuHeUtils.showWarningDialog(activity, JuHeResModel.instance().getString(activity, "juhe_str_warning"), result.optString("msg"), JuHeResModel.instance().getString(activity, "juhe_str_confirm"), null);
										} else {
											lcb.onLoginFailed(result.getString("code"), result.getString("msg"), "");
											JuHeUtils.showToastMsg(activity, result.optString("msg"));
										}
									}else {
										// On success the account id is reported to TouFang and to
										// HyData as an sdk_login event before the game callback
										// receives the JuHeUserInfo singleton.
										JuHeSDKTouFang.instance().login(activity, JuHeUserInfo.getInstance().getJuhe_userid());
										JSONObject prop = new JSONObject();
										try {
											prop.put("account_id", JuHeUserInfo.getInstance().getJuhe_userid());
											HyData.event("sdk_login",prop);
										} catch (JSONException e) {
											// A JSON error here becomes an unchecked exception
											// instead of being logged like the outer catch.
											throw new RuntimeException(e);
										}
										lcb.onLoginSuccess(JuHeUserInfo.getInstance());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Runs after every server response, including a null one and a failed
							// login.
							JuHeUtils.doGetJuheNotice(activity);
						}
					});
				}

				@Override
				public void onLoginFailed(String errCode, String msg, String errorStr) {
					// Whatever code the channel reports, the game sees "-1", with the channel's
					// message and error string.
					lcb.onLoginFailed("-1", msg, errorStr);
					JuHeUtils.doGetJuheNotice(activity);
				}

				// A logout started by the channel goes through the server logout. The game's login
				// callback always gets onLogoutSuccess, even when the server logout fails.
				@Override
				public void onLogoutSuccess(String msg) {
					JuHeUtils.doJuHeLogout(activity, new OnLogoutCallBack() {
						@Override
						public void onLogoutSuccess(String msg) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d("kxd","jh  logout , show agefit 0");
									if(age_fit_tips != null) {
										Log.d("kxd","jh  logout , show agefit 1");
										JuHeAgeTipsModel.instance().showAgeTipsIcon(activity, age_fit_tips, new JHCommonCb() {
											@Override
											public void onSuccess(String msg) {
												Log.d("kxd","jh  logout , show agefit 2");
											}

											@Override
											public void onFail(String msg) {

											}
										});
									}
								}
							});
							// Called right after the UI runnable is posted, so the game may be
							// told before the age tips reappear.
							lcb.onLogoutSuccess("logout success");
						}

						@Override
						public void onLogoutFailed(String msg) {
							lcb.onLogoutSuccess("logout success");
						}
					});
				}
			});
		}
	}

	/**
	 * Passes the value straight to JuHeUtils.setPackageId; doJuHeLogin calls this with the config
	 * value.
	 */
	public void doJuHeSetNewPackageID(String packageId) {
		JuHeUtils.setPackageId(packageId);
	}

	public void doJuHeSetNewParams(String packageId, String app_key, String secret_key) {
		JuHeUtils.setPackageIdAndSecret(packageId, app_key, secret_key);
	}

	/**
	 * Logs in without a channel login. On a first install it first posts active data with the
	 * stored deductionCode. The notice request follows only a successful login.
	 */
	public void doJuHeInsideLogin(final OnLoginCallBack lcb) {
		if(activity != null) {
			if(!JuHeUtils.IsInstalled(activity)) {
				Log.d("kxd","doJuHeInsideLogin   9-1");
				JuHeUtils.doPostActiveData(activity, deductionCode);
			}
			JuHeUtils.doGetInsideLoginInfo(activity, new JuHeWebResult() {
				@Override
				public void result(String res) {
					if (res == null) {
						Toast.makeText(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"), Toast.LENGTH_SHORT).show();
					} else {
						try {
							JSONObject result = new JSONObject(res);
							if (result.getString("code").equals("0")) {
								lcb.onLoginSuccess(JuHeUserInfo.getInstance());
								JuHeUtils.doGetJuheNotice(activity);
							}else {
								lcb.onLoginFailed(result.getString("code"), result.getString("msg"), "");
								Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * The channel logs out first, and only on its success does the server logout run with the
	 * game's callback. A channel failure goes straight to logoutcb.onLogoutFailed.
	 */
	public void doJuHeLogout(final OnLogoutCallBack logoutcb) {
		JuHeSdkContainer.getInstance().doChannelLogout(new OnLogoutCallBack() {
			@Override
			public void onLogoutSuccess(String msg) {
				JuHeUtils.doJuHeLogout(activity,logoutcb);
				// activity must be set here, because runOnUiThread is called on it without a null
				// check.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d("kxd","jh  logout , show agefit 0");
						if(age_fit_tips != null) {
							Log.d("kxd","jh  logout , show agefit 1");
							JuHeAgeTipsModel.instance().showAgeTipsIcon(activity, age_fit_tips, new JHCommonCb() {
								@Override
								public void onSuccess(String msg) {
									Log.d("kxd","jh  logout , show agefit 2");
								}

								@Override
								public void onFail(String msg) {

								}
							});
						}
					}
				});
			}

			@Override
			public void onLogoutFailed(String msg) {
				logoutcb.onLogoutFailed(msg);
			}
		});
	}

	/**
	 * Posts an empty body. callBack gets true only when both "success" and data.enable_bbs are
	 * true. A null response leaves callBack uncalled.
	 */
	public void CheckShowUserCenter(final CheckCallBack callBack) {

		String url = JuHeConstants.SJJH_SERVER_URL
				+ "/Api/Interface/oppo?package_id=" + JuHeUtils.getPackageId(activity);
		String postData = "";

		JuHeWebAction.getInstance().doPostAction(url, postData,
				new JuHeWebResult() {
					@Override
					public void result(String res) {
						if (res != null) {
							try {
								JSONObject check = new JSONObject(res);
								if (check.getBoolean("success")) {
									if (check.getJSONObject("data").getBoolean("enable_bbs")){
										callBack.CheckResult(true);
									}else {
										callBack.CheckResult(false);
									}
								}else {
									callBack.CheckResult(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								callBack.CheckResult(false);
							}
						}
					}
				});
	}

	/**
	 * The request is form-encoded. idfa, idfv and uuid are always sent empty and platform is fixed
	 * to "2". The raw response goes unparsed to res.
	 */
	public void getJuHeActiveConfiguration(Activity ac, JuHeWebResult res) {
		String url = JuHeConstants.SJJH_SERVER_URL
				+ "/api/security/activity_param";
		Map<String, String> params = new HashMap<String, String>();
		params.put("package_id", JuHeUtils.getPackageId(ac));
		params.put("bundleid", JuHeUtils.getBundleId(ac));
		params.put("idfa", "");
		params.put("idfv", "");
		params.put("uuid", "");
		params.put("imei", JuHeDeviceInfo.instance().getImei(ac));// 玩家设备的IMEI
		params.put("mac", JuHeDeviceInfo.instance().getMacAddr(ac));// 玩家设备的mac地址
		params.put("platform", "2");
		params.put("version", JuHeDeviceInfo.instance().getSystemVersion());// 设备版本信息
		params.put("device_name", JuHeDeviceInfo.instance().getDeviceModel());
		params.put("device_user_name", JuHeDeviceInfo.instance().getDeviceUserName());
		params.put("app_name", JuHeUtils.getAppName(ac));// APP的名称
		params.put("app_version", JuHeUtils.getAppVersionCode(ac));// APP版本号
		params.put("app_build_version", JuHeUtils.getAppVersionName(ac));// APP版本名
		params.put("juhesdk_version", JuHeUtils.getJuHeSdkVersion());
		params.put("channel_version", JuHeSdkContainer.getInstance().getChannelSdkVersion());
		params.put("net_isp", JuHeDeviceInfo.instance().getNetIsp(ac));// 设备网络运营商
		params.put("net_status", JuHeDeviceInfo.instance().getNetworkStatus(ac));// 设备网络类型
		params.put("wifi_ssid", JuHeDeviceInfo.instance().getWifiSSID(ac));// wifi名称

		String post = JuHeWebParamsTools.paramEncode(params);

		JuHeWebAction.getInstance().doPostAction(url, post, res);
	}

	public void doJuHeShowGameCenter() {
		JuHeSdkContainer.getInstance().doChannelShowGameCenter();
	}

	/**
	 * The overload below passes an explicit Activity to the container instead of relying on its
	 * own state.
	 */
	public void doJuHeShowFloat() {
		JuHeSdkContainer.getInstance().doChannelShowFloat();
	}

	public void doJuHeShowFloat(Activity ac) {
		JuHeSdkContainer.getInstance().doChannelShowFloat(ac);
	}

	public void doJuHeHideFloat() {
		JuHeSdkContainer.getInstance().doChannelHideFloat();
	}

	/**
	 * mPcb is replaced even when a payment is already in progress, and that second call then
	 * returns with no callback. paytype "1" pays through the channel, "2" opens web pay, and any
	 * other value fails with "-2".
	 */
	public void doJuHePay(final JuHePayInfo cpi, final OnPayCallBack pcb) {
		mPcb = pcb;
		if(!isPaying) {
			isPaying = true;
			JuHeUtils.doJuHeCreateOrder(activity,cpi, new OnCreateOrderCallback() {
				@Override
				public void onCreateOrderSuccess(final JSONObject msg) {
					isPaying = false;
					if(msg == null) {
						Toast.makeText(activity, JuHeResModel.instance().getString(activity, "juhe_network_weak"), Toast.LENGTH_SHORT).show();
						pcb.onPayFailed("-1", JuHeResModel.instance().getString(activity, "juhe_network_weak"), "");
					}else {
						try {
							if(msg.getString("paytype").equals("1")) {
								// The channel pay reads the server order id and product id from
								// cpi, so they are set on it first.
								cpi.setJuHeOrderId(msg.getString("order_id"));
								cpi.setProductId(msg.getString("product_id"));
								JuHeSdkContainer.getInstance().doChannelPay(cpi,new OnPayCallBack() {
									@Override
									public void onPaySuccess(String payResult) {
										// The channel's success text is replaced with the
										// juhe_pay_success string, and every channel failure
										// reaches the game as code "-3".
										pcb.onPaySuccess(JuHeResModel.instance().getString(activity,"juhe_pay_success"));
										JuHeSDKTouFang.instance().pay(activity, JuHeUserInfo.getInstance().getJuhe_userid(), cpi.getProductName(), msg.optString("product_id"), cpi.getProductPrice(), cpi.getJuHeOrderId());
									}

									@Override
									public void onPayFailed(String errCode, String msg, String errorStr) {
										pcb.onPayFailed("-3",msg,"");
									}
								});
							}else if(msg.getString("paytype").equals("2")) {
									// The URL is the web-pay base, then "/package_id/<package
									// id>", then "?order=<order_id>". pcb gets no call on this
									// path here and stays reachable through getPayCallback.
									String url = JuHeConstants.SJJH_WEBPAY_URL + "/package_id/"
											+ JuHeUtils.getPackageId(activity)
											+ "?order=" + msg.getString("order_id");
									Intent intent = new Intent(activity, JuHeWebView.class);
									intent.putExtra("JUHE_WEBPAY_URL", url);
									intent.putExtra("JUHE_WEBPAY_PRICE",cpi.getProductPrice());
									intent.putExtra("JUHE_PAY_PNAME",cpi.getProductName());
									intent.putExtra("JUHE_PAY_PID",msg.getString("product_id"));
									intent.putExtra("JUHE_PAY_ORDERID",msg.getString("order_id"));
									activity.startActivity(intent);
								}else {
								pcb.onPayFailed("-2", "pay type error", "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pcb.onPayFailed("-1", e.getMessage(), "");
						}
					}
				}

				@Override
				public void onCreateOrderFailed(String errCode, String msg, boolean show_dialog) {
					pcb.onPayFailed(errCode, msg, "");
					if(show_dialog) {
						Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
					}
					isPaying = false;
				}
			});
		}
	}
	
	/**
	 * Resets the HyData super properties with the same three keys as init, but takes game_id from
	 * JuHeAppInfo and channel_id from JuHeStatus. A JSON error becomes unchecked, and a
	 * non-numeric package id throws NumberFormatException.
	 */
	public void doJuHeSubmitGameData(final JuHeGameData gameData, final String type) {
		// set role id and refresh super properties
		HyData.setRoleId(gameData.getRoleId());
		try {
			Log.d("kxd","after setRoleId 1, super = " + HyData.getSuperProperty());
			JSONObject prop = new JSONObject();
			prop.put("channel_id", JuHeStatus.instance().channel_id);
			prop.put("game_id", JuHeAppInfo.instance().getJuHeAppId(activity));
			prop.put("package_id",Integer.parseInt(JuHeXmlTools.readXmlMsg(activity,"juhe_config.xml","JuHe_Package_Id")));
			HyData.setSuperProperty(prop);
			Log.d("kxd","after setRoleId 2, super = " + HyData.getSuperProperty());
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// The data goes to the server before the channel. A role-login submission also hides the
		// age tips icon.
		JuHeUtils.doJuHeSubmitGameData(activity,gameData,type);
		JuHeSdkContainer.getInstance().doChannelSubmitGameData(gameData, type);
		if(type.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			JuHeAgeTipsModel.instance().hideAgeTipsIcon(activity);
		}
	}

	public void doJuHeAppExit(OnAppExitCallBack acb) {
		JuHeSdkContainer.getInstance().doChannelAppExit(acb);
	}

	public void doJuHeLogoff() {
		JuHeSdkContainer.getInstance().doChannelLogoff();
	}

	/**
	 * Does nothing until both activity and the init response's age tips are present; the callback
	 * results are ignored.
	 */
	public void showJuHeAgeFitView() {
		if(activity != null && age_fit_tips != null) {
			JuHeAgeTipsModel.instance().showAgeTipsIcon(activity, age_fit_tips, new JHCommonCb() {
				@Override
				public void onSuccess(String msg) {

				}

				@Override
				public void onFail(String msg) {

				}
			});
		}
	}

	public void hideJuHeAgeFitView() {
		if(activity == null) {
			return;
		}else {
			JuHeAgeTipsModel.instance().hideAgeTipsIcon(activity);
		}
	}

	public void doJuHeSendH5LoadingData(Context context, String game_token, String role_id, String role_name, String server_id) {
		JuHeUtils.doJuHeSendH5LoadingData(context,game_token,role_id,role_name,server_id);
	}

	/**
	 * Request code 39 with at least one result goes to the privacy model. Everything else,
	 * including code 39 with empty results, may restart an unfinished init and is forwarded to the
	 * channel and TouFang.
	 */
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		Log.e("kxd", "requestCode = " + requestCode + ", permissions.num = " + permissions.length + ", grantResults.num = " + grantResults.length);
		if(requestCode == 39 && grantResults.length > 0) {
			JuHePrivacyModel.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
		}else {
			Log.e("kxd", "requestCode2 = " + requestCode);
			// Restarts only if a previous doJuHeInit stored a callback, nothing is initialising,
			// and init never succeeded.
			if(!isIniting && icb != null && !isInited) {
				doJuHeInit(activity,icb);
			}

			Log.e("kxd", "start channel onRequestPermissionsResult = " + requestCode);
			JuHeSdkContainer.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
			JuHeSDKTouFang.instance().onRequestPermissionsResult(requestCode,permissions,grantResults);
		}
		Log.e("kxd", "requestCode3 = " + requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 322 and 323 also go to the privacy model, and every result, including those two,
		// is passed to the container.
		if(requestCode == 322 || requestCode == 323) {
			JuHePrivacyModel.getInstance().onActivityResult(requestCode,resultCode,data);
		}
		JuHeSdkContainer.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed(Activity ac) {
		JuHeSdkContainer.getInstance().onBackPressed(ac);
	}

	/**
	 * The Application hooks below have empty bodies and do nothing.
	 */
	public void Application_attachBaseContext(Context base) {
	}

	public void Application_onConfigurationChanged(Configuration newConfig) {
	}

	public void Application_onCreate() {
	}

	public void Application_onTerminate() {
	}

	/**
	 * Stores the Activity before forwarding, so later calls that read activity have one even if
	 * doJuHeInit has not run yet.
	 */
	public void onCreate(Activity ac) {
		activity = ac;
		JuHeSdkContainer.getInstance().onCreate(activity);
		JuHeBoxCtrl.getInstance().handleScheme(ac);
	}

	public void onDestroy(Activity ac) {
		JuHeSdkContainer.getInstance().onDestroy(ac);
		JuHeSDKTouFang.instance().onDestroy(ac);
	}

	public void onNewIntent(Intent intent) {
		JuHeSdkContainer.getInstance().onNewIntent(intent);
	}

	/**
	 * Pause and resume go to both the container and JuHeUtils; the other lifecycle calls go only
	 * to the container, and onDestroy also goes to TouFang.
	 */
	public void onPause(Activity ac) {
		JuHeSdkContainer.getInstance().onPause(ac);
		JuHeUtils.onPause(ac);
	}

	public void onRestart(Activity ac) {
		JuHeSdkContainer.getInstance().onRestart(ac);
	}

	public void onResume(Activity ac) {
		JuHeSdkContainer.getInstance().onResume(ac);
		JuHeUtils.onResume(ac);
	}

	public void onStart(Activity ac) {
		JuHeSdkContainer.getInstance().onStart(ac);
	}

	public void onStop(Activity ac) {
		JuHeSdkContainer.getInstance().onStop(ac);
	}

	public Activity getCurrentActivity() {
		return activity;
	}

	/**
	 * Returns the callback from the latest doJuHePay call, including one that was dropped because
	 * a payment was in progress.
	 */
	public OnPayCallBack getPayCallback() {
		return mPcb;
	}


	/**
	 * The dialog cannot be dismissed by back or outside taps. Confirming re-checks the network and
	 * shows a new dialog if there is still none, or restarts doJuHeInit with the stored icb.
	 */
	private void showNetErrorDialog() {
		JuHeDialog.Builder builder = new JuHeDialog.Builder(activity);
		builder.setMessage(JuHeResModel.instance().getString(activity, "juhe_net_msg"));
		builder.setTitle(JuHeResModel.instance().getString(activity, "juhe_net_title"));
		builder.setPositiveButton(JuHeResModel.instance().getString(activity, "juhe_net_confirm"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(JuHeDeviceInfo.instance().getNetworkStatus(activity) == JuHeConstants.NETWORK_NONE) {
					showNetErrorDialog();
				}else {
					doJuHeInit(activity,icb);
				}
			}
		});
		JuHeDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	///////////box///////////
	public void setJuHeBoxOpenListener(OnBoxOpenListener listener) {
		// The check runs once, at the time of the call. The listener is called synchronously if
		// the Activity was opened from the box and is never called later.
		if (activity != null && JuHeBoxCtrl.getInstance().checkIsOpenFromBox(activity)) {
			listener.openFromBox();
		}
	}

	/**
	 * 从盒子启动时回调needBuff
	 * @param needBuffListener
	 */
	public void setNeedBuffListener(final NeedBuffListener needBuffListener) {
		// Adapts the box-open check to NeedBuffListener, so needBuff fires under the same
		// once-only condition.
		setJuHeBoxOpenListener(new OnBoxOpenListener() {
			@Override
			public void openFromBox() {
				needBuffListener.needBuff();
			}
		});
	}

	/**
	 * Returns the callback stored by the last doJuHeLogin that ran with a non-null activity, or
	 * null.
	 */
	public OnLoginCallBack getLoginCb() {
		return loginCb;
	}

}
