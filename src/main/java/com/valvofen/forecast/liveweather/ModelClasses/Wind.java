/*
 * Gson model for wind readings, mapping the JSON keys "speed", "gust" and "deg"; an absent key
 * leaves its field null.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {

    @SerializedName("speed")
    @Expose
    public Double speed;

    @SerializedName("gust")
    @Expose
    public Double gust;

    @SerializedName("deg")
    @Expose
    public Integer deg;



}
