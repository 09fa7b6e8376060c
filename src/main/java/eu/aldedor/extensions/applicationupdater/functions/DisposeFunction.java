package eu.aldedor.extensions.applicationupdater.functions;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import eu.aldedor.extensions.applicationupdater.ExtensionActivity;

/**
 * Bound as an extension function, this logs, calls ExtensionActivity.getInstance() and reads
 * appContext.
 */
public class DisposeFunction implements FREFunction {
    public static final String TAG = "eu.aldedor.extensions.applicationupdater.functions.DisposeFunction";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.i(TAG, "DisposeFunction()");
        ExtensionActivity.getInstance();
        Context appContext = ExtensionActivity.appContext;
        // The ActionScript caller receives null.
        return null;
    }
}
