/*
 * Stops the scan through the central manager. It casts the context to BluetoothLEContext and wraps
 * the Boolean that stopScan returns.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Stops the scan; returns the central manager's Boolean answer.
 */
public class StopScanFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            result = FREObject.newObject( ec.controller().centralManager().stopScan() );
        }
        catch (Exception e)
        {
            // A failed cast or call is handed to Errors.handleException with the context, and null
            // is returned instead of a Boolean.
            Errors.handleException( context, e );
        }

        return result;
    }

}
