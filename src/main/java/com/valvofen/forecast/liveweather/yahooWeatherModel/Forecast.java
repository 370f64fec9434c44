/*
 * Gson target for one entry of the forecasts list: day name, date, low, high, text and code.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the forecast; date is in unix seconds.
 */
public class Forecast {

    @SerializedName("day")
    @Expose
    public String day;

    /**
     * A boxed Long that is null when absent. Multiplying it by 1000 to get milliseconds must stay
     * in long arithmetic.
     */
    @SerializedName("date")
    @Expose
    public Long date;

    @SerializedName("low")
    @Expose
    public Integer low;

    @SerializedName("high")
    @Expose
    public Integer high;

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("code")
    @Expose
    public Integer code;

    /**
     * Both getters return the boxed values unchanged, so they can return null for a day that lacks
     * them.
     */
    public Integer getLow() {
        return low;
    }

    public Integer getHigh() {
        return high;
    }

}
