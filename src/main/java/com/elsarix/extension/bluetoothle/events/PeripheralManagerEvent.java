/*
 * Builds the JSON strings for the peripheral manager's events. State goes through
 * BluetoothLEEvent, and errors go through formatServiceForEvent.
 */
package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;

import org.json.JSONObject;

/**
 * The data of the peripheralManager:* events, as JSON strings.
 */
public class PeripheralManagerEvent
{

	public static String formatStateForEvent( String state )
	{
		return BluetoothLEEvent.formatStateForEvent( state );
	}


	public static String formatErrorForEvent( String error, int errorCode )
	{
		// A null service leaves out the service key. For example, error busy with code 1 gives
		// {"error":"busy","errorCode":1}.
		return formatServiceForEvent( null, error, errorCode );
	}


	/** The service, when there is one, with the error and its code. */
	public static String formatServiceForEvent( Service service, String error, int errorCode )
	{
		try
		{
			JSONObject object = new JSONObject();
			if ( service != null )
			{
				object.put( "service", service.toJSONObject() );
			}
			object.put( "error", error );
			object.put( "errorCode", errorCode );
			return object.toString();
		}
		catch ( Exception e )
		{
			// Any exception, including one from service.toJSONObject, makes the method return {}
			// instead of a partial object.
			Errors.handleException( e );
		}
		return "{}";
	}

}
