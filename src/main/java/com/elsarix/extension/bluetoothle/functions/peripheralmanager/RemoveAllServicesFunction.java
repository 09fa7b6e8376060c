/*
 * Asks the controller's peripheral manager to remove every service from the local GATT server, and
 * returns its success flag to ActionScript.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Removes every service from the GATT server and returns a Boolean saying whether it was done.
 */
public class RemoveAllServicesFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().peripheralManager().removeAllServices() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Null rather than false when an exception was reported, so callers can tell a thrown
        // error from a refused removal.
        return result;
    }

}
