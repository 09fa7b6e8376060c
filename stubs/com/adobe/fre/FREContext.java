// Stand-in for the AIR runtime's FREContext. Its events are queued for the host, which takes them in
// the order they were sent; its activity is the host's activity.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext
{
	/** One status event as the host receives it. */
	public static final class StatusEvent
	{
		public final FREContext context;
		public final String code;
		public final String level;

		StatusEvent( FREContext context, String code, String level )
		{
			this.context = context;
			this.code = code;
			this.level = level;
		}

		@Override
		public String toString()
		{
			return code + " " + level;
		}
	}

	private static final List<StatusEvent> _events = new ArrayList<StatusEvent>();

	/** The host's part: every event that any context has sent since the last call, oldest first. */
	public static List<StatusEvent> takeStatusEvents()
	{
		synchronized ( _events )
		{
			List<StatusEvent> events = new ArrayList<StatusEvent>( _events );
			_events.clear();
			return events;
		}
	}

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync( String code, String level )
	{
		synchronized ( _events )
		{
			_events.add( new StatusEvent( this, code, level ) );
		}
	}
}
