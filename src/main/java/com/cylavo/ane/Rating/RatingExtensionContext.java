/*
 * Keeps the rating prompt's settings as public fields on the context, so both the functions that
 * receive this context and the host can read them. The fields hold Java defaults (null, 0, false)
 * until set; getFunctions exposes setProperty and logEvent.
 */
package com.cylavo.ane.Rating;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Air Native Extension Context: holds the settings that setProperty stores.
 */
public class RatingExtensionContext extends FREContext {

    public String appStoreID;
    public String appStoreGenreID;
    public String appStoreCountry;
    public String applicationName;
    public String applicationID;
    public String packageName;
    public String messageTitle;
    public String message;
    public String cancelButtonLabel;
    public String remindButtonLabel;
    public String rateButtonLabel;
    public double daysUntilPrompt;
    public double usesUntilPrompt;
    public double eventsUntilPrompt;
    public double usesPerWeekForPrompt;
    public double remindPeriod;
    public boolean previewMode;
    public boolean promptAgainForEachNewVersion;

    /**
     * Builds a new map on every call, so each caller gets its own table and its own function
     * instances.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
        functions.put("setProperty", new RatingSetPropertyFunction());
        functions.put("logEvent", new RatingLogEventFunction());
        return functions;
    }

    @Override
    public void dispose() {

    }

}
