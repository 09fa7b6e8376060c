/*
 * Reports finger position and pressure by installing a touch listener on the AIR window surface
 * view and turning raw motion events into named events sent through the extension context. The
 * listener is installed once, the first time a press, end or maxPress listener is requested;
 * removing listeners leaves it in place. Only dispose removes it, which also resets the flag so a
 * later request can install it again. Each event carries x, y and pressure as formatted by
 * ForceTouchEvent.
 */
package com.elsarix.extension.forcetouch.controller;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.forcetouch.events.ForceTouchEvent;
import com.elsarix.extension.forcetouch.utils.Errors;
import com.elsarix.extension.forcetouch.utils.Logger;

public class ForceTouchController
        extends ActivityStateListener
{
    public static final String TAG = ForceTouchController.class.getSimpleName();

    public ForceTouchController (IExtensionContext context)
    {
        _extContext = context;
    }


    public void initialise ()
    {
        Logger.d( TAG, "initialise()" );
    }


    public void addEventListener (String type)
    {
        Logger.d( TAG, "addEventListener( %s )", type );

        // Only these three types start monitoring; any other type is just logged. Repeated calls
        // are harmless because startMonitoring checks its flag.
        if (type.equals( "forceTouch:touch:press" ) ||
                type.equals( "forceTouch:touch:end" ) ||
                type.equals( "forceTouch:touch:maxPress" ))
        {
            startMonitoring();

        }
    }


    /**
     * Monitoring is not stopped here. Once installed, the touch listener stays on the view until
     * dispose.
     */
    public void removeEventListener (String type)
    {
        Logger.d( TAG, "removeEventListener( %s )", type );
    }


    public void dispose ()
    {
        // The flag keeps dispose from looking up the surface view when no listener was ever
        // installed; setting it back to false lets a later addEventListener reinstall the
        // listener.
        if (_isMonitoring)
        {
            FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() ).setOnTouchListener( null );
            _isMonitoring = false;
        }
    }


    //////////////////////////////////////////////////
    //
    //  MONITORING
    //

    private boolean _isMonitoring  = false;

    @SuppressLint("ClickableViewAccessibility")
    private void startMonitoring ()
    {
        Logger.d( TAG, "startMonitoring()" );
        try
        {

            // This guard makes sure only one listener is installed, however many event types are
            // added.
            if (_isMonitoring == false)
            {

                FREUtils.getAIRWindowSurfaceView( _extContext.getActivity() ).setOnTouchListener(
                        new View.OnTouchListener()
                        {
                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public boolean onTouch (View v, MotionEvent event)
                            {
                                // getAction() includes pointer-index bits for multi-touch, so only
                                // single-pointer down, up and move match here; cancel and
                                // secondary-pointer actions dispatch nothing.
                                switch (event.getAction())
                                {
                                    case MotionEvent.ACTION_DOWN:
                                        _extContext.dispatchEvent( "forceTouch:touch:start", ForceTouchEvent.formatForEvent( event.getX(), event.getY(), event.getPressure() ) );
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        _extContext.dispatchEvent( "forceTouch:touch:end", ForceTouchEvent.formatForEvent( event.getX(), event.getY(), event.getPressure() ) );
                                        break;
                                    case MotionEvent.ACTION_MOVE:
                                        _extContext.dispatchEvent( "forceTouch:touch:press", ForceTouchEvent.formatForEvent( event.getX(), event.getY(), event.getPressure() ) );
                                        break;
                                }
                                // Returning false leaves the event unconsumed, so the surface view
                                // still handles the touch itself as usual.
                                return false;
                            }
                        }
                );

                // The flag is set only after setOnTouchListener succeeds, so if the view lookup
                // throws, the next addEventListener tries again.
                _isMonitoring = true;
            }
        } catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    //
    //
    //////////////////////////////////////////////////


    private IExtensionContext   _extContext;


} // class
