/*
 * Serves as the AIR native extension context: it hands the ActionScript side a table of functions
 * keyed by name and lazily creates two controllers, one for touch pressure and one for launcher
 * shortcuts. Both controllers keep this context and use it to reach the activity and send events
 * back. Events reach ActionScript only through dispatchEvent, which queues them with
 * dispatchStatusEventAsync. Disposal tears down the touch controller only; the shortcut controller
 * stays in place once created.
 */
package com.elsarix.extension.forcetouch;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.forcetouch.controller.ForceTouchController;
import com.elsarix.extension.forcetouch.functions.AddEventListenerFunction;
import com.elsarix.extension.forcetouch.functions.ImplementationFunction;
import com.elsarix.extension.forcetouch.functions.InitialiseFunction;
import com.elsarix.extension.forcetouch.functions.IsSupportedFunction;
import com.elsarix.extension.forcetouch.functions.RemoveEventListenerFunction;
import com.elsarix.extension.forcetouch.functions.VersionFunction;
import com.elsarix.extension.forcetouch.functions.shortcuts.AddDynamicShortcutFunction;
import com.elsarix.extension.forcetouch.functions.shortcuts.RemoveDynamicShortcutFunction;
import com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcutController;

import java.util.HashMap;
import java.util.Map;

public class ForceTouchContext extends FREContext
        implements IExtensionContext
{
    public ForceTouchContext ()
    {
    }

    public static String IMPLEMENTATION = "Android";
    public static String VERSION = "1.0";

    public boolean v = true;


    ////////////////////////////////////////////////////////
    // IEXTENSION CONTEXT
    //

    @Override
    public void dispose ()
    {
        // The null check makes repeated dispose calls harmless, and clearing the field means a
        // later controller() call builds a new controller.
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions ()
    {
        // A new map with new function instances is built on every call; the keys are the exact
        // names the ActionScript side passes when it calls a native function.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

        functionMap.put( "isSupported", new IsSupportedFunction() );
        functionMap.put( "version", new VersionFunction() );
        functionMap.put( "implementation", new ImplementationFunction() );
        functionMap.put( "initialise", new InitialiseFunction() );
        functionMap.put( "addEventListener", new AddEventListenerFunction() );
        functionMap.put( "removeEventListener", new RemoveEventListenerFunction() );

        //	Application Shortcuts
        functionMap.put( "shortcuts_isSupported", new com.elsarix.extension.forcetouch.functions.shortcuts.IsSupportedFunction() );
        functionMap.put( "shortcuts_addDynamicShortcut", new AddDynamicShortcutFunction() );
        functionMap.put( "shortcuts_removeDynamicShortcut", new RemoveDynamicShortcutFunction() );
        functionMap.put( "shortcuts_addEventListener", new com.elsarix.extension.forcetouch.functions.shortcuts.AddEventListenerFunction() );
        functionMap.put( "shortcuts_removeEventListener", new com.elsarix.extension.forcetouch.functions.shortcuts.RemoveEventListenerFunction() );

        return functionMap;
    }

    public ForceTouchController controller()
    {
        // The controller is created on first use and the same instance is returned until dispose
        // clears it.
        if (_controller == null)
        {
            _controller = new ForceTouchController( this );
        }
        return _controller;
    }

    public ApplicationShortcutController shortcuts ()
    {
        // Creating this controller also stores this context in a static field of
        // ApplicationShortcutActivity, so shortcut selections can be dispatched from that
        // activity.
        if (_shortcuts == null)
        {
            _shortcuts = new ApplicationShortcutController( this );
        }
        return _shortcuts;
    }

    //
    // END OF IEXTENSION CONTEXT
    //////////////////////////////////////////////////

    @Override
    @SuppressWarnings( "all" )
    public void dispatchEvent (String type, String message)
    {
        try
        {
            // The type becomes the status event's code and the message its level; any exception
            // thrown while queuing is caught and discarded, so callers never see a dispatch
            // failure.
            dispatchStatusEventAsync( type, message );
        } catch (Exception e)
        {
        }
    }

    private ForceTouchController    _controller = null;
    private ApplicationShortcutController _shortcuts = null;



} // class
