/*
 * Helpers that read an ActionScript string array into Java and find the AIR view among an
 * activity's views.
 */
package com.elsarix.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.air.AIRWindowSurfaceView;
import com.adobe.fre.FREArray;

public class FREUtils
{

	/**
	 * Reads an ActionScript Array (or Vector) of Strings.
	 */
	public static String[] GetObjectAsArrayOfStrings( FREArray array ) throws Exception
	{
		// getLength returns a long, cast here to int. Every element must be a String, otherwise
		// getAsString throws and no array is returned.
		String[] result = new String[ (int) array.getLength() ];
		for ( int i = 0; i < result.length; ++i )
		{
			result[ i ] = array.getObjectAt( i ).getAsString();
		}
		return result;
	}


	/**
	 * The AIR view: the AIRWindowSurfaceView in the activity's content, or null where there is none.
	 */
	public static View getAIRWindowSurfaceView( Activity activity )
	{
		return findAIRWindowSurfaceView( activity.findViewById( android.R.id.content ) );
	}

	/**
	 * Searches depth-first in child order, so the first AIRWindowSurfaceView reached wins. A null
	 * view, or a leaf of another type, gives null.
	 */
	private static View findAIRWindowSurfaceView( View view )
	{
		if ( view instanceof AIRWindowSurfaceView )
		{
			return view;
		}
		if ( view instanceof ViewGroup )
		{
			ViewGroup group = (ViewGroup) view;
			for ( int i = 0; i < group.getChildCount(); ++i )
			{
				View found = findAIRWindowSurfaceView( group.getChildAt( i ) );
				if ( found != null )
				{
					return found;
				}
			}
		}
		return null;
	}

}
