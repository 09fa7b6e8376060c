/*
 * Builds the JSON string sent when a shortcut is selected.
 */
package com.elsarix.extension.forcetouch.shortcuts.events;

import com.elsarix.extension.forcetouch.utils.Errors;

import org.json.JSONObject;

public class ApplicationShortcutEvent
{
    /**
     * The data of a shortcut:selected event: {"id":…, "userInfo":…}, userInfo being the JSON string
     * the shortcut was added with.
     */
    public static String formatForEvent (String id, String userInfo)
    {
        JSONObject data = new JSONObject();
        try
        {
            data.put( "id", id );
            // userInfo goes in as a string, so AIR receives it quoted and escaped, not as a nested
            // object. A null value leaves its key out.
            data.put( "userInfo", userInfo );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return data.toString();
    }
}
