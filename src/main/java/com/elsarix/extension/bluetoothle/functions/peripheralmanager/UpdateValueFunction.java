/*
 * Pushes a new value for a local characteristic. The characteristic object and ByteArray from
 * ActionScript are converted, then the peripheral manager sets the value and notifies subscribed
 * centrals.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Sets the characteristic in args[0] to the ByteArray args[1] and notifies the centrals subscribed
 * to it. Returns a Boolean.
 */
public class UpdateValueFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            // The characteristic and the data are both converted before the manager call. A
            // failure in either goes to the catch, and no central is notified.
            Characteristic characteristic = BLEFREUtils.characteristicFromFREObject( args[0] );
            byte[] data = BLEFREUtils.byteArrayToBytes( (FREByteArray) args[1] );

            // The returned Boolean is whatever updateValue reports; the call returns null instead
            // when an exception was caught.
            result = FREObject.newObject( ec.controller().peripheralManager().updateValue( characteristic, data ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
