/*
 * Activity that parses the JUHE_UPDATE extra as JSON and builds a vertical layout from its data
 * object: the version and content text, then a download button and a later button. Any parse
 * failure closes the screen at once.
 */
package com.gartavia.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.models.JuHeResModel;

import org.json.JSONObject;

/** Shows the update that the JUHE_UPDATE answer offers, with its download. */
public class JuHeUpdateView extends Activity {
	/**
	 * Created in onCreate before button() adds to it.
	 */
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// This throws when the extra is missing, is not JSON or lacks data; the catch then
			// finishes without showing anything.
			final JSONObject update = new JSONObject(getIntent().getStringExtra("JUHE_UPDATE")).getJSONObject("data");
			layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			TextView text = new TextView(this);
			text.setText(update.optString("version") + "\n" + update.optString("content"));
			layout.addView(text);
			button("juhe_update_download", v -> {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.optString("url"))));
				finish();
			});
			button("juhe_update_later", v -> finish());
			setContentView(layout);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Labels come from string resources looked up by name, so a missing name throws inside
	 * onCreate's try and closes the screen.
	 */
	private void button(String name, View.OnClickListener l) {
		Button b = new Button(this);
		b.setText(JuHeResModel.instance().getString(this, name));
		b.setOnClickListener(l);
		layout.addView(b);
	}
}
