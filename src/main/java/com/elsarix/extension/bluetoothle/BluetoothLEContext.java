/*
 * Serves as the extension context that ActionScript calls into. It exposes each native operation
 * under a string name in getFunctions and lazily owns the single BluetoothLEController that does
 * the Bluetooth work. The context registers with the activity wrapper when it is constructed and
 * unregisters in dispose, which also tears the controller down. Events from the controller and its
 * managers reach ActionScript through dispatchEvent, which queues them asynchronously.
 */
package com.elsarix.extension.bluetoothle;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.functions.DisableFunction;
import com.elsarix.extension.bluetoothle.functions.EnableFunction;
import com.elsarix.extension.bluetoothle.functions.EnableWithUIFunction;
import com.elsarix.extension.bluetoothle.functions.ImplementationFunction;
import com.elsarix.extension.bluetoothle.functions.IsEnabledFunction;
import com.elsarix.extension.bluetoothle.functions.IsSupportedFunction;
import com.elsarix.extension.bluetoothle.functions.StateFunction;
import com.elsarix.extension.bluetoothle.functions.VDKFunction;
import com.elsarix.extension.bluetoothle.functions.VersionFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.AddServiceFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveAllServicesFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RemoveServiceFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.RespondToRequestFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.StartAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.StopAdvertisingFunction;
import com.elsarix.extension.bluetoothle.functions.peripheralmanager.UpdateValueFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.AuthorisationStatusFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.HasAuthorisationFunction;
import com.elsarix.extension.bluetoothle.functions.permissions.RequestAuthorisationFunction;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class BluetoothLEContext
		extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
	public static final String TAG = BluetoothLEContext.class.getSimpleName();
	public static final String VERSION        = "1.0";
	public static final String IMPLEMENTATION = "Android";

	public boolean v = true;


	/**
	 * Registers this context for activity results and state changes as soon as it is created.
	 * These registrations must be undone in dispose, or the wrapper keeps a reference to a dead
	 * context.
	 */
	public BluetoothLEContext()
	{
		super();
		_aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		_aaw.addActivityResultListener( this );
		_aaw.addActivityStateChangeListner( this );
	}

	
	/**
	 * Each step is null-guarded and nulls its field afterwards, so a second dispose call does
	 * nothing. Disposing the controller releases its managers and its broadcast receiver.
	 */
	@Override
	public void dispose() 
	{
		if (_aaw != null)
		{
			_aaw.removeActivityResultListener( this );
			_aaw.removeActivityStateChangeListner( this );
			_aaw = null;
		}

		if (_controller != null)
		{
			_controller.dispose();
			_controller = null;
		}
	}
	/**
	 * Builds a fresh map on every call, mapping the names used on the ActionScript side to new
	 * function instances. A name added here must match the caller's string exactly, and a repeated
	 * key would silently replace the earlier entry. The centralmanager, peripheral and most
	 * peripheralmanager functions are written with full package names because their simple class
	 * names, such as StateFunction, InitialiseFunction and IsSupportedFunction, clash with the
	 * imported base ones.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() 
	{
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();

			// Base functions

			map.put("isSupported", 						new IsSupportedFunction() 	);
			map.put("version", 							new VersionFunction() 		);
			map.put("implementation", 					new ImplementationFunction() );
			map.put("vV2", 								new VDKFunction() 			);

			// Authorisation

			map.put("hasAuthorisation",			 	new HasAuthorisationFunction() );
			map.put("authorisationStatus",		 	new AuthorisationStatusFunction() );
			map.put("requestAuthorisation",		 	new RequestAuthorisationFunction() );

			// Core

			map.put("state", 							new StateFunction() 		);
			map.put("isEnabled", 						new IsEnabledFunction() 	);
			map.put("enable", 							new EnableFunction() 	  	);
			map.put("enableWithUI", 					new EnableWithUIFunction() 	);
			map.put("disable", 							new DisableFunction() 	  	);

            // Central Manager

            map.put("centralManager_initialise", 	 	new com.elsarix.extension.bluetoothle.functions.centralmanager.InitialiseFunction() );
            map.put("centralManager_state", 	 	 	new com.elsarix.extension.bluetoothle.functions.centralmanager.StateFunction() );
            map.put("centralManager_isScanning", 	 	new com.elsarix.extension.bluetoothle.functions.centralmanager.IsScanningFunction() );
            map.put("centralManager_scanForPeripherals",new com.elsarix.extension.bluetoothle.functions.centralmanager.ScanForPeripheralsFunction() );
            map.put("centralManager_stopScan", 			new com.elsarix.extension.bluetoothle.functions.centralmanager.StopScanFunction() );
            map.put("centralManager_connect", 			new com.elsarix.extension.bluetoothle.functions.centralmanager.ConnectFunction() );
            map.put("centralManager_disconnect", 		new com.elsarix.extension.bluetoothle.functions.centralmanager.DisconnectFunction() );

            // Peripheral

            map.put("peripheral_discoverServices", 				new com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverServicesFunction() );
            map.put("peripheral_discoverCharacteristics", 		new com.elsarix.extension.bluetoothle.functions.peripheral.DiscoverCharacteristicsFunction() );
            map.put("peripheral_readValueForCharacteristic", 	new com.elsarix.extension.bluetoothle.functions.peripheral.ReadValueForCharacteristicFunction() );
            map.put("peripheral_writeValueForCharacteristic", 	new com.elsarix.extension.bluetoothle.functions.peripheral.WriteValueForCharacteristicFunction() );
            map.put("peripheral_subscribeToCharacteristic", 	new com.elsarix.extension.bluetoothle.functions.peripheral.SubscribeToCharacteristicFunction() );
            map.put("peripheral_unsubscribeToCharacteristic", 	new com.elsarix.extension.bluetoothle.functions.peripheral.UnsubscribeToCharacteristicFunction() );

            // Peripheral Manager

            map.put("peripheralManager_isSupported", 		new com.elsarix.extension.bluetoothle.functions.peripheralmanager.IsSupportedFunction() );
            map.put("peripheralManager_initialise", 		new com.elsarix.extension.bluetoothle.functions.peripheralmanager.InitialiseFunction() );
            map.put("peripheralManager_state", 				new com.elsarix.extension.bluetoothle.functions.peripheralmanager.StateFunction() );
            map.put("peripheralManager_addService", 		new AddServiceFunction() );
            map.put("peripheralManager_removeService", 		new RemoveServiceFunction() );
            map.put("peripheralManager_removeAllServices", 	new RemoveAllServicesFunction() );
            map.put("peripheralManager_isAdvertising", 		new IsAdvertisingFunction() );
            map.put("peripheralManager_startAdvertising", 	new StartAdvertisingFunction() );
            map.put("peripheralManager_stopAdvertising", 	new StopAdvertisingFunction() );
            map.put("peripheralManager_respondToRequest", 	new RespondToRequestFunction() );
            map.put("peripheralManager_updateValue", 		new UpdateValueFunction() );

		return map;
	}


    /**
     * Is set in the constructor and cleared by dispose; dispose checks it for null before
     * unregistering.
     */
    private AndroidActivityWrapper _aaw;
	private BluetoothLEController _controller = null;
    /**
     * Creates the controller on first use, so its permission lookup and receiver registration
     * happen only when a function first needs it. After dispose a later call builds a new
     * controller.
     */
    public BluetoothLEController controller()
    {
        if ( _controller == null )
        {
            _controller = new BluetoothLEController( this );
        }
        return _controller;
    }

    /**
     * Logs the event, then passes eventName as the status code and eventData as the level to
     * dispatchStatusEventAsync. Delivery to ActionScript therefore happens asynchronously rather
     * than inside this call.
     */
    @Override
    public void dispatchEvent( String eventName, String eventData )
    {
        Logger.d( TAG, "dispatchEvent( %s, %s )", eventName, eventData );
        dispatchStatusEventAsync( eventName, eventData );
    }

    /**
     * The enableWithUI request result arrives here but is not acted on. Whether Bluetooth was
     * turned on is reported through the controller's adapter state broadcast instead.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }

    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
    }

	@Override
	public void onConfigurationChanged(Configuration configuration) 
	{
	}

}
