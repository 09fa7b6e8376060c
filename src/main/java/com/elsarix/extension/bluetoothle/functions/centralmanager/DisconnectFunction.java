/*
 * Passes args[0], read as an int identifier, to the central manager's disconnect, and wraps its
 * Boolean answer as an FREObject.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Disconnects the peripheral whose identifier is args[0]; returns false for an unknown identifier.
 */
public class DisconnectFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().centralManager().disconnect( args[0].getAsInt() ) );
        }
        catch (Exception e)
        {
            // A missing or non-int argument throws before disconnect is reached; the exception is
            // handled here, and null is returned.
            Errors.handleException( context, e );
        }

        return result;
    }

}
