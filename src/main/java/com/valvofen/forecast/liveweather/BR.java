/*
 * Holds the single data-binding field id, _all, set to zero.
 */
package com.valvofen.forecast.liveweather;

public class BR {
    public static final int _all = 0;
}
