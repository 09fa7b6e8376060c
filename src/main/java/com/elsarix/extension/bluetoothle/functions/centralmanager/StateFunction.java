/*
 * Asks the controller, not the central manager, for the state, so it returns the same String as
 * the top-level state function.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns the adapter state String, as the central manager sees it.
 */
public class StateFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().getState() );
        }
        catch (Exception e)
        {
            // Any exception goes to Errors.handleException, and the caller receives null instead
            // of a state String.
            Errors.handleException( context, e );
        }

        return result;
    }

}
