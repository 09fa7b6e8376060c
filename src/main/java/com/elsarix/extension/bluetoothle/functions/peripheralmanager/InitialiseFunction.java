/*
 * Asks the controller's peripheral manager to open the GATT server, and reports any exception
 * through Errors.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Opens the GATT server. Returns nothing.
 */
public class InitialiseFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            ec.controller().peripheralManager().initialise();
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        // Always null, whether initialise succeeded or threw; ActionScript learns of failures only
        // through Errors.handleException.
        return null;
    }

}
