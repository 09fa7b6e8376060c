// Stand-in for the AIR runtime's window surface view: the view that the runtime draws the app into and
// that receives its touches.
package com.adobe.air;

import android.content.Context;
import android.view.SurfaceView;

public class AIRWindowSurfaceView extends SurfaceView
{
	public AIRWindowSurfaceView( Context context )
	{
		super( context );
	}
}
