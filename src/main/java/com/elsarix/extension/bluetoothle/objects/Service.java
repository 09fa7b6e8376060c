/*
 * Mirrors a GATT service as a plain object and converts it three ways: into a platform
 * BluetoothGattService to publish, back from one the platform reports, and into JSON for the AIR
 * side. Each conversion hands every characteristic to Characteristic's matching method and keeps
 * the list order.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public class Service
{
	public UUID uuid;
	/**
	 * Defaults to primary; fromGattService sets false for any type other than
	 * SERVICE_TYPE_PRIMARY.
	 */
	public boolean isPrimary = true;
	public ArrayList<Characteristic> characteristics = new ArrayList<>();


	public BluetoothGattService toGattService()
	{
		BluetoothGattService service = new BluetoothGattService( uuid,
				isPrimary ? BluetoothGattService.SERVICE_TYPE_PRIMARY : BluetoothGattService.SERVICE_TYPE_SECONDARY );
		for ( Characteristic characteristic : characteristics )
		{
			service.addCharacteristic( characteristic.toGattCharacteristic() );
		}
		return service;
	}


	public static Service fromGattService( BluetoothGattService gattService )
	{
		Service service = new Service();
		service.uuid      = gattService.getUuid();
		service.isPrimary = gattService.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
		for ( BluetoothGattCharacteristic characteristic : gattService.getCharacteristics() )
		{
			service.characteristics.add( Characteristic.fromGattCharacteristic( characteristic ) );
		}
		return service;
	}


	public JSONObject toJSONObject() throws JSONException
	{
		JSONArray characteristicsArray = new JSONArray();
		for ( Characteristic characteristic : characteristics )
		{
			characteristicsArray.put( characteristic.toJSONObject() );
		}
		JSONObject object = new JSONObject();
		// uuid must be set before this call, or uuid.toString() throws NullPointerException.
		object.put( "uuid", uuid.toString() );
		object.put( "isPrimary", isPrimary );
		object.put( "characteristics", characteristicsArray );
		return object;
	}

}
