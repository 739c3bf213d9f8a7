/*
 * start adds the order fields, the app id and the session token as query parameters to
 * ApiUrls.payUrl, then opens this page with that URI as the intent data. onCreate loads the URI in
 * a WebView and intercepts each navigation. A path ending in /payResult reports paid=1 as success
 * with the page's orderid, reports anything else as an error, and then finishes the page. Leaving
 * the page any other way reports nothing to the pay listener.
 */
package com.tellerel.sdk2.pager.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerel.sdk2.ApiUrls;
import com.tellerel.sdk2.SdkSession;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.init.KyzhLib;

/** The pay page at ApiUrls.payUrl for one order; its final navigation (…/payResult) goes to KyzhLib.getPayListener(). */
public class KyzhPayWebActivity extends KyzhBaseActivity {

    public static void start(Activity activity, String orderid, String server, String money, String extinfo, String charid) {
        // appendQueryParameter percent-encodes each value; a null payUrl makes Uri.parse throw
        // before the page opens.
        Uri uri = Uri.parse(ApiUrls.payUrl).buildUpon()
                .appendQueryParameter("orderid", orderid)
                .appendQueryParameter("server", server)
                .appendQueryParameter("money", money)
                .appendQueryParameter("extinfo", extinfo)
                .appendQueryParameter("charid", charid)
                .appendQueryParameter("appid", SdkSession.appId)
                .appendQueryParameter("token", SdkSession.token).build();
        activity.startActivity(new Intent(activity, KyzhPayWebActivity.class).setData(uri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // String.valueOf covers a URL with no path, whose getPath is null and becomes
                // "null" here.
                if (!String.valueOf(uri.getPath()).endsWith("/payResult")) {
                    return false;
                }
                if ("1".equals(uri.getQueryParameter("paid"))) {
                    KyzhLib.getPayListener().success(uri.getQueryParameter("orderid"));
                } else {
                    KyzhLib.getPayListener().error("支付未完成");
                }
                finish();
                // Returning true stops the WebView from loading the result URL while the page
                // closes.
                return true;
            }
        });
        setContentView(web);
        web.loadUrl(getIntent().getDataString());
    }
}
