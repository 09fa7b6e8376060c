// Stand-in for the AIR runtime's AndroidActivityWrapper: holds the host activity and tells the
// extensions' listeners of its results and state changes.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
	public enum ActivityState
	{
		/**
		 * This stub reports only these three states, unlike the AIR runtime, which also sends
		 * STARTED, RESTARTED and STOPPED.
		 */
		RESUMED, PAUSED, DESTROYED
	}

	private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

	private final List<ActivityResultCallback> _resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> _stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();
	private Activity _activity;

	public static AndroidActivityWrapper GetAndroidActivityWrapper()
	{
		return _instance;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	public void addActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.add( listener );
	}

	public void removeActivityResultListener( ActivityResultCallback listener )
	{
		_resultListeners.remove( listener );
	}

	public void addActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.add( listener );
	}

	public void removeActivityStateChangeListner( StateChangeCallback listener )
	{
		_stateListeners.remove( listener );
	}

	void setActivity( Activity activity )
	{
		_activity = activity;
	}

	void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		for ( ActivityResultCallback listener : _resultListeners )
		{
			listener.onActivityResult( requestCode, resultCode, data );
		}
	}

	void onActivityStateChanged( ActivityState state )
	{
		for ( StateChangeCallback listener : _stateListeners )
		{
			listener.onActivityStateChanged( state );
		}
	}
}
