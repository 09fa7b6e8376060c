/*
 * Keeps one remote device and its GATT client. connect opens the client; the other calls look
 * services and characteristics up in it and start requests. The shared _gattCallback turns
 * Android's asynchronous answers into events sent through the extension context. Order matters:
 * characteristics are found only after a connection and a finished discoverServices round, and
 * subscriptions end in a descriptor write whose callback names the event. A disconnection closes
 * the client and clears _gatt, after which every call except connect returns false.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.UUID;

/**
 * A discovered remote device and the GATT client connection to it. Each call answers whether the
 * operation was started; its result comes later as a "peripheral:..." event (":error" when the
 * GATT status is not success).
 */
public class Peripheral
{
	public static final String TAG = Peripheral.class.getSimpleName();

	public int identifier;
	public BluetoothDevice device;
	public int rssi;


	/**
	 * The context is kept for the life of the Peripheral; device must be set before connect is
	 * called, since connect dereferences it.
	 */
	public Peripheral( IExtensionContext extContext )
	{
		_extContext = extContext;
	}


	public boolean connect()
	{
		Logger.d( TAG, "connect()" );
		// autoConnect is false, so Android makes one direct connection attempt. The client is
		// stored in _gatt at once, and the outcome arrives in onConnectionStateChange.
		_gatt = device.connectGatt( _extContext.getActivity(), false, _gattCallback );
		return _gatt != null;
	}


	public boolean disconnect()
	{
		Logger.d( TAG, "disconnect()" );
		if ( _gatt != null )
		{
			// True only means a disconnect was requested on an existing client. The
			// peripheral:disconnect event and the release of _gatt follow in
			// onConnectionStateChange.
			_gatt.disconnect();
			return true;
		}
		return false;
	}


	public boolean discoverServices()
	{
		Logger.d( TAG, "discoverServices()" );
		return (_gatt != null) && _gatt.discoverServices();
	}


	/** Android discovers the characteristics with their service, so the event is sent straight away. */
	public boolean discoverCharacteristics( UUID serviceUuid )
	{
		Logger.d( TAG, "discoverCharacteristics( %s )", serviceUuid );
		// getService looks only among services that a finished discoverServices round has found.
		// Before that, this returns false and sends nothing.
		BluetoothGattService service = (_gatt != null) ? _gatt.getService( serviceUuid ) : null;
		if ( service != null )
		{
			_extContext.dispatchEvent( "peripheral:discoverCharacteristics", PeripheralEvent.formatServiceForEvent( this, service ) );
			return true;
		}
		return false;
	}


	public boolean readValueForCharacteristic( UUID serviceUuid, UUID characteristicUuid )
	{
		Logger.d( TAG, "readValueForCharacteristic( %s, %s )", serviceUuid, characteristicUuid );
		BluetoothGattCharacteristic characteristic = getCharacteristic( serviceUuid, characteristicUuid );
		// getCharacteristic returns null whenever _gatt is null, so _gatt is set when
		// readCharacteristic runs. The value returns in onCharacteristicRead as
		// peripheral:characteristic:updated.
		return (characteristic != null) && _gatt.readCharacteristic( characteristic );
	}


	public boolean writeValueForCharacteristic( UUID serviceUuid, UUID characteristicUuid, byte[] value )
	{
		Logger.d( TAG, "writeValueForCharacteristic( %s, %s, ... )", serviceUuid, characteristicUuid );
		BluetoothGattCharacteristic characteristic = getCharacteristic( serviceUuid, characteristicUuid );
		if ( characteristic != null )
		{
			// The bytes are stored on the characteristic object that writeCharacteristic sends.
			// onCharacteristicWrite later reports the outcome as peripheral:characteristic:write.
			characteristic.setValue( value );
			return _gatt.writeCharacteristic( characteristic );
		}
		return false;
	}


	public boolean subscribeToCharacteristic( UUID serviceUuid, UUID characteristicUuid )
	{
		Logger.d( TAG, "subscribeToCharacteristic( %s, %s )", serviceUuid, characteristicUuid );
		return setNotification( serviceUuid, characteristicUuid, true );
	}


	public boolean unsubscribeToCharacteristic( UUID serviceUuid, UUID characteristicUuid )
	{
		Logger.d( TAG, "unsubscribeToCharacteristic( %s, %s )", serviceUuid, characteristicUuid );
		return setNotification( serviceUuid, characteristicUuid, false );
	}


	private BluetoothGattCharacteristic getCharacteristic( UUID serviceUuid, UUID characteristicUuid )
	{
		BluetoothGattService service = (_gatt != null) ? _gatt.getService( serviceUuid ) : null;
		return (service != null) ? service.getCharacteristic( characteristicUuid ) : null;
	}


	/**
	 * Turns notifications on or off locally, then writes the characteristic's 0x2902 descriptor so
	 * that the remote device starts or stops sending them. Indications are used when the
	 * characteristic indicates but does not notify.
	 */
	private boolean setNotification( UUID serviceUuid, UUID characteristicUuid, boolean enable )
	{
		BluetoothGattCharacteristic characteristic = getCharacteristic( serviceUuid, characteristicUuid );
		// The local switch comes first because Android passes incoming notifications to
		// onCharacteristicChanged only for characteristics enabled this way, even once the remote
		// device sends them.
		if ( (characteristic == null) || !_gatt.setCharacteristicNotification( characteristic, enable ) )
		{
			return false;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor( Characteristic.CLIENT_CONFIGURATION );
		if ( descriptor == null )
		{
			return false;
		}
		// The descriptor bytes are the standard ones: 0x00 0x00 disables, 0x01 0x00 enables
		// notifications and 0x02 0x00 enables indications. A characteristic that supports both
		// gets notifications.
		if ( !enable )
		{
			descriptor.setValue( BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
		}
		else if ( (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 )
		{
			descriptor.setValue( BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE );
		}
		else
		{
			descriptor.setValue( BluetoothGattDescriptor.ENABLE_INDICATION_VALUE );
		}
		// True means the write was queued. onDescriptorWrite reads these bytes back to choose
		// between the subscribe and unsubscribe events.
		return _gatt.writeDescriptor( descriptor );
	}


	/**
	 * Turns one GATT answer into an event. GATT_SUCCESS (0) sends eventName with the
	 * characteristic, and any other status sends eventName plus ":error" with the status; a failed
	 * write, for example, gives peripheral:characteristic:write:error.
	 */
	private void dispatchResult( String eventName, int status, BluetoothGattCharacteristic characteristic )
	{
		if ( status == BluetoothGatt.GATT_SUCCESS )
		{
			_extContext.dispatchEvent( eventName, PeripheralEvent.formatCharacteristicForEvent( this, characteristic ) );
		}
		else
		{
			_extContext.dispatchEvent( eventName + ":error",
					PeripheralEvent.formatErrorForEvent( this, "GATT error for characteristic " + characteristic.getUuid(), status ) );
		}
	}


	/**
	 * One callback object serves every client that connect creates, so Peripheral.this identifies
	 * the device in all of its events.
	 */
	private final BluetoothGattCallback _gattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange( BluetoothGatt gatt, int status, int newState )
		{
			Logger.d( TAG, "onConnectionStateChange( ..., %d, %d )", status, newState );
			if ( status != BluetoothGatt.GATT_SUCCESS )
			{
				// A failed connection, or a lost link.
				_extContext.dispatchEvent( "peripheral:connect:error", PeripheralEvent.formatErrorForEvent( Peripheral.this, "Connection failed", status ) );
			}
			else if ( newState == BluetoothProfile.STATE_CONNECTED )
			{
				_extContext.dispatchEvent( "peripheral:connect", PeripheralEvent.formatForEvent( Peripheral.this ) );
			}
			else if ( newState == BluetoothProfile.STATE_DISCONNECTED )
			{
				_extContext.dispatchEvent( "peripheral:disconnect", PeripheralEvent.formatForEvent( Peripheral.this ) );
			}
			// This check is separate from the chain above, so a failed link that ends in
			// STATE_DISCONNECTED is both reported as connect:error and released.
			if ( newState == BluetoothProfile.STATE_DISCONNECTED )
			{
				// The next connect makes a new client, so this one is released.
				gatt.close();
				// Only the client that is still current is cleared, so a late callback from an
				// older client cannot drop a newer connection made by connect.
				if ( _gatt == gatt )
				{
					_gatt = null;
				}
			}
		}

		@Override
		public void onServicesDiscovered( BluetoothGatt gatt, int status )
		{
			Logger.d( TAG, "onServicesDiscovered( ..., %d )", status );
			// On success every discovered service goes out in one peripheral:discoverServices
			// event, and from then on getService can find them.
			if ( status == BluetoothGatt.GATT_SUCCESS )
			{
				_extContext.dispatchEvent( "peripheral:discoverServices", PeripheralEvent.formatServicesForEvent( Peripheral.this, gatt.getServices() ) );
			}
			else
			{
				_extContext.dispatchEvent( "peripheral:discoverServices:error", PeripheralEvent.formatErrorForEvent( Peripheral.this, "Service discovery failed", status ) );
			}
		}

		@Override
		public void onCharacteristicRead( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
		{
			Logger.d( TAG, "onCharacteristicRead( ..., %s, %d )", characteristic.getUuid(), status );
			dispatchResult( "peripheral:characteristic:updated", status, characteristic );
		}

		@Override
		public void onCharacteristicChanged( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic )
		{
			Logger.d( TAG, "onCharacteristicChanged( ..., %s )", characteristic.getUuid() );
			// Notifications carry no status, so they are treated as successful and share the read
			// event name. ActionScript therefore handles reads and subscribed updates the same
			// way.
			dispatchResult( "peripheral:characteristic:updated", BluetoothGatt.GATT_SUCCESS, characteristic );
		}

		@Override
		public void onCharacteristicWrite( BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status )
		{
			Logger.d( TAG, "onCharacteristicWrite( ..., %s, %d )", characteristic.getUuid(), status );
			dispatchResult( "peripheral:characteristic:write", status, characteristic );
		}

		@Override
		public void onDescriptorWrite( BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status )
		{
			Logger.d( TAG, "onDescriptorWrite( ..., %s, %d )", descriptor.getUuid(), status );
			// Only writes of the 0x2902 descriptor produce events; other descriptor writes are
			// logged and go no further.
			if ( Characteristic.CLIENT_CONFIGURATION.equals( descriptor.getUuid() ) )
			{
				byte[] value = descriptor.getValue();
				// The first byte tells enable from disable. 0x01 (notify) or 0x02 (indicate) gives
				// subscribe, 0x00 gives unsubscribe, and a null or empty value also counts as
				// unsubscribe.
				boolean subscribed = (value != null) && (value.length > 0) && (value[ 0 ] != 0);
				dispatchResult( subscribed ? "peripheral:characteristic:subscribe" : "peripheral:characteristic:unsubscribe",
						status, descriptor.getCharacteristic() );
			}
		}
	};


	/**
	 * Null until connect and again after the disconnect callback. Every public method checks it,
	 * directly or through getCharacteristic, before use.
	 */
	private BluetoothGatt _gatt;
	/**
	 * Supplies the Activity for connectGatt and sends every event this Peripheral produces.
	 */
	private IExtensionContext _extContext;

}
