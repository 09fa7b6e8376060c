/*
 * Runs Bluetooth LE scanning as a central and keeps a list of the peripherals that scan results
 * have reported. scanForPeripherals registers _leScanCallback on the adapter. Each scan result is
 * matched to a stored Peripheral by device address, or else wrapped in a new Peripheral with the
 * lowest free positive identifier, and is then reported through a "peripheral:discovered" event.
 * Callers later pass that integer identifier to connect, disconnect or peripheralByIdentifier. The
 * list lives until dispose, which stops the scan before dropping it.
 */
package com.elsarix.extension.bluetoothle.controller.central;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.PeripheralEvent;
import com.elsarix.extension.bluetoothle.objects.Peripheral;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.ArrayList;
import java.util.UUID;

@SuppressWarnings("unused")
public class CentralManager
{
    public static final String TAG = CentralManager.class.getSimpleName();


    /**
     * The list starts empty and stays so until a scan started by scanForPeripherals reports
     * devices.
     */
    public CentralManager( IExtensionContext context )
    {
        _extContext = context;
        _peripherals = new ArrayList<>();
    }


    public void dispose()
    {
        // A running scan is stopped first, so no scan result reaches the cleared list.
        stopScan();
        _peripherals.clear();
        // After this the manager cannot be used again, because lookups and scan results both read
        // the list.
        _peripherals = null;
    }


    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Public API
    //

    public void initialise()
    {
        Logger.d( TAG, "initialise()" );
    }


    public boolean isScanning()
    {
        Logger.d( TAG, "isScanning()" );
        // Reflects only the flag set by scanForPeripherals and stopScan, not the adapter's own
        // state.
        return _isScanning;
    }



    /**
     * Returns false without scanning when no adapter is available. uuids must not be null because
     * its length is read. An empty array scans for every device instead of filtering by service
     * UUID.
     */
    public boolean scanForPeripherals( UUID[] uuids )
    {
        Logger.d( TAG, "scanForPeripherals()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        if ( adapter != null )
        {
            if ( uuids.length > 0 )
            {
                adapter.startLeScan( uuids, _leScanCallback );
            }
            else
            {
                adapter.startLeScan( _leScanCallback );
            }
            _isScanning = true;
            return true;
        }
        return false;
    }


    public boolean stopScan()
    {
        Logger.d( TAG, "stopScan()" );
        BluetoothAdapter adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );
        if ( adapter != null )
        {
            // The flag is cleared only when an adapter exists. With no adapter the method returns
            // false and isScanning keeps its old value.
            _isScanning = false;
            adapter.stopLeScan( _leScanCallback );
            return true;
        }
        return false;
    }


    public boolean connect( int identifier )
    {
        Logger.d( TAG, "connect( %d )", identifier );
        // An identifier that no scan result has been given, such as 0, finds no peripheral and
        // gives false.
        Peripheral peripheral = peripheralByIdentifier( identifier );
        if ( peripheral != null )
        {
            return peripheral.connect();
        }
        return false;
    }


    public boolean disconnect( int identifier )
    {
        Logger.d( TAG, "disconnect( %d )", identifier );
        Peripheral peripheral = peripheralByIdentifier( identifier );
        if ( peripheral != null )
        {
            return peripheral.disconnect();
        }
        return false;
    }



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Public Access
    //
    public Peripheral peripheralByIdentifier( int identifier )
    {
        Logger.d( TAG, "peripheralByIdentifier( %d )", identifier );
        // Linear search that returns the first match; uniquePeripheralIdentifier keeps identifiers
        // distinct, so there is at most one match.
        for ( Peripheral peripheral : _peripherals )
        {
            if ( peripheral.identifier == identifier )
            {
                return peripheral;
            }
        }
        return null;
    }



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Internals
    //
    private Peripheral peripheralByBluetoothDevice( BluetoothDevice device )
    {
        if ( device != null )
        {
            // Devices match by hardware address rather than object identity, so a repeat scan
            // result for the same device reuses its Peripheral.
            for ( Peripheral peripheral : _peripherals )
            {
                if ( (peripheral.device != null) &&
                     (device.getAddress().equals( peripheral.device.getAddress() )) )
                {
                    return peripheral;
                }
            }
        }
        return null;
    }


    /**
     * Returns the smallest positive identifier that no stored peripheral holds. With identifiers
     * 1, 2 and 4 in use, 1 and 2 clash, and 3 is free and returned. With an empty list the result
     * is 1.
     */
    private int uniquePeripheralIdentifier()
    {
        int id = 0;
        boolean found;
        do {
            found = true;
            id++;
            for ( Peripheral peripheral : _peripherals )
            {
                if ( peripheral.identifier == id )
                {
                    found = false;
                }
            }
        } while ( !found );
        return id;
    }



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Bluetooth
    //
    private final BluetoothAdapter.LeScanCallback _leScanCallback =
            new BluetoothAdapter.LeScanCallback()
            {
                @Override
                public void onLeScan( final BluetoothDevice device, final int rssi, byte[] scanRecord )
                {
                    Logger.d( TAG, "onLeScan( [%s [%d] %s], %d, ... )", device.getName(), device.getType(), device.getAddress(), rssi );
                    Peripheral peripheral = peripheralByBluetoothDevice( device );
                    if ( peripheral == null )
                    {
                        // A device not seen before is wrapped, given a fresh identifier and added,
                        // so later results and identifier lookups find it.
                        peripheral = new Peripheral( _extContext );
                        peripheral.identifier = uniquePeripheralIdentifier();
                        peripheral.device = device;
                        peripheral.rssi = rssi;

                        _peripherals.add( peripheral );
                    }
                    // Repeat results only refresh the signal strength. The event is sent for every
                    // result, so listeners receive repeated discoveries of one device.
                    peripheral.rssi = rssi;

                    _extContext.dispatchEvent( "peripheral:discovered", PeripheralEvent.formatForEvent( peripheral ) );
                }
            };



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Internals
    //
    private ArrayList<Peripheral> _peripherals;

    private boolean _isScanning = false;


    private       IExtensionContext _extContext;

}
