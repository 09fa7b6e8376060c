/*
 * Adds a launcher shortcut from the ActionScript object in args[0] and returns a Boolean telling
 * whether it was added. Properties are read into an ApplicationShortcut, which is then passed to
 * the context's shortcut controller.
 */
package com.elsarix.extension.forcetouch.functions.shortcuts;

import com.adobe.fre.FREBitmapData;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREImageUtils;
import com.elsarix.extension.forcetouch.ForceTouchContext;
import com.elsarix.extension.forcetouch.shortcuts.ApplicationShortcut;
import com.elsarix.extension.forcetouch.utils.Errors;

public class AddDynamicShortcutFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            ForceTouchContext ec = (ForceTouchContext) context;

            boolean added = false;

            try
            {
                ApplicationShortcut shortcut = new ApplicationShortcut();

                // identifier, title and userInfoJSON are required: if any is missing or not a
                // string, the exception falls to the catch below and false is returned.
                shortcut.identifier = args[0].getProperty( "identifier" ).getAsString();
                shortcut.title = args[0].getProperty( "title" ).getAsString();
                FREObject subtitle = args[0].getProperty( "subtitle" );
                shortcut.subtitle = (subtitle != null) ? subtitle.getAsString() : null;
                shortcut.userInfo = args[0].getProperty( "userInfoJSON" ).getAsString();

                // An empty or absent subtitle falls back to the title, so title "Compose" with
                // subtitle "" gives the long label "Compose".
                if (shortcut.subtitle == null || shortcut.subtitle.length() == 0)
                {
                    shortcut.subtitle = shortcut.title;
                }

                // Icon failures have their own catch, so an unreadable bitmap only drops the icon
                // and the shortcut is still added.
                try
                {
                    FREBitmapData bitmapData = (FREBitmapData) args[0].getProperty( "iconBitmap" );
                    if (bitmapData!=null)
                    {
                        shortcut.icon = FREImageUtils.getFREObjectAsBitmap( bitmapData );
                    }
                } catch (Exception e)
                {
                    Errors.handleException( e );
                }

                added = ec.shortcuts().addDynamicShortcut( shortcut );
            } catch (Exception e)
            {
                Errors.handleException( e );
            }

            // If this boxing fails, the outer handler reports through the context and the function
            // returns null rather than a Boolean.
            result = FREObject.newObject( added );
        } catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
