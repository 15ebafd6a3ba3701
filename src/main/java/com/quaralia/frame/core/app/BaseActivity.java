package com.quaralia.frame.core.app;

import android.app.Activity;
import android.os.Bundle;

import com.quaralia.frame.action.FrmExceptionAction;

/**
 * Base of every framework screen. Creating one keeps the application context for AppUtil and
 * makes sure uncaught exceptions are written to the error log that FrmExceptionAction uploads.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppUtil.setApplicationContext(this);
		FrmExceptionAction.registerCrashHandler();
		super.onCreate(savedInstanceState);
	}
}
