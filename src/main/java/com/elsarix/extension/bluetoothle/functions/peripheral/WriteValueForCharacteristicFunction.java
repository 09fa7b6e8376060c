/*
 * Sends bytes to a remote characteristic. The peripheral and UUIDs come from args[0] to args[2],
 * and the ByteArray in args[3] is copied into a Java byte array. The peripheral sets that array on
 * the characteristic and starts a GATT write whose outcome comes back as an event.
 */
package com.elsarix.extension.bluetoothle.functions.peripheral;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.utils.Errors;

import java.util.UUID;

/**
 * Writes the ByteArray args[3] to the characteristic args[2] of the service args[1] of the peripheral args[0].
 * Returns a Boolean saying whether it was started (false for an unknown peripheral); the result
 * comes as an event.
 */
public class WriteValueForCharacteristicFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            Peripheral peripheral = ec.controller().centralManager().peripheralByIdentifier( args[0].getAsInt() );
            // The UUIDs are parsed before the peripheral check, so malformed UUIDs give null
            // rather than false.
            UUID serviceUuid = BLEFREUtils.uuidFromString( args[1].getAsString() );
            UUID characteristicUuid = BLEFREUtils.uuidFromString( args[2].getAsString() );
            // The cast throws ClassCastException when args[3] is not a ByteArray, which the catch
            // turns into a null result. The byte conversion runs only when the peripheral exists,
            // because it sits inside the &&.
            result = FREObject.newObject( (peripheral != null) && peripheral.writeValueForCharacteristic( serviceUuid, characteristicUuid, BLEFREUtils.byteArrayToBytes( (FREByteArray) args[3] ) ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
