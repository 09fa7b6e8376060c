// Stand-in for the AIR runtime's StateChangeCallback: told of the host activity's state changes.
package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback
{
	void onActivityStateChanged( AndroidActivityWrapper.ActivityState state );

	/**
	 * This stub never calls this method, unlike the AIR runtime, which calls it when the
	 * activity's configuration changes.
	 */
	void onConfigurationChanged( Configuration configuration );
}
