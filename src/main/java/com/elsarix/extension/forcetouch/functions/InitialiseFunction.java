/*
 * Forwards AIR's initialise call to the context's controller and answers true once it returns.
 * Anything thrown, including a failed cast of the context, leaves the answer null and is reported
 * as an "error" event.
 */
package com.elsarix.extension.forcetouch.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.forcetouch.ForceTouchContext;
import com.elsarix.extension.forcetouch.utils.Errors;

public class InitialiseFunction
        implements FREFunction
{

    @Override
    public FREObject call (FREContext context, FREObject[] args)
    {
        FREObject result = null;

        try
        {
            ForceTouchContext ec = (ForceTouchContext) context;

            ec.controller().initialise();

            result = FREObject.newObject( true );
        } catch (Exception e)
        {
            Errors.handleException( context, e );
        }

        return result;
    }

}
