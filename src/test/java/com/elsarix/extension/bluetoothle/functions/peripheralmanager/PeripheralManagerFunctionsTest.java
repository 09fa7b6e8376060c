/*
 * Drives the Bluetooth LE peripheral-manager functions through the extension's FREContext, under
 * Robolectric with a shadowed adapter and GATT server, and checks the outcome in three places. The
 * first is what each function returns. The second is what the GATT server holds. The third is the
 * status events sent to ActionScript, read with event(), and the raw calls that reached the
 * Bluetooth stack, read with last(). serve() must run before anything that touches _server, _stack
 * or characteristic(). It switches the adapter on, initialises, adds the service, then replaces
 * the server's link to the stack with a proxy that records every call.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.IBluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.adobe.air.AIRHostActivity;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.BluetoothLEExtension;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Robolectric supplies the Android framework and its shadows, so the adapter, package manager and
 * GATT server are driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PeripheralManagerFunctionsTest
{
	/**
	 * Full 128-bit forms of the "180d" and "2a37" UUIDs that service() gives in short form;
	 * lookups such as _server.getService( S ) only succeed because the extension stores the
	 * expanded form.
	 */
	private static final UUID S = UUID.fromString( "0000180d-0000-1000-8000-00805f9b34fb" );
	private static final UUID C = UUID.fromString( "00002a37-0000-1000-8000-00805f9b34fb" );

	private PackageManager _pm;
	private FREContext _ctx;
	private BluetoothDevice _central;
	/**
	 * Set only by serve(); null in tests that never call it.
	 */
	private BluetoothGattServer _server;
	/** What reached the Bluetooth stack: { method name, arguments }. */
	private final List<Object[]> _stack = new ArrayList<>();

	@Before
	public void setUp()
	{
		Application app = RuntimeEnvironment.getApplication();
		_pm = app.getPackageManager();
		// The BLE feature and the Bluetooth and location permissions are granted before the host
		// activity and extension start, so setup does not stop on a missing capability.
		shadowOf( _pm ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, true );
		shadowOf( app ).grantPermissions( Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION );
		Robolectric.buildActivity( AIRHostActivity.class, _pm.getLaunchIntentForPackage( "air.com.ziwei001.zwmobilenui" ) ).setup();
		FREExtension ext = new BluetoothLEExtension();
		ext.initialize();
		_ctx = ext.createContext( "" );
		// Serves as the connected or subscribing central; its address is what events report as the
		// central's "uuid".
		_central = BluetoothAdapter.getDefaultAdapter().getRemoteDevice( "00:11:22:33:44:55" );
		// Drains events queued during startup so event() only finds what the test itself caused.
		FREContext.takeStatusEvents();
	}

	private FREObject call( String name, FREObject... args ) throws Exception
	{
		// The "peripheralManager_" prefix is added here, so call( "addService" ) runs
		// "peripheralManager_addService"; an unknown name gives null from the map and a
		// NullPointerException.
		return _ctx.getFunctions().get( "peripheralManager_" + name ).call( _ctx, args );
	}

	private boolean is( String name, FREObject... args ) throws Exception
	{
		return call( name, args ).getAsBool();
	}

	private static FREObject str( String s ) throws Exception
	{
		return FREObject.newObject( s );
	}

	private static FREObject bytes( int... values )
	{
		byte[] b = new byte[ values.length ];
		// The cast keeps the low 8 bits of each int, so bytes( 2, 3 ) gives { 2, 3 } and 255 would
		// become -1.
		for ( int i = 0; i < b.length; ++i ) b[ i ] = (byte) values[ i ];
		return FREByteArray.newByteArray( b );
	}

	/** The ActionScript form of a heart rate service with one characteristic (value 1). */
	private static FREObject service() throws Exception
	{
		FREObject c = FREObject.newObject( "Object", null );
		c.setProperty( "uuid", str( "2a37" ) );
		// Properties and permissions are given by name; servicesAreAddedAndRemoved checks they
		// arrive as PROPERTY_READ|WRITE|NOTIFY and PERMISSION_READ|WRITE.
		c.setProperty( "properties", FREArray.newArray( str( "read" ), str( "write" ), str( "notify" ) ) );
		c.setProperty( "permissions", FREArray.newArray( str( "readable" ), str( "writeable" ) ) );
		c.setProperty( "value", bytes( 1 ) );
		FREObject s = FREObject.newObject( "Object", null );
		s.setProperty( "uuid", str( "180d" ) );
		s.setProperty( "isPrimary", FREObject.newObject( true ) );
		s.setProperty( "characteristics", FREArray.newArray( c ) );
		return s;
	}

	/** Adapter on, server open with the service, and the server's link to the stack recorded. */
	private BluetoothGattServerCallback serve() throws Exception
	{
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		call( "initialise" );
		assertTrue( is( "addService", service() ) );
		// The server is private to the peripheral manager, so it is read by reflection after
		// addService has opened it.
		_server = ReflectionHelpers.getField( ((BluetoothLEContext) _ctx).controller().peripheralManager(), "_gattServer" );
		ReflectionHelpers.setField( _server, "mServerIf", 1 );
		ReflectionHelpers.setField( _server, "mService", Proxy.newProxyInstance( getClass().getClassLoader(),
				new Class<?>[]{ IBluetoothGatt.class }, ( p, m, a ) -> {
					_stack.add( new Object[]{ m.getName(), a } );
					// Methods declared to return int get 0; every other method gets null.
					return m.getReturnType() == int.class ? 0 : null;
				} ) );
		// This is the callback the extension registered on the server, so tests can fire server
		// events on it directly.
		return shadowOf( _server ).getGattServerCallback();
	}

	private BluetoothGattCharacteristic characteristic()
	{
		return _server.getService( S ).getCharacteristic( C );
	}

	/** The last call to the stack: its name, then the arguments at the given indices. */
	private List<Object> last( int... indices )
	{
		// Throws if nothing reached the stack yet. After respondToRequest on request 7, last( 2, 3
		// ) gives [ "sendResponse", 7, GATT_SUCCESS ].
		Object[] call = _stack.get( _stack.size() - 1 );
		List<Object> result = new ArrayList<>( Arrays.asList( call[ 0 ] ) );
		for ( int i : indices ) result.add( ((Object[]) call[ 1 ])[ i ] );
		return result;
	}

	private JSONObject event( String code ) throws Exception
	{
		// takeStatusEvents empties the whole queue, so events of other codes taken in the same
		// pass are lost, and asking again for an already found code fails.
		for ( FREContext.StatusEvent e : FREContext.takeStatusEvents() )
		{
			// The level carries the JSON payload; an empty level is treated as an empty object.
			if ( e.code.equals( code ) ) return new JSONObject( e.level.isEmpty() ? "{}" : e.level );
		}
		fail( "no " + code );
		return null;
	}

	@Test
	public void supportAndStateFollowTheDevice() throws Exception
	{
		// With the adapter off and BLE scanning not always available, the peripheral is reported
		// unsupported.
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setBleScanAlwaysAvailable( false );
		assertFalse( is( "isSupported" ) );
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		assertTrue( is( "isSupported" ) );
		assertEquals( "on", call( "state" ).getAsString() );
		// Once the BLE feature is gone, state is "unsupported" even though the adapter is still
		// on.
		shadowOf( _pm ).setSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE, false );
		assertEquals( "unsupported", call( "state" ).getAsString() );
	}

	@Test
	public void servicesAreAddedAndRemoved() throws Exception
	{
		BluetoothGattServerCallback callback = serve();
		BluetoothGattCharacteristic c = characteristic();
		assertEquals( BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_NOTIFY, c.getProperties() );
		assertEquals( BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE, c.getPermissions() );
		assertArrayEquals( new byte[]{ 1 }, c.getValue() );

		// onServiceAdded is fired by hand; the reported uuid is the expanded form of "180d".
		callback.onServiceAdded( BluetoothGatt.GATT_SUCCESS, _server.getService( S ) );
		assertEquals( S.toString(), event( "peripheralManager:service:add" ).getJSONObject( "service" ).getString( "uuid" ) );

		// A freshly built description removes the service, so removal goes by uuid, not by the
		// object first added.
		assertTrue( is( "removeService", service() ) );
		assertNull( _server.getService( S ) );
		assertTrue( is( "addService", service() ) );
		assertTrue( is( "removeAllServices" ) );
		assertTrue( _server.getServices().isEmpty() );
	}

	@Test
	public void advertisesUntilStopped() throws Exception
	{
		shadowOf( BluetoothAdapter.getDefaultAdapter() ).setEnabled( true );
		assertTrue( is( "startAdvertising", str( "Heart" ), FREArray.newArray( service() ) ) );
		// Runs pending main-looper work, where the advertiser's start result is delivered; only
		// after that does the event and isAdvertising hold.
		shadowOf( Looper.getMainLooper() ).idle();
		event( "peripheralManager:startAdvertising" );
		assertTrue( is( "isAdvertising" ) );
		// The advertising data lists the advertised service by its expanded UUID.
		assertEquals( Arrays.asList( new android.os.ParcelUuid( S ) ), shadowOf( BluetoothAdapter.getDefaultAdapter()
				.getBluetoothLeAdvertiser() ).getLastAdvertisingData().getServiceUuids() );
		assertTrue( is( "stopAdvertising" ) );
		assertFalse( is( "isAdvertising" ) );
	}

	@Test
	public void readAndWriteRequestsAreReportedAndAnswered() throws Exception
	{
		BluetoothGattServerCallback callback = serve();
		// Requests are only answered for connected centrals, as the next test shows, so the
		// connection is made first.
		shadowOf( _server ).notifyConnection( _central );

		callback.onCharacteristicReadRequest( _central, 7, 0, characteristic() );
		JSONObject read = event( "request:read" ).getJSONObject( "request" );
		// The request id is reported as a string and passed back in that form to respondToRequest.
		assertEquals( "7", read.getString( "id" ) );
		assertEquals( "00:11:22:33:44:55", read.getJSONObject( "central" ).getString( "uuid" ) );
		assertEquals( C.toString(), read.getJSONObject( "characteristic" ).getString( "uuid" ) );
		assertTrue( is( "respondToRequest", str( "7" ), str( "success" ), bytes( 2, 3 ) ) );
		// In sendResponse, index 2 is the request id and index 3 the status; index 5 holds the
		// returned bytes.
		assertEquals( Arrays.asList( "sendResponse", 7, BluetoothGatt.GATT_SUCCESS ), last( 2, 3 ) );
		assertArrayEquals( new byte[]{ 2, 3 }, (byte[]) last( 5 ).get( 1 ) );

		// A write of { 5 } at offset 0 with a response needed; it is reported in a "requests"
		// array, its value as Base64 text.
		shadowOf( _server ).notifyOnCharacteristicWriteRequest( _central, 8, characteristic(), false, true, 0, new byte[]{ 5 } );
		JSONObject write = event( "request:write" ).getJSONArray( "requests" ).getJSONObject( 0 );
		assertEquals( "BQ==", write.getString( "value" ) );
		assertTrue( write.getBoolean( "responseNeeded" ) );
		// A null value is accepted, and the status name "writeNotPermitted" becomes
		// GATT_WRITE_NOT_PERMITTED.
		assertTrue( is( "respondToRequest", str( "8" ), str( "writeNotPermitted" ), null ) );
		assertEquals( Arrays.asList( "sendResponse", 8, BluetoothGatt.GATT_WRITE_NOT_PERMITTED ), last( 2, 3 ) );
	}

	@Test
	public void onlyKnownRequestsOfConnectedCentralsAreAnswered() throws Exception
	{
		BluetoothGattServerCallback callback = serve();
		shadowOf( _server ).notifyConnection( _central );
		callback.onCharacteristicReadRequest( _central, 7, 0, characteristic() );

		// Id 9 was never requested, so the call answers false and nothing reaches the stack.
		assertFalse( is( "respondToRequest", str( "9" ), str( "success" ), null ) );
		assertTrue( _stack.isEmpty() );
		// An unknown status name still answers the request, but with GATT_FAILURE.
		assertTrue( is( "respondToRequest", str( "7" ), str( "noSuchCode" ), null ) );
		assertEquals( Arrays.asList( "sendResponse", BluetoothGatt.GATT_FAILURE ), last( 3 ) );
		shadowOf( _server ).notifyDisconnection( _central );
		// After the central disconnects, its pending request 7 can no longer be answered.
		assertFalse( is( "respondToRequest", str( "7" ), str( "success" ), null ) );
	}

	@Test
	public void subscribedCentralsAreNotified() throws Exception
	{
		BluetoothGattServerCallback callback = serve();
		// updateValue is given a separately built description of the characteristic, so it finds
		// the server's characteristic by uuid.
		FREObject c = ((FREArray) service().getProperty( "characteristics" )).getObjectAt( 0 );
		BluetoothGattDescriptor cccd = characteristic().getDescriptor( UUID.fromString( "00002902-0000-1000-8000-00805f9b34fb" ) );

		// Writing ENABLE_NOTIFICATION_VALUE to this descriptor subscribes the central, and the
		// extension answers the write itself with success.
		callback.onDescriptorWriteRequest( _central, 3, cccd, false, true, 0, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE );
		assertEquals( Arrays.asList( "sendResponse", 3, BluetoothGatt.GATT_SUCCESS ), last( 2, 3 ) );
		assertTrue( is( "updateValue", c, bytes( 9 ) ) );
		// sendNotification takes the central's address at index 1 and the value at index 4.
		assertEquals( Arrays.asList( "sendNotification", "00:11:22:33:44:55" ), last( 1 ) );
		assertArrayEquals( new byte[]{ 9 }, (byte[]) last( 4 ).get( 1 ) );

		callback.onDescriptorWriteRequest( _central, 4, cccd, false, true, 0, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
		// Clearing drops the sendResponse from the unsubscribe, so only a notification could make
		// the stack non-empty.
		_stack.clear();
		assertTrue( is( "updateValue", c, bytes( 10 ) ) );
		assertTrue( _stack.isEmpty() );
	}
}
