/*
 * Provides the entry point of an AIR native extension whose lifecycle hooks do nothing and whose
 * only job is handing out rating contexts.
 */
package com.cylavo.ane.Rating;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Air Native Extension Implementation
 */
public class RatingExtension implements FREExtension {

    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String contextType) {
        // Every context type gets the same kind of context, so the contextType argument has no
        // effect on the result.
        return new RatingExtensionContext();
    }

    @Override
    public void dispose() {

    }

}
