/*
 * Reads the controller's current Bluetooth permission status and returns its String name to
 * ActionScript.
 */
package com.elsarix.extension.bluetoothle.functions.permissions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Returns the authorisation status String: "authorised", "should_explain" or "not_determined".
 */
public class AuthorisationStatusFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().authorisationStatus() );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        // Null when an exception was reported, so ActionScript should treat null as distinct from
        // any of the three status names.
        return result;
    }

}
