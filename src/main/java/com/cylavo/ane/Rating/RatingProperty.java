/*
 * Names the settings the rating extension knows; RatingSetPropertyFunction looks them up by exact,
 * case-sensitive name through valueOf, so renaming a constant changes the string ActionScript must
 * send.
 */
package com.cylavo.ane.Rating;

public enum RatingProperty {
    usesCount,
    eventCount,
    ratedAnyVersion,
    ratedThisVersion,
    declinedThisVersion,
    declinedAnyVersion,
    appStoreID,
    appStoreGenreID,
    appStoreCountry,
    applicationName,
    applicationID,
    packageName,
    daysUntilPrompt,
    usesUntilPrompt,
    eventsUntilPrompt,
    usesPerWeekForPrompt,
    remindPeriod,
    messageTitle,
    message,
    cancelButtonLabel,
    remindButtonLabel,
    rateButtonLabel,
    previewMode,
    promptAgainForEachNewVersion
}
