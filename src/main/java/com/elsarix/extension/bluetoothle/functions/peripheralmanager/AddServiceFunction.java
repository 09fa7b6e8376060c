/*
 * Converts the ActionScript service object in args[0] into a Service and hands it to the
 * controller's peripheral manager to be added to the local GATT server.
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
 * Adds the service in args[0] to the GATT server and returns a Boolean saying whether it was added.
 */
public class AddServiceFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            // A conversion failure throws before the peripheral manager is reached, so the service
            // is not added and the call returns null instead of false.
            Service service = BLEFREUtils.serviceFromFREObject( args[0] );

            result = FREObject.newObject( ec.controller().peripheralManager().addService( service ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
