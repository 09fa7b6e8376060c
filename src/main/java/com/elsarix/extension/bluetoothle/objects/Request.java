/*
 * Holds one read or write request that a central sent, and turns the response name chosen for it
 * into the status code returned for it. statusFromResponse is static and keeps no state.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothGatt;

/**
 * A read or write request from a central, kept until the app responds to it.
 */
public class Request
{
	public int id;
	public int offset;
	public Characteristic characteristic;
	public Central central;
	public byte[] value;
	public boolean preparedWrite;
	/**
	 * Whether the central expects a reply; when false there is nothing to answer.
	 */
	public boolean responseNeeded;


	/**
	 * Maps a response code name (the ATT errors' names) to a GATT status. An unknown name gives
	 * GATT_FAILURE. BluetoothGatt has no constant for an invalid handle or PDU, so those give
	 * their ATT error codes.
	 */
	public static int statusFromResponse( String response )
	{
		// A switch on a String calls hashCode on it, so a null response throws
		// NullPointerException instead of reaching default. An unmatched name such as "busy" gives
		// GATT_FAILURE.
		switch ( response )
		{
			case "success":                     return BluetoothGatt.GATT_SUCCESS;
			case "invalidHandle":               return 0x01;
			case "readNotPermitted":            return BluetoothGatt.GATT_READ_NOT_PERMITTED;
			case "writeNotPermitted":           return BluetoothGatt.GATT_WRITE_NOT_PERMITTED;
			case "invalidPdu":                  return 0x04;
			case "insufficientAuthentication":  return BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION;
			case "requestNotSupported":         return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED;
			case "invalidOffset":               return BluetoothGatt.GATT_INVALID_OFFSET;
			case "insufficientAuthorization":   return BluetoothGatt.GATT_INSUFFICIENT_AUTHORIZATION;
			case "invalidAttributeValueLength": return BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH;
			case "insufficientEncryption":      return BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION;
			default:                            return BluetoothGatt.GATT_FAILURE;
		}
	}

}
