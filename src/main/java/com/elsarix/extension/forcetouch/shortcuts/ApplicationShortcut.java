/*
 * Data for one dynamic shortcut: id, short and long labels, a user-info string returned on
 * selection, and optional icon.
 */
package com.elsarix.extension.forcetouch.shortcuts;

import android.graphics.Bitmap;

public class ApplicationShortcut
{
    public String identifier;
    public String title;
    public String subtitle;
    public String userInfo;

    public Bitmap icon   = null;


    @Override
    public String toString ()
    {
        return "[" + this.identifier + "]";
    }

}
