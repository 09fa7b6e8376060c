/*
 * Robolectric tests that call the bluetooth extension's functions by name through its context and
 * check both their answers and the status events they send. Events collect in a static queue on
 * FREContext, so each check drains it with events() to see only what the last step sent. Helpers
 * set up a supported, authorised device, fake an advertisement through the shadow adapter's scan
 * callback, and build a connected peripheral whose GATT callbacks the tests fire by hand.
 * Arguments may name UUIDs in short form, such as "180d", which the extension matches against the
 * full values.
 */
package com.elsarix.extension.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.adobe.air.AIRHostActivity;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLECentralTest
{
	/**
	 * Granting these gives the authorised state. The authorisation test also expects exactly this
	 * array, in this order, to be requested.
	 */
	private static final String[] PERMISSIONS = { Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
	/**
	 * Service and characteristic of the fake peripheral; calls name them by the short forms "180d"
	 * and "2a37" or in full.
	 */
	private static final UUID SERVICE = UUID.fromString( "0000180d-0000-1000-8000-00805f9b34fb" );
	private static final UUID CHARACTERISTIC = UUID.fromString( "00002a37-0000-1000-8000-00805f9b34fb" );

	private Activity _activity;
	private BluetoothAdapter _adapter;
	private FREContext _ctx;

	@Before
	public void setUp()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage( "air.com.ziwei001.zwmobilenui" );
		// setup() takes the host activity through its lifecycle to resumed, so permission and
		// activity-result calls act on a live activity.
		_activity = Robolectric.buildActivity( AIRHostActivity.class, launch ).setup().get();
		_adapter = ((BluetoothManager) _activity.getSystemService( Context.BLUETOOTH_SERVICE )).getAdapter();
		BluetoothLEExtension ext = new BluetoothLEExtension();
		ext.initialize();
		_ctx = ext.createContext( "" );
		// Drains any events left in the static queue by earlier tests or by context creation, so
		// each test starts empty.
		FREContext.takeStatusEvents();
	}

	private Object call( String name, FREObject... args ) throws Exception
	{
		// An unknown function name throws NullPointerException here and fails the test.
		FREObject result = _ctx.getFunctions().get( name ).call( _ctx, args );
		if ( result == null ) return null;
		// A boolean answer comes back as Boolean, anything getAsBool rejects comes back as a
		// String, and a null FREObject comes back as null.
		try { return result.getAsBool(); } catch ( Exception e ) { return result.getAsString(); }
	}

	private static FREObject s( String value ) throws Exception { return FREObject.newObject( value ); }

	private static FREObject i( int value ) throws Exception { return FREObject.newObject( value ); }

	/** The events sent since the last call, as "code data" strings. */
	private static List<String> events()
	{
		List<String> list = new ArrayList<>();
		// takeStatusEvents empties the queue, so a second call with nothing sent in between
		// returns an empty list.
		for ( FREContext.StatusEvent event : FREContext.takeStatusEvents() ) list.add( event.code + " " + event.level );
		return list;
	}

	private static JSONObject data( String event ) throws Exception
	{
		// The data is everything after the first space. For an event sent without data, indexOf
		// gives -1, the whole line is parsed and the parse throws.
		return new JSONObject( event.substring( event.indexOf( ' ' ) + 1 ) );
	}

	private void supportedAndAuthorised()
	{
		shadowOf( _activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( PERMISSIONS );
	}

	/** Scans, and the device at the address advertises: returns the device. */
	private BluetoothDevice discover( String address, int rssi ) throws Exception
	{
		BluetoothDevice device = _adapter.getRemoteDevice( address );
		// Delivers the advertisement through the single scan callback registered, so a scan must
		// already be running; the scan record is empty.
		shadowOf( _adapter ).getSingleLeScanCallback().onLeScan( device, rssi, new byte[ 0 ] );
		return device;
	}

	@Test
	public void base() throws Exception
	{
		// Without the BLE system feature the device reports no support.
		assertEquals( false, call( "isSupported" ) );
		shadowOf( _activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		assertEquals( true, call( "isSupported" ) );
		assertEquals( "1.0", call( "version" ) );
		assertEquals( "Android", call( "implementation" ) );
		assertEquals( true, call( "vV2" ) );
	}

	@Test
	public void authorisation() throws Exception
	{
		// With nothing granted and no rationale flagged, the status is not_determined.
		assertEquals( "not_determined", call( "authorisationStatus" ) );
		assertEquals( false, call( "hasAuthorisation" ) );
		// Answers true, and the shadow activity records which permissions were asked for.
		assertEquals( true, call( "requestAuthorisation" ) );
		// Only the optional permissions that the manifest requests are asked for (no background location).
		assertArrayEquals( PERMISSIONS, shadowOf( _activity ).getLastRequestedPermission().requestedPermissions );

		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( PERMISSIONS );
		assertEquals( "authorised", call( "authorisationStatus" ) );
		assertEquals( true, call( "hasAuthorisation" ) );
	}

	@Test
	public void authorisationPartlyGrantedOrToExplain() throws Exception
	{
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( Manifest.permission.BLUETOOTH );
		assertEquals( false, call( "hasAuthorisation" ) );
		shadowOf( _activity.getPackageManager() ).setShouldShowRequestPermissionRationale( Manifest.permission.ACCESS_FINE_LOCATION, true );
		// A rationale flag on any one permission makes the status should_explain, even with
		// another permission already granted.
		assertEquals( "should_explain", call( "authorisationStatus" ) );
	}

	@Test
	public void adapter() throws Exception
	{
		// state checks support before permissions: no feature gives unsupported, and the feature
		// without permissions gives unauthorized.
		assertEquals( "unsupported", call( "state" ) );
		shadowOf( _activity.getPackageManager() ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		assertEquals( "unauthorized", call( "state" ) );
		shadowOf( RuntimeEnvironment.getApplication() ).grantPermissions( PERMISSIONS );

		// The shadow adapter switches at once, so isEnabled and state follow each enable or
		// disable straight away.
		assertEquals( true, call( "enable" ) );
		assertEquals( true, call( "isEnabled" ) );
		assertEquals( "on", call( "state" ) );
		assertEquals( true, call( "disable" ) );
		assertEquals( false, call( "isEnabled" ) );
		assertEquals( "off", call( "state" ) );

		assertEquals( true, call( "enableWithUI" ) );
		// enableWithUI asks the system through an activity started for result with
		// ACTION_REQUEST_ENABLE rather than switching the adapter itself.
		assertEquals( BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf( _activity ).getNextStartedActivityForResult().intent.getAction() );

		// The broadcast is delivered only once the main looper idles; STATE_TURNING_ON is reported
		// as "resetting".
		_activity.sendBroadcast( new Intent( BluetoothAdapter.ACTION_STATE_CHANGED ).putExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON ) );
		shadowOf( Looper.getMainLooper() ).idle();
		List<String> events = events();
		// One adapter change fans out to three events in this order: bluetooth, central manager,
		// then peripheral manager, whose data is not checked.
		assertEquals( 3, events.size() );
		assertEquals( "bluetooth:state:changed {\"state\":\"resetting\"}", events.get( 0 ) );
		assertEquals( "centralManager:state:changed {\"state\":\"resetting\"}", events.get( 1 ) );
		assertEquals( "peripheralManager:state:changed", events.get( 2 ).split( " " )[ 0 ] );
	}

	@Test
	public void central() throws Exception
	{
		supportedAndAuthorised();
		_adapter.enable();
		// initialise gives AIR no result, so call returns null.
		assertNull( call( "centralManager_initialise" ) );
		assertEquals( "on", call( "centralManager_state" ) );

		// The filter may mix a short UUID and a full one.
		assertEquals( true, call( "centralManager_scanForPeripherals", FREArray.newArray( s( "180d" ), s( "0000180f-0000-1000-8000-00805f9b34fb" ) ) ) );
		assertEquals( true, call( "centralManager_isScanning" ) );
		// Identifiers follow first discovery by address, starting at 1: …01 gets 1 and …02 gets 2.
		// When …01 is seen again it keeps 1 but reports its newest rssi, -45, in a third event.
		discover( "00:11:22:33:44:01", -40 );
		discover( "00:11:22:33:44:02", -50 );
		discover( "00:11:22:33:44:01", -45 );
		List<String> events = events();
		assertEquals( 3, events.size() );
		assertEquals( 1, data( events.get( 0 ) ).getInt( "identifier" ) );
		assertEquals( 2, data( events.get( 1 ) ).getInt( "identifier" ) );
		JSONObject repeat = data( events.get( 2 ) );
		assertEquals( "peripheral:discovered", events.get( 2 ).split( " " )[ 0 ] );
		assertEquals( 1, repeat.getInt( "identifier" ) );
		assertEquals( "00:11:22:33:44:01", repeat.getString( "uuid" ) );
		assertEquals( -45, repeat.getInt( "rssi" ) );

		call( "centralManager_stopScan" );
		assertEquals( false, call( "centralManager_isScanning" ) );
		// An empty array and a null argument are both accepted and start a scan.
		assertEquals( true, call( "centralManager_scanForPeripherals", FREArray.newArray() ) );
		call( "centralManager_stopScan" );
		assertEquals( true, call( "centralManager_scanForPeripherals", (FREObject) null ) );

		// Connect and disconnect look the peripheral up by identifier; 2 was discovered and 7
		// never was, so 7 answers false.
		assertEquals( true, call( "centralManager_connect", i( 2 ) ) );
		assertEquals( false, call( "centralManager_connect", i( 7 ) ) );
		assertEquals( true, call( "centralManager_disconnect", i( 2 ) ) );
		assertEquals( false, call( "centralManager_disconnect", i( 7 ) ) );
		// Disposing the context stops the scan and leaves no callback registered with the adapter.
		_ctx.dispose();
		assertTrue( shadowOf( _adapter ).getLeScanCallbacks().isEmpty() );
	}

	/** A connected peripheral (identifier 1) offering SERVICE with a readable, writeable, notifying CHARACTERISTIC. */
	private BluetoothGatt connectedPeripheral() throws Exception
	{
		supportedAndAuthorised();
		_adapter.enable();
		// A scan with an empty filter must be running so that discover() has a callback to use.
		call( "centralManager_scanForPeripherals", FREArray.newArray() );
		BluetoothDevice device = discover( "00:11:22:33:44:01", -40 );
		assertEquals( true, call( "centralManager_connect", i( 1 ) ) );
		// The connect call opened one GATT client on the device; notifyConnection then fires its
		// connection callback.
		BluetoothGatt gatt = shadowOf( device ).getBluetoothGatts().get( 0 );
		shadowOf( gatt ).notifyConnection( device.getAddress() );

		BluetoothGattService service = new BluetoothGattService( SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY );
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic( CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ );
		// The descriptor that subscribing and unsubscribing write their notification values to.
		c.addDescriptor( new BluetoothGattDescriptor( UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" ), BluetoothGattDescriptor.PERMISSION_WRITE ) );
		// The initial value that the read step reports later.
		c.setValue( new byte[]{ 7 } );
		service.addCharacteristic( c );
		// The service becomes visible only after discoverServices runs on this client.
		shadowOf( gatt ).addDiscoverableService( service );
		return gatt;
	}

	/**
	 * Asserts that the function answered true and sent exactly one event, then returns that event.
	 */
	private String charEvent( String name, FREObject... args ) throws Exception
	{
		assertEquals( true, call( name, args ) );
		List<String> events = events();
		assertEquals( 1, events.size() );
		return events.get( 0 );
	}

	@Test
	public void peripheral() throws Exception
	{
		BluetoothGatt gatt = connectedPeripheral();
		List<String> events = events();
		// Discovery events come first, so the connection event is the last one queued.
		assertEquals( "peripheral:connect", events.get( events.size() - 1 ).split( " " )[ 0 ] );

		String event = charEvent( "peripheral_discoverServices", i( 1 ) );
		assertEquals( "peripheral:discoverServices", event.split( " " )[ 0 ] );
		assertEquals( SERVICE.toString(), data( event ).getJSONArray( "services" ).getJSONObject( 0 ).getString( "uuid" ) );

		event = charEvent( "peripheral_discoverCharacteristics", i( 1 ), s( "180d" ) );
		assertEquals( "peripheral:discoverCharacteristics", event.split( " " )[ 0 ] );
		// The service is named by its short UUID, and the event returns it with its
		// characteristics.
		JSONObject characteristic = data( event ).getJSONObject( "service" ).getJSONArray( "characteristics" ).getJSONObject( 0 );
		assertEquals( CHARACTERISTIC.toString(), characteristic.getString( "uuid" ) );
		// Properties come as names, in the order read, write, notify.
		assertEquals( "[\"read\",\"write\",\"notify\"]", characteristic.getJSONArray( "properties" ).toString() );

		event = charEvent( "peripheral_readValueForCharacteristic", i( 1 ), s( "180d" ), s( CHARACTERISTIC.toString() ) );
		assertEquals( "peripheral:characteristic:updated", event.split( " " )[ 0 ] );
		// The read answers through the characteristic's updated event, with the value as text and
		// the service's full UUID.
		assertEquals( "Bw==", data( event ).getJSONObject( "characteristic" ).getString( "value" ) );
		assertEquals( SERVICE.toString(), data( event ).getString( "serviceUuid" ) );

		event = charEvent( "peripheral_writeValueForCharacteristic", i( 1 ), s( "180d" ), s( "2a37" ), FREByteArray.newByteArray( new byte[]{ 1, 2 } ) );
		assertEquals( "peripheral:characteristic:write", event.split( " " )[ 0 ] );
		// The bytes from AIR reach the GATT client unchanged.
		assertArrayEquals( new byte[]{ 1, 2 }, shadowOf( gatt ).getLatestWrittenBytes() );

		BluetoothGattCharacteristic c = gatt.getService( SERVICE ).getCharacteristic( CHARACTERISTIC );
		// Without this the subscribe call answers false, as peripheralFaults shows.
		shadowOf( gatt ).allowCharacteristicNotification( c );
		event = charEvent( "peripheral_subscribeToCharacteristic", i( 1 ), s( "180d" ), s( "2a37" ) );
		assertEquals( "peripheral:characteristic:subscribe", event.split( " " )[ 0 ] );
		assertArrayEquals( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf( gatt ).getLatestWrittenBytes() );

		// The remote device notifies a new value, as the platform does: value set, then the callback.
		c.setValue( new byte[]{ 9 } );
		shadowOf( gatt ).getGattCallback().onCharacteristicChanged( gatt, c, new byte[]{ 9 } );
		// A notification gives the same updated event as a read, carrying the new value.
		event = events().get( 0 );
		assertEquals( "peripheral:characteristic:updated", event.split( " " )[ 0 ] );
		assertEquals( "CQ==", data( event ).getJSONObject( "characteristic" ).getString( "value" ) );

		event = charEvent( "peripheral_unsubscribeToCharacteristic", i( 1 ), s( "180d" ), s( "2a37" ) );
		assertEquals( "peripheral:characteristic:unsubscribe", event.split( " " )[ 0 ] );
		// Unsubscribing writes the disable value to the same descriptor.
		assertArrayEquals( BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, shadowOf( gatt ).getLatestWrittenBytes() );
	}

	@Test
	public void peripheralFaults() throws Exception
	{
		BluetoothGatt gatt = connectedPeripheral();
		// Drains the connection events so the checks below see only their own.
		events();
		// An unknown peripheral, service or characteristic, or a refused notification: false, no event.
		assertEquals( false, call( "peripheral_discoverServices", i( 5 ) ) );
		assertEquals( false, call( "peripheral_readValueForCharacteristic", i( 1 ), s( "180d" ), s( "2a37" ) ) ); // not discovered yet
		// Discovery runs on the client directly, so the extension's lookups now find the service;
		// any events it sends are drained.
		gatt.discoverServices();
		events();
		assertEquals( false, call( "peripheral_discoverCharacteristics", i( 1 ), s( "180f" ) ) );
		assertEquals( false, call( "peripheral_readValueForCharacteristic", i( 1 ), s( "180d" ), s( "2a38" ) ) );
		assertEquals( false, call( "peripheral_subscribeToCharacteristic", i( 1 ), s( "180d" ), s( "2a37" ) ) );
		assertEquals( 0, events().size() );

		// A failed GATT operation gives an ":error" event with the status.
		BluetoothGattCharacteristic c = gatt.getService( SERVICE ).getCharacteristic( CHARACTERISTIC );
		shadowOf( gatt ).getGattCallback().onCharacteristicRead( gatt, c, new byte[ 0 ], BluetoothGatt.GATT_READ_NOT_PERMITTED );
		String event = events().get( 0 );
		assertEquals( "peripheral:characteristic:updated:error", event.split( " " )[ 0 ] );
		// errorCode carries the raw GATT status number.
		assertEquals( BluetoothGatt.GATT_READ_NOT_PERMITTED, data( event ).getInt( "errorCode" ) );

		// A malformed UUID: no result, and the function reports an "error" event.
		assertNull( call( "peripheral_discoverCharacteristics", i( 1 ), s( "not-a-uuid" ) ) );
		assertEquals( "error", events().get( 0 ).split( " " )[ 0 ] );

		// After a disconnection the peripheral has no client left.
		assertEquals( true, call( "centralManager_disconnect", i( 1 ) ) );
		assertEquals( "peripheral:disconnect", events().get( 0 ).split( " " )[ 0 ] );
		// Identifier 1 is still known but has no client, so discovery answers false, and a second
		// disconnect also answers false.
		assertEquals( false, call( "peripheral_discoverServices", i( 1 ) ) );
		assertEquals( false, call( "centralManager_disconnect", i( 1 ) ) );
	}
}
