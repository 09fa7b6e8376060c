/*
 * Holds the Bluetooth state, authorisation and enable/disable logic behind the context's base
 * functions, and lazily creates the central and peripheral managers. The constructor picks the
 * permission list once, based on SDK level, and registers a receiver for adapter state changes.
 * Every state change is then reported to ActionScript under three event names. dispose must be
 * called to release the managers and unregister that receiver. Adapter access always goes through
 * the static getAdapter, which looks the adapter up again on each call.
 */
package com.elsarix.extension.bluetoothle.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.BLEFREUtils;
import com.elsarix.extension.bluetoothle.controller.central.CentralManager;
import com.elsarix.extension.bluetoothle.controller.peripheral.PeripheralManager;
import com.elsarix.extension.bluetoothle.events.BluetoothLEEvent;
import com.elsarix.extension.bluetoothle.events.CentralManagerEvent;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.permissions.Authorisation;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.Arrays;

public class BluetoothLEController
{
    public static final String TAG = BluetoothLEController.class.getSimpleName();

    /**
     * Request code passed to startActivityForResult, so the result of the system enable dialog can
     * be told apart from other activity results.
     */
    private static final int REQUEST_ENABLE_BT = 55033;


    public BluetoothLEController( IExtensionContext extContext )
    {
        _extContext         = extContext;
        _auth               = new Authorisation( _extContext );
        // Above Android 9 (API 28) the optional list also offers fine and background location,
        // while older versions get only admin and coarse location. The background permission is
        // given as a literal string.
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.P )
        {
            // The result is the single permission array that every authorisation method below
            // checks.
            _permissions        = Authorisation.filterOptionalPermissionsFromManifest
                    (
                            _extContext.getActivity(),
                            Arrays.asList(
                                    android.Manifest.permission.BLUETOOTH
                            ),
                            Arrays.asList(
                                    android.Manifest.permission.BLUETOOTH_ADMIN,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                                    "android.permission.ACCESS_BACKGROUND_LOCATION"
                            )
                    );
        }
        else
        {
            _permissions = Authorisation.filterOptionalPermissionsFromManifest
                    (
                            _extContext.getActivity(),
                            Arrays.asList(
                                    android.Manifest.permission.BLUETOOTH
                            ),
                            Arrays.asList(
                                    android.Manifest.permission.BLUETOOTH_ADMIN,
                                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                    );

        }

        // The receiver starts listening as soon as the controller exists. The matching
        // unregisterReceiver is in dispose.
        IntentFilter stateFilter = new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED );
        _extContext.getActivity().registerReceiver( _stateReceiver, stateFilter );
    }


    /**
     * Nulls each manager after disposing it, so the lazy accessors build fresh ones if used again.
     */
    public void dispose()
    {
        if ( _centralManager != null )
        {
            _centralManager.dispose();
            _centralManager = null;
        }
        if ( _peripheralManager != null )
        {
            _peripheralManager.dispose();
            _peripheralManager = null;
        }
        _extContext.getActivity().unregisterReceiver( _stateReceiver );
    }




    /**
     * Determines the authorisation status for the bluetooth permissions
     *
     * @return "authorised", "should_explain" or "not_determined"
     */
    public String authorisationStatus()
    {
        Logger.d( TAG, "authorisationStatus()" );
        // Granted permissions are checked first, so "should_explain" is reported only when
        // something is still missing.
        if ( _auth.hasPermissions( _permissions ) )
        {
            return "authorised";
        }
        if ( _auth.shouldExplainPermissions( _permissions ) )
        {
            return "should_explain";
        }
        return "not_determined";
    }


    /**
     * Check if we currently have the authorisation required for bluetooth
     *
     * @return true if all required permissions are granted
     */
    public boolean hasAuthorisation()
    {
        Logger.d( TAG, "hasAuthorisation()" );
        return _auth.hasPermissions( _permissions );
    }


    /**
     * Request the authorisation required for bluetooth
     *
     * @return the result of the permission request
     */
    public boolean requestAuthorisation()
    {
        Logger.d( TAG, "requestAuthorisation()" );
        return _auth.requestPermissions( _permissions );
    }




    /**
     * Bluetooth is supported or not.
     */
    public boolean isSupported()
    {
        Logger.d( TAG, "isSupported()" );
        return _extContext.getActivity().getPackageManager().hasSystemFeature( PackageManager.FEATURE_BLUETOOTH_LE );
    }


    /** Gets the current state, as a string: 'on', 'off', 'resetting', 'unsupported', 'unauthorized' or 'unknown'. */
    public String getState()
    {
        Logger.d( TAG, "getState()" );

        // Checks run in order: lack of LE support wins over missing permissions, which wins over
        // the adapter state. For example, a supported, authorised device whose adapter is turning
        // on reports "resetting".
        if ( !isSupported() )                                               return "unsupported";
        if ( !hasAuthorisation() )                                          return "unauthorized";
        // Looks the adapter up twice; if there is no adapter the result is "unknown".
        if ( getAdapter( _extContext.getActivity() ) != null )              return BLEFREUtils.stateToString(getAdapter(_extContext.getActivity()).getState());
        return "unknown";
    }


    /** Whether the bluetooth adapter is enabled or not. */
    public boolean isEnabled()
    {
        Logger.d( TAG, "isEnabled()" );

        // A device without an adapter reports false rather than throwing.
        if ( getAdapter( _extContext.getActivity() ) != null )
        {
            return getAdapter( _extContext.getActivity() ).isEnabled();
        }
        return false;
    }


    /**
     * Enable without any user interaction. This requires the BLUETOOTH_ADMIN permission.
     * @return If the function was called, not whether the bluetooth adapter was enabled.
     */
    public boolean enable()
    {
        Logger.d( TAG, "enable()" );

        if ( isSupported() )
        {
            BluetoothAdapter adapter = getAdapter( _extContext.getActivity() );

            if ( adapter != null )
            {
                // Returns whether the adapter accepted the request to start enabling. The actual
                // change is reported later by _stateReceiver.
                return adapter.enable();
            }
        }

        return false;
    }


    /**
     * Enable with user interaction by launching the system enable request.
     * @return true if the request was started, false if bluetooth LE is not supported.
     */
    public boolean enableWithUI()
    {
        Logger.d( TAG, "enableWithUI()" );

        // Returns true once the system dialog is launched, whatever the user picks. Only the
        // adapter state broadcast shows whether Bluetooth was turned on.
        if ( isSupported() )
        {
            Intent intent = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
            _extContext.getActivity().startActivityForResult( intent, REQUEST_ENABLE_BT );
            return true;
        }
        return false;
    }


    /**
     * Function to disable the bluetooth adapter in a programmatic way. This requires the BLUETOOTH_ADMIN permission.
     * @return If the BT Adapter was disabled or not.
     */
    public boolean disable()
    {
        Logger.d( TAG, "disable()" );

        if ( isSupported() )
        {
            BluetoothAdapter adapter = getAdapter( _extContext.getActivity() );

            if ( adapter != null )
            {
                // As with enable, true means the switch-off was started; the final state arrives
                // through the state broadcast.
                return adapter.disable();
            }
        }
        return false;
    }





    private CentralManager _centralManager   = null;
    /**
     * Creates the manager once and reuses it until dispose clears it. The peripheral manager
     * accessor below follows the same pattern.
     */
    public  CentralManager centralManager()
    {
        if (_centralManager == null)
        {
            _centralManager = new CentralManager(_extContext);
        }
        return _centralManager;
    }


    private PeripheralManager _peripheralManager   = null;
    public  PeripheralManager peripheralManager()
    {
        if (_peripheralManager == null)
        {
            _peripheralManager = new PeripheralManager(_extContext);
        }
        return _peripheralManager;
    }







    /**
     * Static so it can be used without a controller. It is called again each time and never
     * cached.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"InlinedApi", "NewApi"})
    public static BluetoothAdapter getAdapter( Activity activity )
    {
        Logger.d( TAG, "getAdapter()" );

        BluetoothAdapter adapter;

        // From API 18 the adapter comes from the BluetoothManager system service; earlier versions
        // use the default adapter. Either path yields null on hardware without Bluetooth.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            BluetoothManager btManager = (BluetoothManager) activity.getSystemService( Context.BLUETOOTH_SERVICE );
            adapter = btManager.getAdapter();
        } else
        {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        Logger.d( TAG, "adapter valid = %b", adapter != null );
        return adapter;
    }






    //--------------------------------------------------------------------------
    //
    // 		PRIVATE VARIABLES
    //
    //--------------------------------------------------------------------------


    private IExtensionContext 	_extContext;
    private Authorisation       _auth;
    /**
     * Set once in the constructor and not recomputed, so later permission changes in the manifest
     * logic only take effect with a new controller.
     */
    private String[]            _permissions;





    /**
     * Converts each adapter state broadcast into one state string and sends it under three event
     * names. General, central-manager and peripheral-manager listeners therefore each get the same
     * value.
     */
    private final BroadcastReceiver _stateReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            final String action = intent.getAction();

            if ( action.equals( BluetoothAdapter.ACTION_STATE_CHANGED ) )
            {
                // Defaults to ERROR when the extra is absent, which stateToString reports as
                // "unknown".
                final int state = intent.getIntExtra( BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR );
                _extContext.dispatchEvent(
                        "bluetooth:state:changed",
                        BluetoothLEEvent.formatStateForEvent( BLEFREUtils.stateToString(state) )
                );

                _extContext.dispatchEvent(
                        "centralManager:state:changed",
                        CentralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString(state) )
                );
                _extContext.dispatchEvent(
                        "peripheralManager:state:changed",
                        PeripheralManagerEvent.formatStateForEvent( BLEFREUtils.stateToString(state) )
                );

            }
        }
    };

}
