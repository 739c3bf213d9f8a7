package com.gartavia.utils;

import android.net.Uri;

import java.util.Map;

public class JuHeWebParamsTools {
	/** The form body of params; a null value is sent empty. */
	public static String paramEncode(Map<String, String> params) {
		Uri.Builder b = new Uri.Builder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return b.build().getEncodedQuery();
	}
}
