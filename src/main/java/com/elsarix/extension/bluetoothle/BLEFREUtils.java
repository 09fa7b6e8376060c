/*
 * Converts ActionScript-side FRE objects into the extension's Service and Characteristic models.
 * It also expands and shortens Bluetooth UUIDs, and turns Android bond and adapter state codes
 * into the strings sent to ActionScript. serviceFromFREObject builds each characteristic through
 * characteristicFromFREObject, which copies the value bytes through byteArrayToBytes. Conversion
 * errors are swallowed, so callers get back a possibly half-filled object instead of an exception.
 */
package com.elsarix.extension.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class BLEFREUtils
{

	/**
	 * Keeps bits 32 to 47 of the UUID. For example, 0000abcd-0000-1000-8000-00805f9b34fb has high
	 * bits 0x0000abcd00001000, the mask leaves 0x0000abcd00000000, and the shift gives 0xabcd
	 * (43981).
	 */
	public static int getAssignedNumber(UUID uuid) {
		//  Since the base bluetooth UUID is specified to be     0x0000xxxx-0000-1000-8000-00805F9B34FB, just get the xxxx
		return (int) ((uuid.getMostSignificantBits() & 0x0000FFFF00000000L) >> 32);
	}

	/**
	 * Only a 4-character short form is expanded, so "abcd" becomes
	 * 0000abcd-0000-1000-8000-00805f9b34fb. Other lengths go to UUID.fromString, which throws
	 * IllegalArgumentException on malformed text.
	 */
	public static UUID uuidFromString(String uuidString) {
		if (uuidString.length() == 4) {
			return UUID.fromString("0000" + uuidString + "-0000-1000-8000-00805f9b34fb");
		} else {
			return UUID.fromString(uuidString);
		}
	}

	public static Service serviceFromFREObject( FREObject object ) {
		Service service = new Service();
		// A missing property, a bad UUID or a wrong cast jumps to the empty catch, so every later
		// field keeps its initial value.
		try
		{
			service.uuid    	= uuidFromString( object.getProperty("uuid").getAsString() );
			service.isPrimary   = object.getProperty("isPrimary").getAsBool();

			FREArray characteristics = (FREArray) object.getProperty("characteristics");
			for ( int i=0; i<characteristics.getLength(); ++i )
			{
				service.characteristics.add( characteristicFromFREObject( characteristics.getObjectAt( i ) ) );
			}
		}
		catch (Exception e)
		{
		}
		return service;
	}



	public static Characteristic characteristicFromFREObject( FREObject object ) {
		Characteristic characteristic = new Characteristic();
		try
		{
			characteristic.uuid 		= uuidFromString( object.getProperty("uuid").getAsString() );
			// The string arrays are wrapped in new ArrayLists, so the lists stay changeable.
			characteristic.properties	= new ArrayList<>( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray) object.getProperty("properties") ) ) );
			characteristic.permissions	= new ArrayList<>( Arrays.asList( FREUtils.GetObjectAsArrayOfStrings( (FREArray) object.getProperty("permissions") ) ) );
			characteristic.value		= byteArrayToBytes( (FREByteArray) object.getProperty("value") );
		}
		catch (Exception e)
		{
		}
		return characteristic;
	}



	public static byte[] byteArrayToBytes( FREByteArray byteArray ) throws Exception {
		try
		{
			// acquire must come before getLength and getBytes. The bytes are copied into a new
			// array so the result outlives release.
			byteArray.acquire();
			byte[] bytes = new byte[ (int)byteArray.getLength() ];
			byteArray.getBytes().get(bytes);
			byteArray.release();
			return bytes;
		}
		catch (Exception e)
		{
			// Callers get null here rather than an exception.
			return null;
		}
	}



	/**
	 * Reports bond states as connection words. Any other code gives "unknown".
	 */
	public static String peripheralBondStateToString(int state)
	{
		String stateStr = "unknown";
		switch( state )
		{
			case BluetoothDevice.BOND_NONE: 	stateStr = "disconnected"; 	break;
			case BluetoothDevice.BOND_BONDING: 	stateStr = "connecting"; 	break;
			case BluetoothDevice.BOND_BONDED: 	stateStr = "connected"; 	break;

		}
		return stateStr;
	}



	/**
	 * Any value not listed, such as the ERROR default used by the controller's state receiver,
	 * gives "unknown".
	 */
	public static String stateToString(int state)
	{
		String stateStr = "unknown";
		switch( state )
		{
			// Connection states are only reported while the adapter is on
			case BluetoothAdapter.STATE_DISCONNECTED:
			case BluetoothAdapter.STATE_CONNECTING:
			case BluetoothAdapter.STATE_CONNECTED:
			case BluetoothAdapter.STATE_DISCONNECTING:	stateStr = "on";	break;
			case BluetoothAdapter.STATE_OFF: 		stateStr = "off";		break;
			case BluetoothAdapter.STATE_ON:  		stateStr = "on";		break;
			// Both transition states are reported as "resetting".
			case BluetoothAdapter.STATE_TURNING_OFF:  stateStr = "resetting";	break;
			case BluetoothAdapter.STATE_TURNING_ON:   stateStr = "resetting";	break;

		}
		return stateStr;
	}

}
