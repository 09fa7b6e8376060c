/*
 * Debug logging whose message is built with String.format before the call.
 */
package com.elsarix.extension.forcetouch.utils;

import android.util.Log;

public class Logger
{
    public static void d (String tag, String message, Object... args)
    {
        Log.d( tag, String.format( message, args ) );
    }
}
