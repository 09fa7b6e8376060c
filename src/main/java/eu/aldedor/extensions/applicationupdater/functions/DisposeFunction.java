/*
 * Runs as an AIR native extension function: it writes one info log line, calls
 * ExtensionActivity.getInstance() without keeping its result, and returns null.
 */
package eu.aldedor.extensions.applicationupdater.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import eu.aldedor.extensions.applicationupdater.ExtensionActivity;

/**
 * Bound as an extension function, this logs and calls ExtensionActivity.getInstance().
 */
public class DisposeFunction implements FREFunction {
    /**
     * The full class name serves as the log tag.
     */
    public static final String TAG = "eu.aldedor.extensions.applicationupdater.functions.DisposeFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "DisposeFunction()");
        ExtensionActivity.getInstance();
        // Null means the ActionScript caller gets no value back.
        return null;
    }
}
