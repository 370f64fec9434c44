/*
 * Gson maps the current-weather JSON onto these public fields by their serialized names. Any key
 * missing from the answer leaves its field null.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The current weather answer of data/2.5/weather.
 */
public class ModelClass {

    /**
     * This field is explicitly null when the key is absent, so a reader must check it before
     * taking the first entry.
     */
    @SerializedName("weather")
    @Expose
    public List<Weather> weather = null;
    @SerializedName("main")
    @Expose
    public Main main;
    @SerializedName("visibility")
    @Expose
    public Integer visibility;
    @SerializedName("wind")
    @Expose
    public Wind wind;
    @SerializedName("clouds")
    @Expose
    public Clouds clouds;

}
