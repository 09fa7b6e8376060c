/*
 * Converts args[0], an FREArray of UUID strings, into a UUID array through FREUtils and
 * BLEFREUtils. It then passes the array to the central manager's scanForPeripherals and wraps the
 * Boolean result.
 */
package com.elsarix.extension.bluetoothle.functions.centralmanager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.utils.Errors;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Scans for peripherals that advertise any of the service UUIDs in args[0] (short or long form);
 * with no list, or an empty one, for all. Returns a Boolean saying whether the scan started.
 */
public class ScanForPeripheralsFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;

        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            ArrayList<UUID> uuids = new ArrayList<>();
            // A missing or null first argument leaves the list empty, so scanForPeripherals gets a
            // zero-length array. The list ["180d"] gives an array of one UUID.
            if ( (args.length > 0) && (args[0] != null) )
            {
                for ( String uuid : FREUtils.GetObjectAsArrayOfStrings( (FREArray) args[0] ) )
                {
                    uuids.add( BLEFREUtils.uuidFromString( uuid ) );
                }
            }
            result = FREObject.newObject( ec.controller().centralManager().scanForPeripherals( uuids.toArray( new UUID[ 0 ] ) ) );
        }
        catch (Exception e)
        {
            // If a string cannot be read or converted, scanForPeripherals is never called, and
            // null is returned.
            Errors.handleException( context, e );
        }

        return result;
    }

}
