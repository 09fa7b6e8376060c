/*
 * Declares the two calls a controller makes on its context, so a controller works with any class
 * that implements them.
 */
package com.elsarix.core.utils;

import android.app.Activity;

/**
 * What a controller needs of its extension context: the host's activity, and a way to send an
 * event to ActionScript.
 */
public interface IExtensionContext
{
	Activity getActivity();

	void dispatchEvent( String eventName, String eventData );
}
