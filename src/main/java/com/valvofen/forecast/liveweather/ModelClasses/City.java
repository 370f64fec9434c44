/*
 * Gson target for a city's name and country strings. Each is null when the answer lacks it.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class City {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("country")
    @Expose
    public String country;

}
