/*
 * Answers AIR's support query with a constant, so it needs neither the context's state nor its
 * arguments.
 */
package com.elsarix.extension.forcetouch.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.forcetouch.utils.Errors;

/**
 * Touches and their pressure reach the AIR view on every Android device, so this answers true.
 */
public class IsSupportedFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            // The result is null only if wrapping the boolean fails, and then an "error" event is
            // sent.
            result = FREObject.newObject( true );
        } catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
