/*
 * Calls initialise on the central manager. It always returns null, because result is never
 * assigned, so the caller learns nothing about success from the return value.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Initialises the central manager. Returns nothing.
 */
public class InitialiseFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            ec.controller().centralManager().initialise();
        }
        catch (Exception e)
        {
            // Exceptions, including a failed cast to BluetoothLEContext, are passed on to
            // Errors.handleException with the context.
            Errors.handleException( context, e );
        }

        return result;
    }

}
