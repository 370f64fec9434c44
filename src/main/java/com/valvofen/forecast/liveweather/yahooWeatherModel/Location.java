/*
 * Gson target for the place the answer describes. city has no getter and is read through its
 * public field, while region and country have getters.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("region")
    @Expose
    public String region;

    @SerializedName("country")
    @Expose
    public String country;

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

}
