/*
 * Wraps the runtime permission calls of the host activity that the extension context supplies.
 * filterOptionalPermissionsFromManifest builds the list to ask for. hasPermissions and
 * shouldExplainPermissions then judge that list, and requestPermissions shows the system prompt
 * for it. The class keeps no state apart from the context, so the activity is looked up again on
 * every call.
 */
package com.elsarix.extension.bluetoothle.permissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests the runtime permissions that bluetooth needs, through the host's activity.
 */
public class Authorisation
{
	public static final String TAG = Authorisation.class.getSimpleName();

	/**
	 * Request code passed with the prompt, so the activity's result callback can tell this request
	 * apart from others.
	 */
	private static final int REQUEST_PERMISSIONS = 55034;


	public Authorisation( IExtensionContext extContext )
	{
		_extContext = extContext;
	}


	/**
	 * The required permissions, followed by those optional ones that the app's manifest requests.
	 */
	public static String[] filterOptionalPermissionsFromManifest( Activity activity, List<String> required, List<String> optional )
	{
		ArrayList<String> permissions = new ArrayList<>( required );
		// If the package lookup fails, the error is only logged and the required permissions are
		// returned on their own.
		try
		{
			PackageInfo info = activity.getPackageManager().getPackageInfo( activity.getPackageName(), PackageManager.GET_PERMISSIONS );
			if ( info.requestedPermissions != null )
			{
				List<String> requested = Arrays.asList( info.requestedPermissions );
				// Optional permissions keep their given order after the required ones. For
				// example, required [A] and optional [B, C], with only C in the manifest, gives
				// [A, C].
				for ( String permission : optional )
				{
					if ( requested.contains( permission ) )
					{
						permissions.add( permission );
					}
				}
			}
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		Logger.d( TAG, "filterOptionalPermissionsFromManifest(): %s", permissions );
		return permissions.toArray( new String[ 0 ] );
	}


	/** True when every one of the permissions is granted. */
	public boolean hasPermissions( String[] permissions )
	{
		// An empty array has nothing to check and returns true.
		for ( String permission : permissions )
		{
			if ( _extContext.getActivity().checkPermission( permission, Process.myPid(), Process.myUid() ) != PackageManager.PERMISSION_GRANTED )
			{
				return false;
			}
		}
		return true;
	}


	/** True when the system advises explaining any of the permissions before asking again. */
	public boolean shouldExplainPermissions( String[] permissions )
	{
		// Before M there is no rationale to show, so the answer there is always false.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			for ( String permission : permissions )
			{
				if ( _extContext.getActivity().shouldShowRequestPermissionRationale( permission ) )
				{
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Asks the user for the permissions. Before M they are granted at install, so nothing is asked.
	 * @return true when the request was made
	 */
	public boolean requestPermissions( String[] permissions )
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
		{
			_extContext.getActivity().requestPermissions( permissions, REQUEST_PERMISSIONS );
			return true;
		}
		return false;
	}


	private IExtensionContext _extContext;

}
