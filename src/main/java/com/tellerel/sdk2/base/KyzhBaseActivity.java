package com.tellerel.sdk2.base;

import android.app.Activity;

/** The SDK's own pages; KyzhLib.KyzhFinishAllActivity finishes these. */
public class KyzhBaseActivity extends Activity {
}
