package eu.aldedor.extensions.applicationupdater;

import android.content.Context;

/**
 * The updater's one shared instance, and the application context it works in.
 */
public class ExtensionActivity {
    public static Context appContext;

    private static final ExtensionActivity INSTANCE = new ExtensionActivity();

    public static ExtensionActivity getInstance() {
        return INSTANCE;
    }
}
