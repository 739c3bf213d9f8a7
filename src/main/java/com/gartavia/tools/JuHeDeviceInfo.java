package com.gartavia.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.gartavia.utils.JuHeConstants;

/** The device values that the JuHe server is told. */
public class JuHeDeviceInfo {
	private static final JuHeDeviceInfo instance = new JuHeDeviceInfo();

	public static JuHeDeviceInfo instance() {
		return instance;
	}

	private NetworkInfo network(Context c) {
		return ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/** "WIFI" or "MOBILE", or NETWORK_NONE itself when there is no network. */
	public String getNetworkStatus(Context c) {
		NetworkInfo n = network(c);
		if (n == null || !n.isConnected()) {
			return JuHeConstants.NETWORK_NONE;
		}
		return n.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
	}

	/** The OAID needs the phone makers' identifier service, which this build does not include. */
	public void getOaid(Context c) {
	}

	/** Apps may no longer read the IMEI or the MAC address (Android 10 and 6): both are sent empty. */
	public String getImei(Context c) {
		return "";
	}

	public String getMacAddr(Context c) {
		return "";
	}

	public String getNetIsp(Context c) {
		return ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
	}

	public String getWifiSSID(Context c) {
		NetworkInfo n = network(c);
		return n != null && n.getType() == ConnectivityManager.TYPE_WIFI ? n.getExtraInfo() : "";
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceUserName() {
		return Build.DEVICE;
	}
}
