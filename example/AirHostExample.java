// The host's part, and no more: under Robolectric, starts the AIR runtime's activity (the stand-in in stubs/),
// creates each extension's context through its FREExtension as the runtime does, calls some of its functions
// by name with FREObject arguments, and prints each result and each event that the contexts send.
// Run it with: mvn -B -Pexample test

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.adobe.air.AIRHostActivity;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith( RobolectricTestRunner.class )
public class AirHostExample
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void run() throws Exception
	{
		// Uses the app's own launch intent, so the host activity starts the way the launcher would
		// start it. setup() takes it through create, start and resume, and the AIR view must exist
		// before the force-touch section looks it up.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
		AIRHostActivity host = Robolectric.buildActivity( AIRHostActivity.class, launcher ).setup().get();

		System.out.println( "== quick actions" );
		// The second argument is a JSON list of two items. Afterwards the dynamic shortcuts are
		// read back from ShortcutManager to show what the command made of them.
		FREContext quickActions = create( new com.ixranex.quickActions.MyExtension() );
		call( quickActions, "command", s( "setShortcutItems" ),
				s( "[{\"type\":\"search\",\"localizedTitle\":\"Search\"},{\"type\":\"share\",\"localizedTitle\":\"Share\"}]" ) );
		for ( ShortcutInfo shortcut : app.getSystemService( ShortcutManager.class ).getDynamicShortcuts() )
		{
			System.out.println( "   shortcut " + shortcut.getId() + " \"" + shortcut.getShortLabel() + "\"" );
		}
		call( quickActions, "command", s( "isTestVersion" ) );
		// Prints the message of the latest AlertDialog that Robolectric recorded, which is the
		// visible outcome of isTestVersion.
		System.out.println( "   dialog: " + shadowOf( ShadowAlertDialog.getLatestAlertDialog() ).getMessage() );

		System.out.println( "== rating" );
		FREContext rating = create( new com.cylavo.ane.Rating.RatingExtension() );
		// The value 3 goes in as an int FREObject, though daysUntilPrompt is a double; the
		// printout below shows what was stored.
		call( rating, "setProperty", s( "daysUntilPrompt" ), FREObject.newObject( 3 ) );
		call( rating, "setProperty", s( "messageTitle" ), s( "Rate us" ) );
		call( rating, "logEvent", s( "launch" ) );
		com.cylavo.ane.Rating.RatingExtensionContext ratingSettings = (com.cylavo.ane.Rating.RatingExtensionContext) rating;
		System.out.println( "   daysUntilPrompt=" + ratingSettings.daysUntilPrompt + " messageTitle=" + ratingSettings.messageTitle );

		System.out.println( "== force touch" );
		FREContext forceTouch = create( new com.elsarix.extension.forcetouch.ForceTouchExtension() );
		call( forceTouch, "version" );
		call( forceTouch, "addEventListener", s( "forceTouch:touch:press" ) );
		View airView = FREUtils.getAIRWindowSurfaceView( host );
		// A down, move and up gesture at pressures 0.5, 0.9 and 0, with event times 0, 10 and 20.
		// obtain takes downTime, eventTime, action, x, y, pressure, size, metaState, x and y
		// precision, deviceId and edgeFlags.
		airView.dispatchTouchEvent( MotionEvent.obtain( 0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0.5f, 1, 0, 1, 1, 0, 0 ) );
		airView.dispatchTouchEvent( MotionEvent.obtain( 0, 10, MotionEvent.ACTION_MOVE, 12, 22, 0.9f, 1, 0, 1, 1, 0, 0 ) );
		airView.dispatchTouchEvent( MotionEvent.obtain( 0, 20, MotionEvent.ACTION_UP, 12, 22, 0f, 1, 0, 1, 1, 0, 0 ) );
		// There is no function result here, so it prints null; the call is here to print the
		// status events the touches produced.
		print( "touches on the AIR view", null );
		FREObject shortcut = FREObject.newObject( "Object", null );
		shortcut.setProperty( "identifier", s( "compose" ) );
		shortcut.setProperty( "title", s( "Compose" ) );
		shortcut.setProperty( "subtitle", s( "" ) );
		shortcut.setProperty( "userInfoJSON", s( "{\"screen\":\"compose\"}" ) );
		call( forceTouch, "shortcuts_addDynamicShortcut", shortcut );
		// The same object is added a second time with the same identifier. The lookup below takes
		// the first dynamic shortcut whose id is compose, and get() throws NoSuchElementException
		// if there is none.
		call( forceTouch, "shortcuts_addDynamicShortcut", shortcut );
		ShortcutInfo compose = app.getSystemService( ShortcutManager.class ).getDynamicShortcuts().stream()
				.filter( info -> info.getId().equals( "compose" ) ).findFirst().get();
		Robolectric.buildActivity( ApplicationShortcutActivity.class, compose.getIntent() ).setup();
		print( "shortcut \"compose\" chosen", null );

		System.out.println( "== bluetooth LE" );
		// The phone: Bluetooth LE present, the manifest's permissions granted.
		shadowOf( app.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		// The feature and the permissions are set before the context is created, so isSupported
		// and authorisationStatus see them.
		shadowOf( app ).grantPermissions( Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION );
		FREContext ble = create( new com.elsarix.extension.bluetoothle.BluetoothLEExtension() );
		call( ble, "isSupported" );
		call( ble, "authorisationStatus" );
		call( ble, "enable" );
		// Reports the adapter as on by broadcast, then idles the main looper so that registered
		// receivers run before state is read.
		host.sendBroadcast( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ).putExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON ) );
		shadowOf( Looper.getMainLooper() ).idle();
		call( ble, "state" );
		call( ble, "centralManager_scanForPeripherals", FREArray.newArray( s( "180d" ) ) );
		BluetoothAdapter adapter = host.getSystemService( BluetoothManager.class ).getAdapter();
		// Plays the part of the radio: it hands one scan result, with RSSI -42 and an empty scan
		// record, to the callback the scan registered.
		shadowOf( adapter ).getSingleLeScanCallback().onLeScan( adapter.getRemoteDevice( "00:11:22:33:44:55" ), -42, new byte[ 0 ] );
		print( "a heart rate monitor advertises", null );
		call( ble, "centralManager_stopScan" );
		call( ble, "peripheralManager_initialise" );
		// A service with uuid 180d, marked primary, with an empty characteristics array. The same
		// object goes to addService and, inside an array, to startAdvertising.
		FREObject service = FREObject.newObject( "Object", null );
		service.setProperty( "uuid", s( "180d" ) );
		service.setProperty( "isPrimary", FREObject.newObject( true ) );
		service.setProperty( "characteristics", FREArray.newArray() );
		call( ble, "peripheralManager_addService", service );
		call( ble, "peripheralManager_startAdvertising", s( "Example" ), FREArray.newArray( service ) );
		// Idles the main looper so that anything startAdvertising posted to it has run before
		// isAdvertising is asked.
		shadowOf( Looper.getMainLooper() ).idle();
		call( ble, "peripheralManager_isAdvertising" );

		System.out.println( "== application updater (called by the host directly)" );
		print( "dispose", new eu.aldedor.extensions.applicationupdater.functions.DisposeFunction().call( null, new FREObject[ 0 ] ) );
	}


	/**
	 * Same order as the runtime uses: initialize first, then createContext with an empty context
	 * type.
	 */
	private static FREContext create( FREExtension extension )
	{
		extension.initialize();
		return extension.createContext( "" );
	}

	/**
	 * The name must be one that getFunctions maps; an unknown name makes get return null, and the
	 * call then throws NullPointerException.
	 */
	private static FREObject call( FREContext context, String name, FREObject... args )
	{
		FREObject result = context.getFunctions().get( name ).call( context, args );
		print( name, result );
		return result;
	}

	/**
	 * The events come from the static FREContext.takeStatusEvents, not from one context, so events
	 * from any context appear under whichever name is printed next.
	 */
	private static void print( String name, FREObject result )
	{
		System.out.println( name + " -> " + describe( result ) );
		for ( FREContext.StatusEvent event : FREContext.takeStatusEvents() )
		{
			System.out.println( "   event " + event.code + " " + event.level );
		}
	}

	/**
	 * Tries the getters in order: String, Boolean, int, double. The first that does not throw
	 * decides, so the String "true" prints quoted while an ActionScript Boolean true prints bare.
	 */
	private static String describe( FREObject object )
	{
		if ( object == null ) return "null";
		try { return "\"" + object.getAsString() + "\""; } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsBool() ); } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsInt() ); } catch ( Exception e ) { }
		try { return String.valueOf( object.getAsDouble() ); } catch ( Exception e ) { }
		return "(object)";
	}

	private static FREObject s( String value ) throws Exception
	{
		return FREObject.newObject( value );
	}
}
