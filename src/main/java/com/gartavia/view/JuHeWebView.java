/*
 * Shows a pay page in a WebView and turns the way it ends into one call on JuHeSdk's pay callback.
 * onCreate loads the URL from the intent and watches each navigation; a path ending in /pay_result
 * sets paid from its paid parameter and finishes the page. The overridden finish reads paid: on
 * success it also reports the purchase through JuHeSDKTouFang with the intent's order fields,
 * otherwise it reports code -3. Because the default back press calls finish, leaving the page that
 * way reports unpaid.
 */
package com.gartavia.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.models.JuHeResModel;
import com.gartavia.toufang.JuHeSDKTouFang;
import com.gartavia.utils.JuHeUserInfo;

/**
 * The web pay page (JUHE_WEBPAY_URL). Its end goes to JuHeSdk's pay callback: paid when the page
 * leads to its pay_result with paid=1, else unpaid, also when the user leaves it.
 */
public class JuHeWebView extends Activity {
	/**
	 * Stays false unless the pay_result navigation carries paid=1.
	 */
	private boolean paid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("JUHE_PAY_PNAME") + " " + getIntent().getStringExtra("JUHE_WEBPAY_PRICE"));
		WebView web = new WebView(this);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				if (!uri.getPath().endsWith("/pay_result")) {
					return false;
				}
				// Any other value, or none, counts as unpaid; for example …/pay_result?paid=0 ends
				// in onPayFailed("-3", …).
				paid = "1".equals(uri.getQueryParameter("paid"));
				finish();
				// Returning true stops the WebView from loading the result URL while the page
				// closes.
				return true;
			}
		});
		web.loadUrl(getIntent().getStringExtra("JUHE_WEBPAY_URL"));
		setContentView(web);
	}

	@Override
	public void finish() {
		// The callback must be set on JuHeSdk before the page finishes, since it is used without a
		// null check.
		OnPayCallBack pcb = JuHeSdk.getInstance().getPayCallback();
		if (paid) {
			pcb.onPaySuccess(JuHeResModel.instance().getString(this, "juhe_pay_success"));
			JuHeSDKTouFang.instance().pay(this, JuHeUserInfo.getInstance().getJuhe_userid(), getIntent().getStringExtra("JUHE_PAY_PNAME"),
					getIntent().getStringExtra("JUHE_PAY_PID"), getIntent().getStringExtra("JUHE_WEBPAY_PRICE"), getIntent().getStringExtra("JUHE_PAY_ORDERID"));
		} else {
			pcb.onPayFailed("-3", JuHeResModel.instance().getString(this, "juhe_pay_unpaid"), "");
		}
		super.finish();
	}
}
