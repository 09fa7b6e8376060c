/*
 * Applies one rating setting sent from ActionScript to the shared RatingExtensionContext. The
 * first argument names a RatingProperty constant, the second carries the value, which is read as a
 * string, double or boolean depending on the setting and stored in the matching context field. The
 * function returns nothing to the caller either way, so later native code reads whatever the
 * context fields hold at that point.
 */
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

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // The caller must pass the property name first and its value second; a shorter array makes
        // these reads throw before the try block starts.
        FREObject propertyObj = args[0];
        FREObject valueObj = args[1];

        try {
            // The cast holds for contexts made by RatingExtension, whose createContext always
            // returns a RatingExtensionContext.
            RatingExtensionContext cxt = (RatingExtensionContext) context;
            String property = propertyObj.getAsString();

            // valueOf needs an exact constant name, so a name not in RatingProperty throws
            // IllegalArgumentException, which none of the catches below handle. Six constants,
            // from usesCount to declinedAnyVersion, have no case here, so sending one of them
            // changes nothing.
            switch (RatingProperty.valueOf(property)) {
                case appStoreID :
                    cxt.appStoreID = valueObj.getAsString();
                    break;

                case appStoreGenreID :
                    cxt.appStoreGenreID = valueObj.getAsString();
                    break;

                case appStoreCountry:
                    cxt.appStoreCountry = valueObj.getAsString();
                    break;

                case applicationName:
                    cxt.applicationName = valueObj.getAsString();
                    break;

                case applicationID:
                    cxt.applicationID = valueObj.getAsString();
                    break;

                case packageName:
                    cxt.packageName = valueObj.getAsString();
                    break;

                // The counts and periods here are read with getAsDouble, so a non-numeric value
                // throws FRETypeMismatchException and the field keeps its old value.
                case daysUntilPrompt:
                    cxt.daysUntilPrompt = valueObj.getAsDouble();
                    break;

                case usesUntilPrompt:
                    cxt.usesUntilPrompt = valueObj.getAsDouble();
                    break;

                case eventsUntilPrompt:
                    cxt.eventsUntilPrompt = valueObj.getAsDouble();
                    break;

                case usesPerWeekForPrompt:
                    cxt.usesPerWeekForPrompt = valueObj.getAsDouble();
                    break;

                case remindPeriod:
                    cxt.remindPeriod = valueObj.getAsDouble();
                    break;

                case messageTitle:
                    cxt.messageTitle = valueObj.getAsString();
                    break;

                case message:
                    cxt.message = valueObj.getAsString();
                    break;

                case cancelButtonLabel:
                    cxt.cancelButtonLabel = valueObj.getAsString();
                    break;

                case remindButtonLabel:
                    cxt.remindButtonLabel = valueObj.getAsString();
                    break;

                case rateButtonLabel:
                    cxt.rateButtonLabel = valueObj.getAsString();
                    break;

                // The two flags are read with getAsBool, so the value must be an ActionScript
                // Boolean.
                case previewMode:
                    cxt.previewMode = valueObj.getAsBool();
                    break;

                case promptAgainForEachNewVersion:
                    cxt.promptAgainForEachNewVersion = valueObj.getAsBool();
                    break;
            }
        } catch (IllegalStateException e) {
            // Each handled failure is only printed; the context field stays as it was and the call
            // still returns normally.
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }


        // ActionScript receives null whether or not the setting was stored, so it cannot tell
        // success from failure.
        return null;

    }
}
