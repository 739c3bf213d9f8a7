package com.gartavia.models;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/** Whether the game was opened from the box app, kept as the box folder that the role-login upload looks for. */
public class JuHeBoxCtrl {
	private static final JuHeBoxCtrl instance = new JuHeBoxCtrl();

	public static JuHeBoxCtrl getInstance() {
		return instance;
	}

	private File box(Activity ac) {
		return new File(ac.getExternalFilesDir(null), "box");
	}

	/** The box app opens the game with a juhebox: URI. */
	public void handleScheme(Activity ac) {
		Uri uri = ac.getIntent().getData();
		if (uri != null && "juhebox".equals(uri.getScheme())) {
			box(ac).mkdirs();
		}
	}

	public boolean checkIsOpenFromBox(Activity ac) {
		return box(ac).exists();
	}
}
