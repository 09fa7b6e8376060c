/*
 * Manages the app's dynamic launcher shortcuts through Android's ShortcutManager, which exists
 * from API 25 (N_MR1). Each shortcut's intent opens ApplicationShortcutActivity and carries the
 * shortcut id and user info as extras. The constructor puts the extension context into that
 * activity's static field so it can dispatch "shortcut:selected" while the app runs. initialise,
 * triggered by adding a "shortcut:selected" listener, covers the other case: a shortcut that
 * launched the app, found in the launch intent's extras. Add and remove return false on older
 * platforms, when no manager is available, when the id check fails, or on any exception.
 */
package com.elsarix.extension.forcetouch.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.forcetouch.shortcuts.events.ApplicationShortcutEvent;
import com.elsarix.extension.forcetouch.utils.Errors;
import com.elsarix.extension.forcetouch.utils.Logger;

import java.util.Arrays;
import java.util.List;

public class ApplicationShortcutController
{
    public static final String TAG = ApplicationShortcutController.class.getSimpleName();

    public ApplicationShortcutController (IExtensionContext context)
    {
        _extContext = context;
        _isInitialised = false;

        // This is static shared state, so the most recently constructed controller's context is
        // the one the activity dispatches through.
        ApplicationShortcutActivity.extContext = _extContext;
    }


    public void initialise ()
    {
        try
        {
            // The flag means launch extras are reported at most once per controller, even if the
            // listener is added again.
            if (!_isInitialised)
            {
                Intent intent = _extContext.getActivity().getIntent();
                final Bundle extras = intent.getExtras();

                // Both extras must be present; an intent that carries only one of them dispatches
                // nothing.
                if (extras!=null && extras.containsKey( ApplicationShortcutActivity.EXTRA_ID ) && extras.containsKey( ApplicationShortcutActivity.EXTRA_USERINFO ))
                {
                    String shortcutId = extras.getString( ApplicationShortcutActivity.EXTRA_ID ,"");
                    String userInfo = extras.getString( ApplicationShortcutActivity.EXTRA_USERINFO ,"");
                    _extContext.dispatchEvent("shortcut:selected", ApplicationShortcutEvent.formatForEvent(shortcutId,userInfo));
                }

                // The flag is set inside the try after the intent has been read, so if reading the
                // activity's intent throws, a later call retries.
                _isInitialised = true;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    public boolean isSupported ()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1);
    }


    //
    //  Dynamic shortcuts
    //

    public boolean addDynamicShortcut (ApplicationShortcut shortcut)
    {
        Logger.d( TAG, "addShortcutItem( %s )", shortcut.toString() );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            try
            {
                ShortcutManager shortcutManager = _extContext.getActivity().getSystemService(ShortcutManager.class);
                // An id that is already among the dynamic shortcuts returns false without changing
                // the existing shortcut.
                if (shortcutManager != null && !shortcutExists(shortcutManager, shortcut.identifier))
                {

                    ShortcutInfo.Builder builder = new ShortcutInfo.Builder(_extContext.getActivity(), shortcut.identifier)
                            .setShortLabel( shortcut.title )
                            .setLongLabel( shortcut.subtitle )
                            .setIntent( createIntent( _extContext.getActivity(), shortcut ) );

                    if (shortcut.icon != null)
                    {
                        builder.setIcon(
                                Icon.createWithBitmap( shortcut.icon ) );
                    }

                    // Exceeding the platform's dynamic-shortcut limit makes this throw; the catch
                    // turns that into a false result.
                    shortcutManager.addDynamicShortcuts( Arrays.asList(builder.build()));

                    return true;
                }
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }
        return false;
    }


    public boolean removeDynamicShortcut (String identifier)
    {
        Logger.d( TAG, "removeShortcutItem( %s )", identifier );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            try
            {
                ShortcutManager shortcutManager = _extContext.getActivity().getSystemService(ShortcutManager.class);
                // The result is true only when the id was among the current dynamic shortcuts;
                // pinned or manifest shortcuts are not checked.
                if (shortcutManager != null && shortcutExists(shortcutManager, identifier))
                {
                    shortcutManager.removeDynamicShortcuts( Arrays.asList(identifier) );
                    return true;
                }
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }

        return false;
    }


    private boolean shortcutExists( ShortcutManager shortcutManager, String identifier)
    {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            try
            {
                // This is a linear scan with no early exit; if the lookup throws, the result stays
                // false, so add proceeds and remove reports false.
                List<ShortcutInfo> shortcuts = shortcutManager.getDynamicShortcuts();
                for (ShortcutInfo shortcut : shortcuts)
                {
                    if (shortcut.getId().equals(identifier))
                    {
                        result = true;
                    }
                }
            }
            catch (Exception e)
            {
                Errors.handleException( e );
            }
        }
        return result;
    }


    //////////////////////////////////////////////////
    //
    //  EVENT LISTENERS
    //

    public void addEventListener (String type)
    {
        Logger.d( TAG, "addEventListener( %s )", type );

        // Only this type triggers the launch-intent check; other types are just logged.
        if (type.equals("shortcut:selected"))
        {
            initialise();
        }
    }


    public void removeEventListener (String type)
    {
        Logger.d( TAG, "removeEventListener( %s )", type );
    }




    //////////////////////////////////////////////////
    //
    //  INTERNAL FUNCTIONS
    //

    private Intent createIntent(Context context, ApplicationShortcut shortcut)
    {
        // This must run before setAction: it rewrites the static action to the package name plus
        // ".SHORTCUT_SELECTED", e.g. "com.example.app.SHORTCUT_SELECTED", and ShortcutManager
        // rejects shortcut intents without an action. The two extras are what
        // ApplicationShortcutActivity and initialise read back.
        ApplicationShortcutActivity.checkActions(context);
        Intent intent = new Intent( context, ApplicationShortcutActivity.class);
        intent.setAction(ApplicationShortcutActivity.SHORTCUT_SELECTED);
        intent.putExtra(ApplicationShortcutActivity.EXTRA_ID,shortcut.identifier);
        intent.putExtra(ApplicationShortcutActivity.EXTRA_USERINFO,shortcut.userInfo);
        return intent;
    }



    //
    //
    ////////////////////////////////////////////////////////////////


    private IExtensionContext   _extContext;
    /**
     * This flag is false from construction and is set once initialise has checked the launch
     * intent.
     */
    private boolean             _isInitialised;


} // class
