package com.elsarix.extension.bluetoothle.events;

import com.elsarix.extension.bluetoothle.utils.Errors;

import org.json.JSONException;
import org.json.JSONObject;

public class CentralManagerEvent
{

	/** The adapter state as the event's data: {"state":"on"}. */
	public static String formatStateForEvent( String state )
	{
		JSONObject object = new JSONObject();
		try
		{
			object.put( "state", state );
		}
		catch ( JSONException e )
		{
			Errors.handleException( e );
		}
		return object.toString();
	}

}
