// Stand-in for Facebook Audience Network's AdError: ads are not rebuilt here.
package com.facebook.ads;

/**
 * The SDK's AdError also has getErrorCode and getErrorMessage; this one carries nothing.
 */
public class AdError {

    /** The error every load of the stand-ins reports: no ad to fill the slot. */
    static final AdError NO_FILL = new AdError();
}
