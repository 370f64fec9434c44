/*
 * Declares an empty public class with no fields or methods.
 */
package com.valvofen.forecast.liveweather;

public class DataBindingInfo {}
