/*
 * Wraps the v field of the BluetoothLEContext as an FREObject. The field is read directly, not
 * through the controller.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns the context's v flag.
 */
public class VDKFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.v );
        }
        catch (Exception e)
        {
            // A failed cast or newObject call goes to Errors.handleException, and the result stays
            // null.
            Errors.handleException( context, e );
        }

        return result;
    }

}
