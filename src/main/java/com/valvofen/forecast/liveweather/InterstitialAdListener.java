/*
 * Callback contract for an ad being loaded, failing or being closed.
 */
package com.valvofen.forecast.liveweather;

public interface InterstitialAdListener {
    void adLoaded();
    void AdFailed();
    void adClosed();
}
