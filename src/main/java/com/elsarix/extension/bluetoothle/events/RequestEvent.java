/*
 * Serialises GATT server requests into event data. Both public methods wrap the output of
 * requestToJSONObject together with the request id as a string: the read form puts one request
 * under request, the write form puts a list under requests. Any exception goes to
 * Errors.handleException, and the result becomes {}.
 */
package com.elsarix.extension.bluetoothle.events;

import android.util.Base64;

import com.elsarix.extension.bluetoothle.objects.Request;
import com.elsarix.extension.bluetoothle.utils.Errors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The data of the request:read and request:write events, as JSON strings. A request's id is a
 * string, the form that respondToRequest takes back.
 */
public class RequestEvent
{

	public static String formatRequestForEvent( int requestId, Request request )
	{
		try
		{
			JSONObject object = new JSONObject();
			// Request id 7 is sent as the string "7".
			object.put( "id", String.valueOf( requestId ) );
			object.put( "request", requestToJSONObject( request ) );
			return object.toString();
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		return "{}";
	}


	public static String formatWriteRequestsForEvent( int requestId, List<Request> requests )
	{
		try
		{
			JSONArray requestsArray = new JSONArray();
			for ( Request request : requests )
			{
				requestsArray.put( requestToJSONObject( request ) );
			}
			JSONObject object = new JSONObject();
			object.put( "id", String.valueOf( requestId ) );
			object.put( "requests", requestsArray );
			return object.toString();
		}
		catch ( Exception e )
		{
			Errors.handleException( e );
		}
		return "{}";
	}


	/**
	 * Reads the request's central uuid, id, offset, characteristic, value and the two flags. value
	 * is Base64 without line breaks, so bytes 1, 2, 3 become AQID, and a null value becomes an
	 * empty string.
	 */
	private static JSONObject requestToJSONObject( Request request ) throws JSONException
	{
		JSONObject central = new JSONObject();
		central.put( "uuid", request.central.uuid );

		JSONObject object = new JSONObject();
		object.put( "id", String.valueOf( request.id ) );
		object.put( "offset", request.offset );
		object.put( "characteristic", request.characteristic.toJSONObject() );
		object.put( "central", central );
		object.put( "value", request.value == null ? "" : Base64.encodeToString( request.value, Base64.NO_WRAP ) );
		object.put( "preparedWrite", request.preparedWrite );
		object.put( "responseNeeded", request.responseNeeded );
		return object;
	}

}
