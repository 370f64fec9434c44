/*
 * Gson target for the current condition: its text, a numeric code and a whole-number temperature,
 * each null when absent.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Condition {

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("code")
    @Expose
    public Integer code;

    @SerializedName("temperature")
    @Expose
    public Integer temperature;

}
