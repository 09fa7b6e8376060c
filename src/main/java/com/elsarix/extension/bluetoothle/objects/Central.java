/*
 * Wraps a remote BluetoothDevice as a Central whose only state is the device's address, copied
 * once by fromBluetoothDevice.
 */
package com.elsarix.extension.bluetoothle.objects;

import android.bluetooth.BluetoothDevice;

/**
 * A remote central that connected to this peripheral. Its uuid is the device address.
 */
public class Central
{
	public String uuid;


	public static Central fromBluetoothDevice( BluetoothDevice device )
	{
		Central central = new Central();
		central.uuid = device.getAddress();
		return central;
	}

}
