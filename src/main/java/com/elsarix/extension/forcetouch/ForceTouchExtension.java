/*
 * Entry point that creates the force touch context. contextType is ignored, and every call makes a
 * new ForceTouchContext that replaces the one held in the static field.
 */
package com.elsarix.extension.forcetouch;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ForceTouchExtension implements FREExtension
{
    /**
     * Holds the most recently created context. dispose only clears the reference; it does not
     * dispose the context.
     */
    public static FREContext context;

    @Override
    public FREContext createContext (String contextType)
    {
        context = new ForceTouchContext();
        return context;
    }

    @Override
    public void dispose ()
    {
        context = null;
    }

    @Override
    public void initialize ()
    {
    }

}
