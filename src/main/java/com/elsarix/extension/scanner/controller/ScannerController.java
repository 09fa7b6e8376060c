/*
 * Offers barcode scanning to the extension context in three ways: launching ZBarScannerActivity
 * for a result, running a ScannerView inside a viewport, and scanning a still Bitmap with a ZBar
 * ImageScanner. isScanning combines the activity flag with the view's own state, so only one
 * camera scan can start at a time and bitmap scans are refused while one runs. Camera permission
 * is checked and requested through Authorisation. As an ActivityStateListener, the controller
 * forwards pause, resume and configuration changes to the view and ends the activity scan when its
 * result returns.
 */
package com.elsarix.extension.scanner.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.auth.Authorisation;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.scanner.controller.viewport.ScannerView;
import com.elsarix.extension.scanner.utils.Errors;
import com.elsarix.extension.scanner.utils.Logger;
import com.elsarix.extension.scanner.zbar.ZBarScannerActivity;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ScannerController
        extends ActivityStateListener
{
    private static final String TAG = ScannerController.class.getSimpleName();

    /**
     * Lets onActivityResult recognise the result coming back from the scan activity.
     */
    private final static int RC_SCAN_ACTIVITY = 9434521;

    private ScannerView            _scannerView            = null;
    /**
     * Set when the scan activity is launched and cleared only by stopScan; the activity itself is
     * never queried.
     */
    private Boolean                _scanActivityInProgress = false;

    private IExtensionContext       _extContext;
    private Authorisation           _auth;
    private String []               _permissions;

    private ImageScanner            _scanner        = null;     // for static images
    private ScannerOptions          _scannerOptions = null;     // settings for static images



    public ScannerController( IExtensionContext context )
    {
        _extContext = context;
        _auth = new Authorisation( context );
        _permissions = new String[] {
                Manifest.permission.CAMERA
        };
    }


    /**
     * Support means only that the device reports a camera; permission is not considered.
     */
    public boolean isSupported()
    {
        return isCameraAvailable();
    }


    @SuppressLint("InlinedApi")
    public boolean isCameraAvailable()
    {
        PackageManager pm = _extContext.getActivity().getPackageManager();
        // FEATURE_CAMERA_ANY, available from API 17, also counts front and external cameras; older
        // releases can only check for a rear camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }
        else
        {
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        }
    }


    public void dispose()
    {
        stopScan();
        // A view that is not scanning is left by stopScan, so it is disposed here.
        if (_scannerView != null) _scannerView.dispose();
        _scannerView = null;

        _scanner        = null;
        _scannerOptions = null;
    }


    //
    //      AUTHORISATION
    //

    public String authorisationStatus()
    {
        Logger.d( TAG, "authorisationStatus()" );
        // "unknown" is returned only for an empty permission list, and the constructor puts CAMERA
        // in that list.
        if (_permissions.length == 0)
        {
            return "unknown";
        }
        // Granted maps to "authorised". When a rationale should be shown, the result is "denied"
        // if every permission is denied and "should_explain" otherwise. In all remaining cases it
        // is "denied" if any permission is denied and "not_determined" otherwise.
        if (_auth.hasPermissions( _permissions ))
        {
            return "authorised";
        }
        else if (_auth.shouldExplainPermissions( _permissions ))
        {
            return _auth.allDenied( _permissions ) ?
                   "denied" :
                   "should_explain";
        }
        else
        {
            return _auth.someDenied( _permissions ) ?
                   "denied" :
                   "not_determined";
        }
    }


    public boolean hasAuthorisation()
    {
        Logger.d( TAG, "hasAuthorisation()" );
        return _auth.hasPermissions( _permissions );
    }


    public boolean requestAuthorisation()
    {
        Logger.d( TAG, "requestAuthorisation()" );
        // Returns whatever Authorisation reports for starting the request; the user's answer
        // arrives later.
        return _auth.requestPermissions( _permissions );
    }



    //
    //      SCANNING
    //


    public boolean isScanning()
    {
        // True while either the scan activity is flagged or the viewport view reports an active
        // scan.
        if (_scannerView != null)
        {
            return _scanActivityInProgress || _scannerView.isScanning();
        }
        else
        {
            return _scanActivityInProgress;
        }
    }


    /**
     * Start the scan activity and bring up the camera for scanning until a result is found
     *
     * @param options options for customising the scanner
     * @param activityOptions
     * @param cameraOptions
     *
     * @return boolean True if the scan activity was started successfully
     */
    public boolean startScanActivity( ScannerOptions options, ActivityOptions activityOptions, CameraOptions cameraOptions )
    {
        Logger.d( TAG, "startScanActivity( )" );
        if (isSupported() && !isScanning())
        {
            // Set before launching so that isScanning is already true if another start is
            // attempted before the activity appears.
            _scanActivityInProgress = true;

            // Don't crop
            Rect scanCropRect = new Rect();

            Intent intent = new Intent( _extContext.getActivity(), ZBarScannerActivity.class );
            intent.putExtra( "singleResult", activityOptions.singleResult );
            intent.putExtra( "heading", activityOptions.heading );
            intent.putExtra( "message", activityOptions.message );
            intent.putExtra( "cancelLabel", activityOptions.cancelLabel );
            intent.putExtra( "textColour", activityOptions.textColour );
            intent.putExtra( "backgroundColour", activityOptions.colour );
            intent.putExtra( "x_density", options.x_density );
            intent.putExtra( "y_density", options.y_density );
            intent.putExtra( "symbologies", options.symbologies );
            intent.putExtra( "scanCropRect", scanCropRect );
            intent.putExtra( "camera", cameraOptions.camera );
            intent.putExtra( "torchMode", cameraOptions.torchMode );

            // The overlay travels through a static field rather than the intent, and it stays set
            // until the next launch overwrites it.
            ZBarScannerActivity.overlay = activityOptions.overlay;
            // The result is delivered to onActivityResult under RC_SCAN_ACTIVITY.
            _extContext.getActivity().startActivityForResult( intent, RC_SCAN_ACTIVITY );

            return true;
        }
        return false;
    }



    /**
     * Start scanning at the specified viewport
     *
     * @param options        options for customising the scanner
     * @param scanOptions    options for customising the scanner
     * @param cameraOptions
     * @return True if the scanner was started
     */
    public boolean startScanInViewport( ScannerOptions options, ViewportOptions scanOptions, CameraOptions cameraOptions )
    {
        Logger.d( TAG, "startScanInViewport( )" );
        if (isSupported() && !isScanning())
        {
            // A view left over from earlier is reused with the options it was built with, and the
            // new arguments are not applied to it.
            if (_scannerView == null)
            {
                _scannerView = new ScannerView( _extContext, options, scanOptions, cameraOptions );
            }
            return _scannerView.startScan();
        }
        return false;
    }


    /**
     * Set the scan viewport to capture
     *
     * @param   scanViewport    The area to capture based on the location and size of the live viewport
     *
     * @return  True if the scan viewport was updated
     */
    public boolean setScanViewport( Rect scanViewport )
    {
        Logger.d( TAG, "setScanViewport( %s )", scanViewport.toShortString() );
        // Applies only to a viewport scan; during an activity scan _scannerView is null, so this
        // returns false.
        if (isSupported() && isScanning() && _scannerView != null)
        {
            return _scannerView.setScanViewport( scanViewport );
        }
        return false;
    }


    /**
     * Stop the current scan
     *
     * @return  True if the scanner was stopped
     */
    public boolean stopScan()
    {
        Logger.d( TAG, "stopScan()" );
        if (isSupported() && isScanning())
        {
            // For the activity, a stop broadcast limited to this app's package is sent and true is
            // returned without waiting. For the viewport, the view is stopped, disposed and
            // dropped, so the next startScanInViewport builds a new one.
            if (_scanActivityInProgress)
            {
                _scanActivityInProgress = false;
                Intent intent = new Intent( "com.elsarix.extension.scanner.zbar.stop_scan" );
                intent.setPackage( _extContext.getActivity().getPackageName() );
                _extContext.getActivity().sendBroadcast( intent );
                return true;
            }
            else if (_scannerView != null)
            {
                boolean stopped = _scannerView.stopScan();
                _scannerView.dispose();
                _scannerView = null;
                return stopped;
            }
        }
        return false;
    }



    //
    //      SCAN BITMAP
    //


    private void validateImageScanner()
    {
        Logger.d( TAG, "validateImageScanner()" );
        if (_scanner == null)
        {
            _scanner = new ImageScanner();
        }
        if (_scannerOptions != null)
        {
            // Clearing Symbol.NONE disables every symbology before the listed ones are re-enabled;
            // an empty list leaves the previous symbology settings in place.
            if (_scannerOptions.symbologies.length > 0)
            {
                _scanner.setConfig( Symbol.NONE, Config.ENABLE, 0 );
                for (int i = 0; i < _scannerOptions.symbologies.length; i++)
                {
                    Logger.d( TAG, "validateImageScanner(): enabling symbology %d", _scannerOptions.symbologies[i] );
                    _scanner.setConfig( _scannerOptions.symbologies[i], Config.ENABLE, 1 );
                }
            }
            // With null options the scanner keeps its defaults.
            _scanner.setConfig( Symbol.NONE, Config.X_DENSITY, _scannerOptions.x_density );
            _scanner.setConfig( Symbol.NONE, Config.Y_DENSITY, _scannerOptions.y_density );
            // POSITION set to 1 makes ZBar record where each symbol was found in the image.
            _scanner.setConfig( Symbol.NONE, Config.POSITION, 1 );
        }
    }


    /**
     * Set the options to use for scanning static Bitmaps
     *
     * @param scanOptions   options for customising the static scanner
     */
    public void setScanBitmapOptions( ScannerOptions scanOptions )
    {
        Logger.d( TAG, "setScanBitmapOptions()" );
        // A null argument keeps the existing scanner configuration, because validateImageScanner
        // configures only when options are set.
        _scannerOptions = scanOptions;

        //	Set up the zbar scanner
        validateImageScanner();
    }


    /**
     * Scan the specified Bitmap for symbols
     *
     * @param bmp               The bitmap image to scan
     */
    public List<Symbol> scanBitmap( Bitmap bmp )
    {
        Logger.d( TAG, "scanBitmap()" );

        List<Symbol> symbols = new ArrayList<>();

        try
        {
            // Refused during any camera scan, in which case an "extension:error" event is
            // dispatched and an empty list is returned.
            if (!isScanning())
            {
                //	Set up the zbar scanner if it hasn't been created yet
                if (_scanner == null)
                {
                    // The scanner is created lazily here; options set later through
                    // setScanBitmapOptions reconfigure the same instance.
                    validateImageScanner();
                }

                final int width = bmp.getWidth();
                final int height = bmp.getHeight();

                // One int per pixel, so a 640x480 bitmap needs 307200 ints. The caller's bitmap is
                // recycled right after copying and cannot be drawn afterwards.
                int[] pixels = new int[width * height];
                bmp.getPixels( pixels, 0, width, 0, 0, width, height );
                bmp.recycle();

                //	Set up the internal ZBar image
                Image barcode = new Image( width, height, "RGB4" );
                barcode.setData( pixels );

                // The ARGB pixel ints are wrapped as "RGB4" and converted to the 8-bit greyscale
                // "Y800" format that ZBar scans.
                barcode = barcode.convert( "Y800" );

                //	Scan the image
                int result = _scanner.scanImage( barcode );

                // A result of 0 means no symbol was found; in that case only a log line is written
                // and the list stays empty.
                if (result != 0)
                {
                    // Only the first symbol with data is returned
                    SymbolSet syms = _scanner.getResults();
                    for (Symbol sym : syms)
                    {
                        String barcodeResult = sym.getData();
                        if (!TextUtils.isEmpty( barcodeResult ))
                        {
                            symbols.add( sym );
                            break;
                        }
                    }
                }
                else
                {
                    Logger.d( TAG, "ERROR: scanImage result = %d", result );
                }
            }
            else
            {
                Logger.d( TAG, "ERROR: Scanning already in progress" );
                _extContext.dispatchEvent( "extension:error", "scan in progress" );
            }
        }
        catch (Exception e)
        {
            // Any exception is reported, and whatever list was built so far is returned.
            Errors.handleException( e );
        }

        return symbols;
    }


    //
    //      ACTIVITY RESULT
    //

    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Any result code ends the scan, and the returned data is not read here.
        switch (requestCode)
        {
            case RC_SCAN_ACTIVITY:
                // While the flag is still set, this also sends the stop broadcast even though the
                // activity has already finished.
                stopScan();
                break;
        }
    }


    public void onPause()
    {
        // Lifecycle events reach only the viewport view, so an activity scan is not affected by
        // them.
        if (_scannerView != null) _scannerView.onPause();
    }


    public void onResume()
    {
        if (_scannerView != null) _scannerView.onResume();
    }


    public void onConfigurationChanged( Configuration newConfig )
    {
        if (_scannerView != null) _scannerView.onConfigurationChanged( newConfig );
    }


}
