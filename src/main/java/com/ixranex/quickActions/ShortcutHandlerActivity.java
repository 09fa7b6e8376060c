/*
 * Receives a tapped app shortcut and hands its type to the AIR side. If the extension context is
 * live, it dispatches an onOpened event at once and starts the app's launch activity. Otherwise it
 * saves the type in the preferences that initANE reads and opens the app. Either way it finishes
 * at once, and again on pause; the other lifecycle callbacks only log.
 */
package com.ixranex.quickActions;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ShortcutHandlerActivity extends Activity {

	private SharedPreferences _prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// AirCommand puts this extra on the intent when it builds the shortcut.
		String type = intent.getStringExtra("type");
		 // The key of the shortcut that was selected.
		toTrace("onCreate...");

		// The static context is set in MyExtension.createContext and cleared in dispose, so null
		// means no extension context is loaded.
		if (MyExtension.AS3_CONTEXT != null) {
			toTrace("AS3_CONTEXT is available");
			// the app is running, so notify the AIR side right away
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(MyExtension.OPENED, type);

			// just bring our app to the front
			PackageManager pm = getPackageManager();
			Intent launchIntent = pm.getLaunchIntentForPackage(getPackageName());
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(launchIntent);
		} else {
			toTrace("AS3_CONTEXT is NOT available");
			// store the shortcut so it can be dispatched on initANE
			if (_prefs == null) {
				_prefs = getSharedPreferences(MyExtension.ANE_NAME, MODE_PRIVATE);
			}

			// apply writes in the background; initANE later reads this key, dispatches it and
			// removes it.
			_prefs.edit().putString(MyExtension.SHORTCUT_KEY, type).apply();
			openTheApp();
		}


		// Both branches end here, so this activity is never left in the task.
		finish();
	}

	private void openTheApp() {

		toTrace("openTheApp... BEGIN");

		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP closes activities above an existing instance of the launch activity instead of
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		toTrace("openTheApp... END");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		toTrace("onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		toTrace("onNewIntent");
	}

	@Override
	protected void onPause() {
		super.onPause();
		toTrace("onPause");
		// Finishing on pause means the activity does not outlive being covered by the app it
		// started.
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		toTrace("onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		toTrace("onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		toTrace("onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		toTrace("onStop");
	}

	//****************************************************
	//			TRACE
	//****************************************************
	/** A shorthand version for overrideAir.MyExtension.toTrace(), falling back to Log.e */
	private void toTrace(String $msg) {
		try {
			com.ixranex.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, this.getClass().getSimpleName(), $msg);
		}catch(Error err) {
			Log.e(MyExtension.ANE_NAME, this.getClass().getSimpleName() + "|||" + $msg);
		}
	}
}
