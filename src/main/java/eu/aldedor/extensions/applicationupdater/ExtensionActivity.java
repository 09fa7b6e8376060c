/*
 * Eager singleton: the instance is built when the class initialises, and getInstance always
 * returns that same object.
 */
package eu.aldedor.extensions.applicationupdater;

/**
 * The updater's one shared instance.
 */
public class ExtensionActivity {
    private static final ExtensionActivity INSTANCE = new ExtensionActivity();

    public static ExtensionActivity getInstance() {
        return INSTANCE;
    }
}
