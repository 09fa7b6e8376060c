/*
 * Builds the JSON string sent with a force touch event.
 */
package com.elsarix.extension.forcetouch.events;

import com.elsarix.extension.forcetouch.utils.Errors;

import org.json.JSONObject;

public class ForceTouchEvent
{
    /**
     * The data of a forceTouch:touch event: {"x":…, "y":…, "pressure":…}.
     */
    public static String formatForEvent (float x, float y, float pressure)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put( "x", x );
            data.put( "y", y );
            data.put( "pressure", pressure );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return data.toString();
    }
}
