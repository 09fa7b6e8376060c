/*
 * Builds the advertising request from ActionScript data. The name comes from args[0] and each
 * element of the Array in args[1] is converted into a Service. The peripheral manager then starts
 * advertising, and its success is announced later by an event.
 */
package com.elsarix.extension.bluetoothle.functions.peripheralmanager;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.BluetoothLEContext;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;

import java.util.ArrayList;

/**
 * Starts advertising the name in args[0] and the services in the Array args[1]. Returns a Boolean
 * saying whether the request was made; peripheralManager:startAdvertising follows on success.
 */
public class StartAdvertisingFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            BluetoothLEContext ec = (BluetoothLEContext) context;

            String name = args[0].getAsString();

            // Services are converted in array order into a new list. An empty array gives an empty
            // list, so advertising then carries the name only.
            ArrayList<Service> services = new ArrayList<>();
            FREArray servicesArray = (FREArray) args[1];
            for ( int i = 0; i < servicesArray.getLength(); ++i )
            {
                // If any element fails to convert, the loop throws and startAdvertising is never
                // called, so nothing partial is advertised.
                services.add( BLEFREUtils.serviceFromFREObject( servicesArray.getObjectAt( i ) ) );
            }

            result = FREObject.newObject( ec.controller().peripheralManager().startAdvertising( name, services ) );
        }
        catch (Exception e)
        {
            Errors.handleException( context, e );
        }
        return result;
    }

}
