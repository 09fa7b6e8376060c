// Stand-in for the AIR runtime's ActivityResultCallback: told of the host activity's results.
package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback
{
	void onActivityResult( int requestCode, int resultCode, Intent data );
}
