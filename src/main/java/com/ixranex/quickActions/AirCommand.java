/*
 * Bridges AIR calls to Android app shortcuts. call reads a command name from the first parameter,
 * fills the activity, the ShortcutManager (API 25 and up) and a shared preferences file on first
 * use, then dispatches on the name. setShortcutItems turns a JSON array into dynamic shortcuts
 * whose intents open ShortcutHandlerActivity. initANE delivers, then clears, any shortcut type
 * that activity stored while no AIR context existed.
 */
package com.ixranex.quickActions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ixranex.Conversions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirCommand implements FREFunction{

	/**
	 * Holds a shortcut type that was tapped before the AIR context existed, keyed by SHORTCUT_KEY.
	 */
	private SharedPreferences _prefs;
	private Activity _activity;
	private BroadcastReceiver chargingStateChangeReceiver;
	/**
	 * Stays null below API 25 (N_MR1), so each use of it sits behind the same version check.
	 */
	private ShortcutManager shortcutManager;


	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;
	// shows a demo warning dialog unless a demo ANE is present or this extension is registered
	private void showTestVersionDialog() {

		if(com.ixranex.dependency.overrideAir.MyExtension.hasAnyDemoAne() || com.ixranex.dependency.overrideAir.MyExtension.isAneRegistered(MyExtension.ANE_NAME)) return;

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(_activity);
		dialogBuilder.setTitle("DEMO ANE!");
		dialogBuilder.setMessage("The library '" + MyExtension.ANE_NAME + "' is not registered!");
		dialogBuilder.setCancelable(false);

		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				isDialogClicked = true;
			}
		});
		//Create alert dialog object via builder
		AlertDialog myAlert = dialogBuilder.create();
		//Show the dialog
		myAlert.show();

		isDialogCalled = true;
	}

	//****************************************************
	//			AIR INTEROPERABILITY
	//****************************************************

	private enum commands {
		isTestVersion,
		initANE,
		setShortcutItems,
		clearShortcutItems,
	}

	/** When a function is called, this override method will intercept the command and set the context accordingly */
	@Override public FREObject call(FREContext $context, FREObject[] $params) {

		// The first parameter is always the command name; the other parameters depend on the
		// command.
		String command = Conversions.AirToJava_String($params[0]);

		// These fields are filled once and then reused, so the activity from the first call is
		// kept for all later calls.
		if (_activity == null) {
			_activity = $context.getActivity();
		}

		if (shortcutManager == null && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			shortcutManager = (ShortcutManager) _activity.getSystemService(Context.SHORTCUT_SERVICE);
		}

		if (_prefs == null) {
			// The name must match the one ShortcutHandlerActivity writes to, or pending shortcuts
			// are never seen.
			_prefs = _activity.getSharedPreferences(MyExtension.ANE_NAME, Context.MODE_PRIVATE);
		}


		// valueOf throws IllegalArgumentException for a name that is not an enum constant, and
		// nothing here catches it, so the AIR side must send the exact constant names.
		switch (commands.valueOf(command)) {

			case isTestVersion:
				showTestVersionDialog();
			break;

			case initANE:
				{
					// A non-null value means a shortcut launched the app before the extension
					// context existed; it is sent as an onOpened status event.
					String value = _prefs.getString(MyExtension.SHORTCUT_KEY, null);
					if (value != null) {
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(MyExtension.OPENED, value);
					}

					// The key is removed whether or not it was present, so a stored shortcut is
					// delivered only once.
					_prefs.edit().remove(MyExtension.SHORTCUT_KEY).apply();
				}
			break;



			// The shortcuts arrive from AIR as a JSON array string.
			case setShortcutItems:
				try {
					// A JSON error is thrown before setDynamicShortcuts runs, so it is traced and
					// the previous dynamic shortcuts stay as they were.
					setShortcutItems(Conversions.AirToJava_String($params[1]));
				}catch(Exception e){
					toTrace(e.getMessage());
				}
			break;



			case clearShortcutItems:
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
					// Below API 25 this command does nothing.
					shortcutManager.removeAllDynamicShortcuts();
				}
			break;
		}

		return null;
	}

	private void setShortcutItems(String $rawStr) throws JSONException {
		// On older devices the string is never parsed, so malformed JSON raises no error there.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

			List<ShortcutInfo> shortcuts = deserializeShortcuts(new JSONArray($rawStr));
			// setDynamicShortcuts replaces the whole dynamic set, so passing "[]" removes every
			// dynamic shortcut.
			shortcutManager.setDynamicShortcuts(shortcuts);
		}
	}

	/**
	 * The caller already checks for API 25, which is why the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	private List<ShortcutInfo> deserializeShortcuts(JSONArray shortcuts) throws JSONException {

		List<ShortcutInfo> shortcutInfos = new ArrayList<>();
		Context context = _activity.getApplicationContext();

		for (int i = 0; i < shortcuts.length(); i++) {
			// Each element needs "type" and "localizedTitle" strings, and "icon" is optional;
			// getString throws JSONException when a required key is missing.
			JSONObject shortcut = shortcuts.getJSONObject(i);

			String icon = null;

			if (shortcut.has("icon")) {
				icon = shortcut.getString("icon");
			}

			String type = shortcut.getString("type");
			String title = shortcut.getString("localizedTitle");

			// The type is also the shortcut id, so two entries with the same type share one id.
			ShortcutInfo.Builder shortcutBuilder = new ShortcutInfo.Builder(context, type);

			if (icon != null) {
				// The icon is a drawable resource name, e.g. "qa1" resolves to R.drawable.qa1;
				// getIdentifier returns 0 for an unknown name, and the shortcut then has no icon.
				int resourceId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
				if (resourceId > 0) {
					shortcutBuilder.setIcon(Icon.createWithResource(context, resourceId));
				}
			}

			shortcutBuilder.setLongLabel(title);
			shortcutBuilder.setShortLabel(title);
			Intent intent = new Intent(context, ShortcutHandlerActivity.class);
			intent.setAction("IxraNex/quick_action");
			intent.putExtra("type", type); // sending the type so we know which shortcut is launched.
			// These flags start the handler in a new task and clear any task it already has.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			shortcutBuilder.setIntent(intent);

			shortcutInfos.add(shortcutBuilder.build());
		}
		return shortcutInfos;
	}

	//****************************************************
	//			TRACE
	//****************************************************
	/** A shorthand version for overrideAir.MyExtension.toTrace() */
	private void toTrace(String $msg) {
		// Log lines are tagged with the extension name and this class's simple name.
		com.ixranex.dependency.overrideAir.MyExtension.toTrace(MyExtension.ANE_NAME, this.getClass().getSimpleName(), $msg);
	}
}
