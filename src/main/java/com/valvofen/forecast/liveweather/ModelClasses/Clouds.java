/*
 * Gson model holding the single cloud-cover value read from the JSON key "all".
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clouds {

    @SerializedName("all")
    @Expose
    public Integer all;

}
