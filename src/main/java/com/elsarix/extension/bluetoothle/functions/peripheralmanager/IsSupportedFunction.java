/*
 * Asks the peripheral manager whether this device can act as a peripheral and returns the answer
 * as a Boolean.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns a Boolean: whether this device can act as a peripheral (it has an LE advertiser).
 */
public class IsSupportedFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().peripheralManager().isSupported() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // A thrown exception is reported through Errors and leaves the result null, which
        // ActionScript receives in place of a Boolean.
        return result;
    }

}
