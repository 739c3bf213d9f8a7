package com.gartavia.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class JuHeXmlTools {
	/** The text of the element named key in the assets file fileName, or null when either is absent. */
	public static String readXmlMsg(Context context, String fileName, String key) {
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "UTF-8");
			for (int t = p.getEventType(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
				if (t == XmlPullParser.START_TAG && key.equals(p.getName())) {
					return p.nextText();
				}
			}
		} catch (Exception e) {
			Log.e("juhe", "readXmlMsg " + fileName + ": " + e);
		}
		return null;
	}
}
