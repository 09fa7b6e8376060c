// Stand-in for the extension registry (com.ixranex.dependency.overrideAir.MyExtension) that the ixranex
// extensions ask about their licence. The licence check stays in force: no extension is registered and there
// is no demo extension, whatever is set. toTrace writes the message to the log.
package com.ixranex.dependency.overrideAir;

import android.util.Log;

public class MyExtension {

	public static boolean hasAnyDemoAne() {
		return false;
	}

	public static boolean isAneRegistered(String $ane) {
		return false;
	}

	public static void toTrace(String $ane, String $className, String $msg) {
		Log.i($ane, $className + " " + $msg);
	}
}
