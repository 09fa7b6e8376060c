/*
 * Converts the ActionScript service in args[0] into a Service and asks the peripheral manager to
 * remove it from the local GATT server.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Removes the service with the uuid of args[0] and returns a Boolean saying whether it was removed.
 */
public class RemoveServiceFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            // The full object is converted here, so a malformed service throws before the manager
            // is called, and the result is null rather than false.
            Service service = BLEFREUtils.serviceFromFREObject( args[0] );

            result = FREObject.newObject( ec.controller().peripheralManager().removeService( service ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
