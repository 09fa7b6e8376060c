/*
 * Logs exceptions under the force touch tag and, given a context, forwards the message to AIR as
 * an "error" status event.
 */
package com.elsarix.extension.forcetouch.utils;

import android.util.Log;

import com.adobe.fre.FREContext;

public class Errors
{
    public static final String TAG = "ForceTouch";

    public static void handleException (Exception e)
    {
        Log.e( TAG, "", e );
    }

    /**
     * For a function: the error is logged and reported to its context as an "error" event.
     */
    public static void handleException (FREContext context, Exception e)
    {
        handleException( e );
        try
        {
            // String.valueOf turns a null message into "null". A failing dispatch is ignored, so
            // the handler never throws.
            context.dispatchStatusEventAsync( "error", String.valueOf( e.getMessage() ) );
        }
        catch (Exception ignored)
        {
        }
    }
}
