/*
 * Converts GATT characteristics between Android's bit-flag form and the name lists that
 * ActionScript uses, in both directions. toGattCharacteristic builds a server characteristic from
 * names, adding the client configuration descriptor when notify or indicate is present.
 * fromGattCharacteristic reads an Android characteristic back into names, and toJSONObject
 * serialises the result for events. Both directions walk the same parallel name and flag arrays,
 * so their order defines the mapping.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Base64;

import com.elsarix.extension.bluetoothle.BLEFREUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A characteristic as ActionScript sees it: its properties and permissions are the names that
 * ActionScript uses ("read", "notify", "readable", ...).
 */
public class Characteristic
{
	/** The Client Characteristic Configuration descriptor, which a central writes to subscribe. */
	public static final UUID CLIENT_CONFIGURATION = BLEFREUtils.uuidFromString( "2902" );

	/**
	 * Index i of the names array pairs with index i of the flags array beside it, so both arrays
	 * must keep the same length and order. A new name needs its flag at the same position.
	 */
	private static final String[] PROPERTY_NAMES = { "broadcast", "read", "writeWithoutResponse", "write", "notify", "indicate", "authenticatedSignedWrites", "extendedProperties" };
	private static final int[]    PROPERTY_FLAGS = {
			BluetoothGattCharacteristic.PROPERTY_BROADCAST,
			BluetoothGattCharacteristic.PROPERTY_READ,
			BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
			BluetoothGattCharacteristic.PROPERTY_WRITE,
			BluetoothGattCharacteristic.PROPERTY_NOTIFY,
			BluetoothGattCharacteristic.PROPERTY_INDICATE,
			BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
			BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS };

	/**
	 * Paired with PERMISSION_FLAGS by index in the same way as the property tables.
	 */
	private static final String[] PERMISSION_NAMES = { "readable", "writeable", "readEncryptionRequired", "writeEncryptionRequired" };
	private static final int[]    PERMISSION_FLAGS = {
			BluetoothGattCharacteristic.PERMISSION_READ,
			BluetoothGattCharacteristic.PERMISSION_WRITE,
			BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
			BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED };

	public UUID uuid;
	public ArrayList<String> properties = new ArrayList<>();
	public ArrayList<String> permissions = new ArrayList<>();
	/**
	 * May be null. toGattCharacteristic then leaves the Android value unset, and toJSONObject
	 * sends an empty string.
	 */
	public byte[] value;


	public BluetoothGattCharacteristic toGattCharacteristic()
	{
		// Example: properties ["read", "notify"] and permissions ["readable"] give PROPERTY_READ |
		// PROPERTY_NOTIFY (0x02 | 0x10 = 0x12) and PERMISSION_READ (0x01). Names missing from the
		// tables add nothing.
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic( uuid, flags( properties, PROPERTY_NAMES, PROPERTY_FLAGS ), flags( permissions, PERMISSION_NAMES, PERMISSION_FLAGS ) );
		if ( value != null )
		{
			characteristic.setValue( value );
		}
		// A characteristic that notifies or indicates needs the descriptor that centrals write to subscribe.
		if ( properties.contains( "notify" ) || properties.contains( "indicate" ) )
		{
			// The descriptor is made both readable and writable so that a central can set its
			// subscription and read it back.
			characteristic.addDescriptor( new BluetoothGattDescriptor( CLIENT_CONFIGURATION, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE ) );
		}
		return characteristic;
	}


	/**
	 * Only flag bits listed in the tables survive, and other bits are dropped. The value is
	 * whatever getValue holds at that moment, possibly null.
	 */
	public static Characteristic fromGattCharacteristic( BluetoothGattCharacteristic gattCharacteristic )
	{
		Characteristic characteristic = new Characteristic();
		characteristic.uuid        = gattCharacteristic.getUuid();
		characteristic.properties  = names( gattCharacteristic.getProperties(), PROPERTY_NAMES, PROPERTY_FLAGS );
		characteristic.permissions = names( gattCharacteristic.getPermissions(), PERMISSION_NAMES, PERMISSION_FLAGS );
		characteristic.value       = gattCharacteristic.getValue();
		return characteristic;
	}


	/** The value goes to ActionScript as Base64. */
	public JSONObject toJSONObject() throws JSONException
	{
		JSONObject object = new JSONObject();
		object.put( "uuid", uuid.toString() );
		object.put( "properties", new JSONArray( properties ) );
		object.put( "permissions", new JSONArray( permissions ) );
		// NO_WRAP keeps the Base64 on one line. A null value and an empty value both come out as
		// "".
		object.put( "value", value == null ? "" : Base64.encodeToString( value, Base64.NO_WRAP ) );
		return object;
	}


	/**
	 * ORs the flag of every known name found in names. Duplicates change nothing, and an empty
	 * list gives 0.
	 */
	private static int flags( ArrayList<String> names, String[] allNames, int[] allFlags )
	{
		int flags = 0;
		for ( int i = 0; i < allNames.length; ++i )
		{
			if ( names.contains( allNames[ i ] ) )
			{
				flags |= allFlags[ i ];
			}
		}
		return flags;
	}


	/**
	 * The reverse of flags: 0x12 with the property tables gives ["read", "notify"], always in
	 * table order whatever order the bits were set in.
	 */
	private static ArrayList<String> names( int flags, String[] allNames, int[] allFlags )
	{
		ArrayList<String> names = new ArrayList<>();
		for ( int i = 0; i < allNames.length; ++i )
		{
			if ( (flags & allFlags[ i ]) != 0 )
			{
				names.add( allNames[ i ] );
			}
		}
		return names;
	}

}
