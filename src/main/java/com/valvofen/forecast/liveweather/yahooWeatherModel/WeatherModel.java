/*
 * Root Gson target: location, current observation and forecast list. An answer without a forecasts
 * key leaves the list null, while "forecasts":[] gives an empty list.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Yahoo-style weather answer of forecastrss?format=json.
 */
public class WeatherModel {

    @SerializedName("location")
    @Expose
    public Location location;

    @SerializedName("current_observation")
    @Expose
    public CurrentObservation currentObservation;

    @SerializedName("forecasts")
    @Expose
    public List<Forecast> forecasts;

}
