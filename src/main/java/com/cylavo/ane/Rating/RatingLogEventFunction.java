/*
 * An AIR extension function whose call ignores its context and arguments and hands null back to
 * the ActionScript caller.
 */
package com.cylavo.ane.Rating;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Air Native Extension Function
 */
public class RatingLogEventFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        return null;

    }

}
