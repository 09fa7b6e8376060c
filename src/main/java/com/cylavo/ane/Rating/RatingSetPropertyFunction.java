package com.cylavo.ane.Rating;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

/**
 * Air Native Extension Function
 */
public class RatingSetPropertyFunction implements FREFunction {

    /**
     * Stores one setting on the RatingExtensionContext: args[0] is the property name, args[1] its
     * value. Always returns null, so callers get no success signal.
     */
    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Requires at least two arguments; fewer throws ArrayIndexOutOfBoundsException before the
        // try block.
        FREObject propertyObj = args[0];
        FREObject valueObj = args[1];

        // Each field is assigned only after its value reads successfully, so a type mismatch or
        // invalid object is logged and leaves the previous value in place.
        try {
            // The context must be a RatingExtensionContext, or this cast throws
            // ClassCastException.
            RatingExtensionContext cxt = (RatingExtensionContext) context;
            String property = propertyObj.getAsString();

            // The name must match a constant exactly, case included. Constants with no case below,
            // such as usesCount, change nothing.
            switch (RatingProperty.valueOf(property)) {
                case appStoreID :
                    // stringValue and doubleValue are declared in the first case of their type and
                    // reused by later cases, because all switch cases share one scope.
                    String stringValue = valueObj.getAsString();
                    cxt.appStoreID = stringValue;
                    break;

                case appStoreGenreID :
                    stringValue = valueObj.getAsString();
                    cxt.appStoreGenreID = stringValue;
                    break;

                case appStoreCountry:
                    stringValue = valueObj.getAsString();
                    cxt.appStoreCountry = stringValue;
                    break;

                case applicationName:
                    stringValue = valueObj.getAsString();
                    cxt.applicationName = stringValue;
                    break;

                case applicationID:
                    stringValue = valueObj.getAsString();
                    cxt.applicationID = stringValue;
                    break;

                case packageName:
                    stringValue = valueObj.getAsString();
                    cxt.packageName = stringValue;
                    break;

                case daysUntilPrompt:
                    double doubleValue = valueObj.getAsDouble();
                    cxt.daysUntilPrompt = doubleValue;
                    break;

                case usesUntilPrompt:
                    doubleValue = valueObj.getAsDouble();
                    cxt.usesUntilPrompt = doubleValue;
                    break;

                case eventsUntilPrompt:
                    doubleValue = valueObj.getAsDouble();
                    cxt.eventsUntilPrompt = doubleValue;
                    break;

                case usesPerWeekForPrompt:
                    doubleValue = valueObj.getAsDouble();
                    cxt.usesPerWeekForPrompt = doubleValue;
                    break;

                case remindPeriod:
                    doubleValue = valueObj.getAsDouble();
                    cxt.remindPeriod = doubleValue;
                    break;

                case messageTitle:
                    stringValue = valueObj.getAsString();
                    cxt.messageTitle = stringValue;
                    break;

                case message:
                    stringValue = valueObj.getAsString();
                    cxt.message = stringValue;
                    break;

                case cancelButtonLabel:
                    stringValue = valueObj.getAsString();
                    cxt.cancelButtonLabel = stringValue;
                    break;

                case remindButtonLabel:
                    stringValue = valueObj.getAsString();
                    cxt.remindButtonLabel = stringValue;
                    break;

                case rateButtonLabel:
                    stringValue = valueObj.getAsString();
                    cxt.rateButtonLabel = stringValue;
                    break;

                case previewMode:
                    boolean boolValue = valueObj.getAsBool();
                    cxt.previewMode = boolValue;
                    break;

                case promptAgainForEachNewVersion:
                    boolValue = valueObj.getAsBool();
                    cxt.promptAgainForEachNewVersion = boolValue;
                    break;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }


        return null;

    }
}
