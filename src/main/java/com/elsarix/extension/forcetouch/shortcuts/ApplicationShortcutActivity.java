package com.elsarix.extension.forcetouch.shortcuts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.forcetouch.shortcuts.events.ApplicationShortcutEvent;
import com.elsarix.extension.forcetouch.utils.Errors;
import com.elsarix.extension.forcetouch.utils.Logger;

/**
 * Every shortcut intent targets this activity. It reports the selection, relaunches the app's main
 * activity and then closes.
 */
public class ApplicationShortcutActivity extends Activity
{
    public static final String  TAG = ApplicationShortcutActivity.class.getSimpleName();

    /**
     * Set by the ApplicationShortcutController constructor. It stays null until a controller
     * exists, for example when the app was not running.
     */
    public static IExtensionContext extContext;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Logger.d( TAG, "onCreate()" );

        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        try
        {
            // If the intent has no extras, these lookups throw. The catch below still lets the app
            // launch.
            String shortcutId = extras.getString( EXTRA_ID, "" );
            String userInfo = extras.getString( EXTRA_USERINFO, "" );

            // Without a live context, no event is sent here. The extras are forwarded to the main
            // activity, where ApplicationShortcutController.initialise reads them.
            if (extContext != null && extContext.getActivity()!=null)
            {
                extContext.dispatchEvent( "shortcut:selected", ApplicationShortcutEvent.formatForEvent( shortcutId, userInfo ) );
            }
            else
            {
                Logger.d( TAG, "NEED TO STORE FOR DISPATCH" );
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        // This runs even if dispatch failed. finish() removes this relay activity from the back
        // stack.
        launchMainApplication( this, extras );
        finish();
    }

    ////////////////////////////////////////////////////////////////
    //
    //  INTERNAL FUNCTIONS
    //

    /**
     * Startup the main activity class for our current application loaded for us by Air
     *
     * @param context The current activity from which to start the new application
     */
    private static void launchMainApplication (Context context, Bundle extras)
    {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
        if (extras != null)
        {
            launchIntent.putExtras( extras );
        }
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
        launchIntent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        context.startActivity( launchIntent );
    }



    /**
     * Creates an Action for the shortcuts to utilise
     *
     * @param context The current activity form which this action is being used
     */
    public static void checkActions( Context context)
    {
        // Rewrites the static action as "<package>.SHORTCUT_SELECTED". createIntent reads it right
        // after calling this.
        SHORTCUT_SELECTED = getActionForPackage( context,"SHORTCUT_SELECTED");
    }



    /**
     * Create an action for this package
     *
     * @param context A valid resource
     * @param action  The action ID
     * @return The global application action
     */
    private static String getActionForPackage( Context context,String action)
    {
        return (context.getPackageName() + "." + action);
    }



    //
    //
    ////////////////////////////////////////////////////////////////

    public static String SHORTCUT_SELECTED         = "SHORTCUT_SELECTED";

    /**
     * These keys are written by createIntent and read both here and in
     * ApplicationShortcutController.initialise, so they must stay in step.
     */
    public static final String EXTRA_ID        = "shortcut_id";
    public static final String EXTRA_USERINFO  = "shortcut_userinfo";

}
