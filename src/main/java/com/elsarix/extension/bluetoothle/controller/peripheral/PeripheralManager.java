/*
 * Makes the device act as a Bluetooth LE peripheral. It hosts a GATT server with the caller's
 * services, advertises their UUIDs and turns server callbacks into extension events. initialise
 * opens the server that the service methods, respondToRequest and updateValue use, so it has to
 * run first. Read and write requests are stored in _requests under their id and answered later
 * through respondToRequest. Writes to a characteristic's client configuration descriptor record
 * which devices are subscribed, so updateValue can notify them. Advertising starts asynchronously;
 * _advertiseCallback reports the outcome and may retry once without the device name.
 */
package com.elsarix.extension.bluetoothle.controller.peripheral;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.bluetoothle.controller.BluetoothLEController;
import com.elsarix.extension.bluetoothle.events.PeripheralManagerEvent;
import com.elsarix.extension.bluetoothle.events.RequestEvent;
import com.elsarix.extension.bluetoothle.objects.Central;
import com.elsarix.extension.bluetoothle.objects.Characteristic;
import com.elsarix.extension.bluetoothle.objects.Request;
import com.elsarix.extension.bluetoothle.objects.Service;
import com.elsarix.extension.bluetoothle.utils.Errors;
import com.elsarix.extension.bluetoothle.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
@SuppressWarnings("unused")
public class PeripheralManager extends AdvertiseCallback
{
    public static final String TAG = PeripheralManager.class.getSimpleName();



    /**
     * The system BluetoothManager is kept for opening the GATT server in initialise. isSupported
     * treats a null adapter as unsupported.
     */
    public PeripheralManager( IExtensionContext context )
    {
        _extContext = context;
        _services = new ArrayList<>();
        _connectedDevices = new ArrayList<>();
        _subscribedDevices = new ConcurrentHashMap<>();
        _requests = new HashMap<>();

        _manager = (BluetoothManager) _extContext.getActivity().getSystemService( Context.BLUETOOTH_SERVICE );
        _adapter = BluetoothLEController.getAdapter( _extContext.getActivity() );

    }


    public void dispose()
    {
        // Advertising stops and the server closes before the stored requests and connected devices
        // are dropped.
        stopAdvertising();
        if (_gattServer != null)
        {
            _gattServer.close();
            _gattServer = null;
        }

        _requests.clear();
        _connectedDevices.clear();
    }



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Public API
    //
    public boolean isSupported()
    {
        // Support needs API level 21 or later, an adapter and a non-null LE advertiser. Any
        // exception during the check counts as unsupported. The multiple-advertisement value is
        // only logged and does not affect the result.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
        {
            try
            {
                if ( (_adapter != null) && (_adapter.getBluetoothLeAdvertiser() != null) )
                {
                    Logger.d( TAG, "isMultipleAdvertisementSupported()=%b", _adapter.isMultipleAdvertisementSupported() );
                    return true;
                }
            }
            catch ( Exception e )
            {
                // Ignore exceptions
            }
        }
        return false;
    }


    public void initialise()
    {
        Logger.d( TAG, "initialise()" );
        if ( isSupported() )
        {
            // Without support _gattServer stays null. The service and advertising methods then
            // return false through their own isSupported checks before they touch the server.
            _gattServer = _manager.openGattServer( _extContext.getActivity().getApplicationContext(), _gattServerCallback );
        }
    }



    /**
     * The service is recorded locally and handed to the server. true only means the server took
     * the request; the final result arrives later as a service:add or service:add:error event from
     * onServiceAdded.
     */
    public boolean addService( Service service )
    {
        if ( isSupported() )
        {
            _services.add( service );
            return _gattServer.addService( service.toGattService() );
        }
        return false;
    }

    public boolean removeService( Service service )
    {
        if ( isSupported() )
        {
            Iterator<Service> iter = _services.iterator();
            while ( iter.hasNext() )
            {
                Service s = iter.next();
                // Services match by UUID string, and only the first match is removed, from both
                // the local list and the server.
                if ( s.uuid.toString().equals( service.uuid.toString() ) )
                {
                    iter.remove();
                    return _gattServer.removeService( _gattServer.getService( s.uuid ) );
                }
            }
        }
        return false;
    }

    public boolean removeAllServices()
    {
        if ( isSupported() )
        {
            _services.clear();
            // The server's services are cleared along with the local list, and the result is true
            // whenever the device is supported.
            _gattServer.clearServices();
            return true;
        }
        return false;
    }


    public boolean isAdvertising()
    {
        if ( isSupported() )
        {
            return _isAdvertising;
        }
        return false;
    }


    /**
     * The list is kept in _advertiseServices so that a retry without the name can rebuild the same
     * data. true only means the request was made; success or failure comes later through
     * _advertiseCallback.
     */
    public boolean startAdvertising( final String name, final ArrayList<Service> serviceList )
    {
        if ( isSupported() )
        {
            _advertiseServices = serviceList;
            startAdvertisingInternal( _advertiseServices, true );
            return true;
        }
        return false;
    }

    /**
     * Setting the retry flag from useName allows exactly one retry. The retry passes false, so its
     * own failure is reported as an error instead of being retried again.
     */
    private void startAdvertisingInternal(final ArrayList<Service> serviceList, boolean useName)
    {
        // Any earlier advertisement is stopped first, so starting again with the same callback
        // object does not fail as already started.
        stopAdvertising();

        // If the try fails with a DATA_TOO_LARGE error then try a second time, removing the name and leaving
        // just the advertised services.
        _advertiseRetryWithoutName = useName;

        BluetoothLeAdvertiser advertiser = BluetoothLEController.getAdapter( _extContext.getActivity() ).getBluetoothLeAdvertiser();
        AdvertiseSettings.Builder builderSettings = new AdvertiseSettings.Builder();
            builderSettings.setAdvertiseMode( AdvertiseSettings.ADVERTISE_MODE_BALANCED );
            builderSettings.setTxPowerLevel( AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM );
            builderSettings.setConnectable( true );
            // A timeout of 0 keeps advertising until stopAdvertising is called. Connectable
            // settings let centrals open connections to the GATT server.
            builderSettings.setTimeout( 0 );
        AdvertiseData.Builder builderData = new AdvertiseData.Builder();
            builderData.setIncludeDeviceName( useName );

        // Each service adds its UUID. Many UUIDs together with the name can exceed the advertising
        // packet, which is the case the DATA_TOO_LARGE retry handles.
        for ( Service service : serviceList)
        {
            builderData.addServiceUuid( new ParcelUuid( service.uuid ) );
        }
        advertiser.startAdvertising( builderSettings.build(), builderData.build(), _advertiseCallback );
    }


    public boolean stopAdvertising()
    {
        if ( isSupported() )
        {
            try
            {
                // The advertiser is given the same callback object that started advertising.
                _adapter.getBluetoothLeAdvertiser().stopAdvertising( _advertiseCallback );
                _isAdvertising = false;
                return true;
            }
            catch (Exception e)
            {
                // Exceptions from the advertiser go to Errors.handleException and give false,
                // leaving _isAdvertising unchanged.
                Errors.handleException( e );
                return false;
            }
        }
        return false;
    }


    public boolean respondToRequest( final String requestId, final String responseCode, final byte[] data )
    {
        Logger.d( TAG, "respondToRequest( %s, %s, ... )", requestId, responseCode );
        // The id string is parsed and turned back into a string for the map key, so "007" finds
        // the request stored as "7". A non-numeric id throws NumberFormatException.
        Request request = getRequestById( Integer.parseInt(requestId) );
        // The central's uuid is compared with the addresses of connected devices. A request whose
        // device is no longer connected gets no response, and the method returns false.
        BluetoothDevice device = (request != null) ? getConnectedDeviceByUuid( request.central.uuid ) : null;

        if ( (request != null) && (device != null) )
        {
            int status = Request.statusFromResponse( responseCode );

            // The offset stored with the request is sent back with the caller's data.
            return _gattServer.sendResponse( device, request.id, status, request.offset, data );
        }

        return false;
    }



    public boolean updateValue( final Characteristic characteristic, final byte[] data )
    {
        Logger.d( TAG, "updateValue( %s, ... )", characteristic.uuid.toString() );
        // Only devices that enabled notifications for this UUID are notified. When there are none,
        // the characteristic value is not set, yet the method still returns true.
        CopyOnWriteArrayList<BluetoothDevice> devices = _subscribedDevices.get( characteristic.uuid.toString() );
        if ( devices != null )
        {
            BluetoothGattCharacteristic gattChar = null;

            // The server's own copy is searched by UUID string across its services; within one
            // service, the search stops at the first match.
            for ( BluetoothGattService service : _gattServer.getServices() )
            {
                for ( BluetoothGattCharacteristic c : service.getCharacteristics() )
                {
                    if ( c.getUuid().toString().equals( characteristic.uuid.toString() ) )
                    {
                        Logger.d( TAG, "found characteristic: %s", c.getUuid().toString() );
                        // The server's copy of the characteristic takes data before any
                        // device is notified.
                        c.setValue( data );
                        gattChar = c;
                        break;
                    }
                }
            }

            if ( gattChar != null )
            {
                for ( BluetoothDevice device : devices )
                {
                    Logger.d( TAG, "updating device: %s", device.getAddress() );
                    // false asks for a notification rather than an indication, so devices send no
                    // confirmation. Each subscribed device gets its own call.
                    _gattServer.notifyCharacteristicChanged( device, gattChar, false );
                }
            }
        }

        return true;
    }



    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Bluetooth Customisations
    //
    boolean _advertiseRetryWithoutName = false;
    /**
     * The callback is held in a field so that stopAdvertising can pass the same instance that
     * started advertising, which the advertiser requires.
     */
    AdvertiseCallback _advertiseCallback = new AdvertiseCallback()
    {
        @Override
        public void onStartSuccess( AdvertiseSettings settingsInEffect )
        {
            Logger.d( TAG, "onStartSuccess( %d )", settingsInEffect.getMode() );
            // _isAdvertising becomes true only here, after the stack confirms, not when
            // startAdvertising returns.
            _isAdvertising = true;
            _extContext.dispatchEvent( "peripheralManager:startAdvertising", "" );
        }

        @Override
        public void onStartFailure( int errorCode )
        {
            Logger.d( TAG, "onStartFailure( %d )", errorCode );
            _isAdvertising = false;
            // Only a DATA_TOO_LARGE failure on an attempt that included the name is retried,
            // without the name. Every other failure, and any failure of the retry, is dispatched
            // as an error.
            if ( _advertiseRetryWithoutName && 
                 (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) ) {
                startAdvertisingInternal( _advertiseServices, false );
            }
            else
            {
                _extContext.dispatchEvent( "peripheralManager:startAdvertising:error",
                        PeripheralManagerEvent.formatErrorForEvent( "", errorCode ) );
            }
        }
    };

    
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Bluetooth Customisations
    //
    BluetoothGattServerCallback _gattServerCallback = new BluetoothGattServerCallback()
    {
        @Override
        public void onConnectionStateChange( BluetoothDevice device, int status, int newState )
        {
            Logger.d( TAG, "onConnectionStateChange( ..., %d, %d )", status, newState );
            // Other states, such as connecting, are ignored. This list holds the devices that
            // respondToRequest can answer.
            if ( newState == BluetoothProfile.STATE_CONNECTED )
            {
                _connectedDevices.add( device );
            }
            else if ( newState == BluetoothProfile.STATE_DISCONNECTED )
            {
                _connectedDevices.remove( device );
            }
        }

        @Override
        public void onServiceAdded( int status, BluetoothGattService service )
        {
            Logger.d( TAG, "onServiceAdded( %d, %s )", status, service.getUuid().toString() );
            // The service is converted back to the extension's Service form for the event in both
            // outcomes. The failure event also carries the GATT status.
            if ( status == BluetoothGatt.GATT_SUCCESS )
            {
                _extContext.dispatchEvent( "peripheralManager:service:add",
                        PeripheralManagerEvent.formatServiceForEvent( Service.fromGattService( service ), "", 0 ) );
            }
            else
            {
                _extContext.dispatchEvent( "peripheralManager:service:add:error",
                        PeripheralManagerEvent.formatServiceForEvent( Service.fromGattService( service ),
                                "Failed to add service", status ) );
            }
        }

        @Override
        public void onCharacteristicReadRequest( BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic )
        {
            Logger.d( TAG, "onCharacteristicReadRequest( ..., %d, %d, %s )", requestId, offset, characteristic.getUuid().toString() );

            // The request is stored under its id as a string until respondToRequest answers it.
            // The event carries the same id, so the listener can reply to it.
            Request request = new Request();
            request.id = requestId;
            request.offset = offset;
            request.characteristic = Characteristic.fromGattCharacteristic( characteristic );
            request.central = Central.fromBluetoothDevice( device );

            _requests.put( String.valueOf(request.id), request );
            _extContext.dispatchEvent( "request:read", RequestEvent.formatRequestForEvent( requestId, request ) );
        }

        @Override
        public void onCharacteristicWriteRequest( BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic,
                                                  boolean preparedWrite, boolean responseNeeded, int offset, byte[] value ) {
            Logger.d( TAG, "onCharacteristicWriteRequest( ..., %d, %s, %b, %b, %d, ... )",
                    requestId, characteristic.getUuid().toString(), preparedWrite, responseNeeded, offset );

            Request request = new Request();
            request.id = requestId;
            request.offset = offset;
            request.characteristic = Characteristic.fromGattCharacteristic( characteristic );
            request.central = Central.fromBluetoothDevice( device );
            // The written bytes and the prepared-write and response-needed flags are kept, so the
            // listener can decide how to reply.
            request.value = value;
            request.preparedWrite = preparedWrite;
            request.responseNeeded = responseNeeded;

            _requests.put( String.valueOf(request.id), request );
            // The formatter takes a list, so the single request is wrapped in one.
            _extContext.dispatchEvent( "request:write",
                    RequestEvent.formatWriteRequestsForEvent( requestId, Arrays.asList(request) ) );
        }

        @Override
        public void onDescriptorReadRequest( BluetoothDevice device, int requestId, int offset, BluetoothGattDescriptor descriptor ) {
            // Descriptor reads are only logged.
            Logger.d( TAG, "onDescriptorReadRequest( ..., %d, %d, %s )", requestId, offset, descriptor.getUuid().toString() );
        }

        @Override
        public void onDescriptorWriteRequest( BluetoothDevice device, int requestId,
                                              BluetoothGattDescriptor descriptor,
                                              boolean preparedWrite, boolean responseNeeded,
                                              int offset, byte[] value ) {
            Logger.d( TAG, "onDescriptorWriteRequest( ..., %d, %s, %b, %b, %d, [%d]%s )",
                    requestId, descriptor.getUuid().toString(), preparedWrite, responseNeeded, offset, value.length, bytesToHex(value) );

            // Only writes to the client configuration descriptor change state; writes to other
            // descriptors are only logged.
            if ( Characteristic.CLIENT_CONFIGURATION.equals( descriptor.getUuid() ) )
            {
                String uuid = descriptor.getCharacteristic().getUuid().toString();
                // A characteristic's subscriber list is created on its first configuration write,
                // whether that write subscribes or not.
                if ( !_subscribedDevices.containsKey( uuid ) )
                {
                    _subscribedDevices.put( uuid, new CopyOnWriteArrayList<BluetoothDevice>() );
                }

                descriptor.setValue( value );
                // The first byte decides. As a signed Java byte it is positive only for 1 to 127,
                // so 0x01 (notify) or 0x02 (indicate) subscribes, while 0x00, an empty value or
                // null unsubscribes. A device is added at most once.
                if ( (value != null) && (value.length > 0) && (value[ 0 ] > 0) )
                {
                    // "Enabling notification..."
                    Logger.d( TAG, "onDescriptorWriteRequest: subscribe" );
                    if ( !_subscribedDevices.get( uuid ).contains( device ) )
                    {
                        _subscribedDevices.get( uuid ).add( device );
                    }
                }
                else
                {
                    // "Disabling notifications"
                    Logger.d( TAG, "onDescriptorWriteRequest: unsubscribe" );
                    // Removing a device that was never subscribed changes nothing.
                    _subscribedDevices.get( uuid ).remove( device );
                }

                // Required to complete subscription request...
                _gattServer.sendResponse( device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value );
            }

        }

        // Each byte becomes two uppercase hex digits. Masking with 0xFF stops sign extension, so
        // byte -1 gives v 255 and "FF", and 10 gives "0A". An empty array gives an empty string.
        public String bytesToHex(byte[] bytes) {
            final char[] hexArray = "0123456789ABCDEF".toCharArray();

            char[] hexChars = new char[bytes.length * 2];
            for (int j = 0; j < bytes.length; j++) {
                int v = bytes[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        }

        @Override
        public void onExecuteWrite( BluetoothDevice device, int requestId, boolean execute ) {
            // Each part of a prepared write was already stored as its own write request; the
            // execute step is only logged.
            Logger.d( TAG, "onExecuteWrite( ..., %d, %b )", requestId, execute );
        }

        @Override
        public void onNotificationSent( BluetoothDevice device, int status ) {
            Logger.d( TAG, "onNotificationSent( ..., %d )", status );
        }

        @Override
        public void onMtuChanged( BluetoothDevice device, int mtu ) {
            Logger.d( TAG, "onMtuChanged( ..., %d )", mtu );
        }

    };


    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////
    //
    // Internals
    //
    private Request getRequestById( int id )
    {
        // Keys are the decimal string of the GATT request id, matching how the read and write
        // callbacks store them.
        return _requests.get( String.valueOf( id ) );
    }

    private BluetoothDevice getConnectedDeviceByUuid( String uuid )
    {
        for ( BluetoothDevice device : _connectedDevices )
        {
            // Connected devices are matched by hardware address against the given string.
            if ( device.getAddress().equals( uuid ) )
            {
                return device;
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
    private BluetoothGattServer _gattServer;

    private ArrayList<Service> _services;
    private ArrayList<BluetoothDevice> _connectedDevices;
    /**
     * Keys are characteristic UUID strings. CopyOnWriteArrayList lets updateValue iterate
     * subscribers while a callback adds or removes one, without ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, CopyOnWriteArrayList<BluetoothDevice>> _subscribedDevices;
    /**
     * Keyed by request id string; entries stay until dispose clears them.
     */
    private HashMap<String, Request> _requests;

    /**
     * Read again by the retry without the name in onStartFailure.
     */
    ArrayList<Service> _advertiseServices;
    private boolean                _isAdvertising = false;

    private BluetoothManager       _manager;
    private BluetoothAdapter       _adapter;
    private       IExtensionContext _extContext;

}
