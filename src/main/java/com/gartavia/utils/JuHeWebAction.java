package com.gartavia.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gartavia.callback.JuHeWebResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JuHeWebAction {
	private static final JuHeWebAction instance = new JuHeWebAction();

	public static JuHeWebAction getInstance() {
		return instance;
	}

	/**
	 * Posts the form off the main thread and hands the body, or null when the request fails, to
	 * result on the main thread. A relative url (the box URL of channel_config.xml) is a path on
	 * the JuHe server.
	 */
	public void doPostAction(final String url, final String postData, final JuHeWebResult result) {
		new Thread(() -> {
			String body = null;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? null : new URL(JuHeConstants.SJJH_SERVER_URL + "/"), url).openConnection();
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c.getOutputStream().write(postData.getBytes("UTF-8"));
				if (c.getResponseCode() == 200) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					InputStream in = c.getInputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					body = out.toString("UTF-8");
				}
			} catch (Exception e) {
				Log.e("juhe", "post " + url + " failed: " + e);
			}
			final String res = body;
			new Handler(Looper.getMainLooper()).post(() -> result.result(res));
		}).start();
	}
}
