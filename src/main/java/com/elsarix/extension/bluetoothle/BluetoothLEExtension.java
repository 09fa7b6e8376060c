/*
 * Serves as the extension entry point that creates a BluetoothLEContext for every createContext
 * call. Only the latest context is kept in the static field.
 */
package com.elsarix.extension.bluetoothle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class BluetoothLEExtension implements FREExtension 
{
	public static String 	ID 		= "com.elsarix.BluetoothLE";
	public static FREContext context;
	
	@Override
	public FREContext createContext(String contextType) 
	{
		// A second call replaces the stored reference and does not dispose the earlier context.
		context = new BluetoothLEContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

	@Override
	public void initialize() 
	{
	}

}
