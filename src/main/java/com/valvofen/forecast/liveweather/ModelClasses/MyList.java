/*
 * Gson target for one forecast list entry. It reuses the same Main, Weather, Clouds and Wind types
 * as the current-weather answer.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One 3-hour entry of the data/2.5/forecast list.
 */
public class MyList {

    /**
     * Unix seconds.
     */
    @SerializedName("dt")
    @Expose
    public Integer dt;
    @SerializedName("main")
    @Expose
    public Main main;
    @SerializedName("weather")
    @Expose
    public List<Weather> weather = null;
    @SerializedName("clouds")
    @Expose
    public Clouds clouds;
    @SerializedName("wind")
    @Expose
    public Wind wind;
    /**
     * Holds the same instant as dt, but as text. A null dt would throw on unboxing if passed to
     * MyTimeUtils.getTime.
     */
    @SerializedName("dt_txt")
    @Expose
    public String dtTxt;

}
