/*
 * Passes a central's pending request answer from ActionScript to the peripheral manager. The
 * request id and response code go through as Strings, and the ByteArray is converted to bytes.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

/**
 * Answers the request whose id (a String) is args[0] with the response code args[1] ("success",
 * "readNotPermitted", ...) and the ByteArray args[2]. Returns a Boolean saying whether the response
 * was sent.
 */
public class RespondToRequestFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            // Both Strings are handed unchanged to respondToRequest, which matches the id and
            // interprets the code name.
            String requestId    = args[0].getAsString();
            String responseCode = args[1].getAsString();
            // A null ByteArray gives null, a response without data.
            byte[] data         = BLEFREUtils.byteArrayToBytes( (FREByteArray) args[2] );

            // A non-ByteArray args[2] fails the cast before this line, so the request is left
            // unanswered and the call returns null.
            result = FREObject.newObject( ec.controller().peripheralManager().respondToRequest( requestId, responseCode, data ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
