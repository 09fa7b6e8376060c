package com.ixranex.quickActions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/** The basic extension class that creates the context and dispose the ANE later */
public class MyExtension implements FREExtension
{
	// Extension id; also used as the shared preferences name and log tag
	public static String ANE_NAME = "com.myflashlab.air.extensions.quickActions";
	/**
	 * Set in createContext and cleared in dispose. ShortcutHandlerActivity treats null as "AIR not
	 * running" and stores the shortcut instead.
	 */
	public static FREContext AS3_CONTEXT;
	/**
	 * Preferences key holding a pending shortcut type until initANE consumes it.
	 */
	public static String SHORTCUT_KEY = "keyShortcut";
	public static String OPENED = "onOpened";

	/** This function is set to be called when the extension is first loaded into memory. */
	@Override public void initialize(){}

	/** This function will be called after initialize(); Here we create the context and pass it to the AIR side. */
	@Override public FREContext createContext(String type) {
		AS3_CONTEXT = new MyContext();
		return AS3_CONTEXT;
	}

	/** Disposes the context and clears the static reference. */
	@Override public void dispose() {
		AS3_CONTEXT.dispose();
		AS3_CONTEXT = null;
	}

}
