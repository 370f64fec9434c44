/*
 * Gson model for a forecast response: status code, message, entry count, the list of MyList
 * entries and city data. list stays null unless the JSON supplies it.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherforcastResult {

    @SerializedName("cod")
    @Expose
    public String cod;
    @SerializedName("message")
    @Expose
    public Double message;
    @SerializedName("cnt")
    @Expose
    public Integer cnt;
    @SerializedName("list")
    @Expose
    public List<MyList> list = null;
    @SerializedName("city")
    @Expose
    private City city;

}
