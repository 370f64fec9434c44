/*
 * Gson target for one weather entry: a description and an icon string, each null when absent.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("icon")
    @Expose
    public String icon;

}
