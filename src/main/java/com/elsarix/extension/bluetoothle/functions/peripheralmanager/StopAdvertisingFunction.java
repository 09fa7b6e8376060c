/*
 * Asks the peripheral manager to stop advertising and returns its success flag as an ActionScript
 * Boolean.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Stops advertising and returns a Boolean saying whether it was stopped.
 */
public class StopAdvertisingFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().peripheralManager().stopAdvertising() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Stays null when an exception was reported, which ActionScript receives in place of a
        // Boolean.
        return result;
    }

}
