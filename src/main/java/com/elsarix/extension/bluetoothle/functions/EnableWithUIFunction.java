/*
 * Exposes enableWithUI. It casts the context to BluetoothLEContext, calls the controller and wraps
 * the Boolean it gets back.
 */
package com.elsarix.extension.bluetoothle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Asks the user to turn the adapter on; returns a Boolean saying whether the request was started.
 */
public class EnableWithUIFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().enableWithUI() );
        }
        catch (Exception e)
        {
            // Any exception, including a failed cast, goes to Errors.handleException, and the
            // function then returns null rather than false.
            Errors.handleException( context, e );
        }

        return result;
    }

}
