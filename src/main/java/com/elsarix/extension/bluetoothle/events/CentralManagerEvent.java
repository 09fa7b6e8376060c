/*
 * Formats state events by delegating to BluetoothLEEvent, so both produce the same format.
 */
package com.elsarix.extension.bluetoothle.events;

public class CentralManagerEvent
{

	/** The adapter state as the event's data: {"state":"on"}. */
	public static String formatStateForEvent( String state )
	{
		return BluetoothLEEvent.formatStateForEvent( state );
	}

}
