/*
 * Returns BluetoothLEContext.IMPLEMENTATION as a String. It reads no context state, so there is no
 * cast and any context works.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns the name of this implementation.
 */
public class ImplementationFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            result = FREObject.newObject( BluetoothLEContext.IMPLEMENTATION );
        }
        catch (Exception e)
        {
            // Only newObject can throw here; the result then stays null.
            Errors.handleException( context, e );
        }

        return result;
    }

}
