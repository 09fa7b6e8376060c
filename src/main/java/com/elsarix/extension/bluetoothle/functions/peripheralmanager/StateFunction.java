/*
 * Returns the controller's Bluetooth state name to ActionScript as a String.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns the state as a String, the controller's: "on", "off", "resetting", "unsupported",
 * "unauthorized" or "unknown".
 */
public class StateFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            // The state is read from the controller itself, not from peripheralManager(), so it
            // does not depend on initialise having been called.
            result = FREObject.newObject( ec.controller().getState() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
