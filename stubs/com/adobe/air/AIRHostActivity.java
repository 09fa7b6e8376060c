// Stand-in for the AIR runtime's own activity: the app's launcher, whose content is the AIR view. It is
// the activity that every extension context's getActivity() returns.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AIRHostActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( new AIRWindowSurfaceView( this ) );
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( this );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( AndroidActivityWrapper.ActivityState.RESUMED );
	}

	@Override
	protected void onPause()
	{
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( AndroidActivityWrapper.ActivityState.PAUSED );
		super.onPause();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( requestCode, resultCode, data );
	}

	@Override
	protected void onDestroy()
	{
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityStateChanged( AndroidActivityWrapper.ActivityState.DESTROYED );
		if ( AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity() == this )
		{
			AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( null );
		}
		super.onDestroy();
	}
}
