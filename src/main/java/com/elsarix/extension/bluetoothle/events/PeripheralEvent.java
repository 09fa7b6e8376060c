/*
 * Turns a peripheral, and what happened to it, into a JSON string for an event. Every public
 * method starts from the private formatForEvent, which writes the shared fields plus at most one
 * extra key, and then adds its own fields. Services and characteristics are converted through
 * Service and Characteristic. A JSONException goes to Errors.handleException, and the method still
 * returns whatever was built so far.
 */
package com.elsarix.extension.bluetoothle.events;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Event data for a peripheral: its identifier, uuid (the device address), name and rssi, plus what
 * the event is about.
 */
public class PeripheralEvent
{

	/**
	 * Only the shared fields, with no extra key.
	 */
	public static String formatForEvent( Peripheral peripheral )
	{
		return formatForEvent( peripheral, null, null ).toString();
	}


	/** "services": each discovered service with its characteristics. */
	public static String formatServicesForEvent( Peripheral peripheral, List<BluetoothGattService> services )
	{
		// If one conversion throws, the array keeps the services converted before it and is still
		// sent under services.
		JSONArray array = new JSONArray();
		try
		{
			for ( BluetoothGattService service : services )
			{
				array.put( Service.fromGattService( service ).toJSONObject() );
			}
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
		}
		return formatForEvent( peripheral, "services", array ).toString();
	}


	/** "service": one service with its characteristics. */
	public static String formatServiceForEvent( Peripheral peripheral, BluetoothGattService service )
	{
		// On failure the service is left out and only the shared fields are returned.
		try
		{
			return formatForEvent( peripheral, "service", Service.fromGattService( service ).toJSONObject() ).toString();
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
			return formatForEvent( peripheral );
		}
	}


	/** "characteristic": the characteristic and its value (Base64), with the uuid of its service in "serviceUuid". */
	public static String formatCharacteristicForEvent( Peripheral peripheral, BluetoothGattCharacteristic characteristic )
	{
		JSONObject object = formatForEvent( peripheral, null, null );
		try
		{
			// A characteristic with no service gives an empty serviceUuid rather than a missing
			// key.
			object.put( "serviceUuid", characteristic.getService() == null ? "" : characteristic.getService().getUuid().toString() );
			object.put( "characteristic", Characteristic.fromGattCharacteristic( characteristic ).toJSONObject() );
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
		}
		return object.toString();
	}


	/** "error" and "errorCode" (the GATT status). */
	public static String formatErrorForEvent( Peripheral peripheral, String error, int errorCode )
	{
		// The error text is the extra key, then errorCode is added. For example, error timeout
		// with code 133 gives the shared fields plus "error":"timeout","errorCode":133.
		JSONObject object = formatForEvent( peripheral, "error", error );
		try
		{
			object.put( "errorCode", errorCode );
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
		}
		return object.toString();
	}


	private static JSONObject formatForEvent( Peripheral peripheral, String key, Object value )
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put( "identifier", peripheral.identifier );
			object.put( "uuid", peripheral.device.getAddress() );
			// A device without a name gives an empty string, so name is a string even then.
			object.put( "name", peripheral.device.getName() == null ? "" : peripheral.device.getName() );
			object.put( "rssi", peripheral.rssi );
			if ( key != null )
			{
				object.put( key, value );
			}
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
		}
		return object;
	}

}
