/*
 * Gson target for humidity, visibility and pressure. The boxed types stay null when a key is
 * missing, so callers must check them before unboxing.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Atmosphere {

    @SerializedName("humidity")
    @Expose
    public Integer humidity;

    @SerializedName("visibility")
    @Expose
    public Double visibility;

    @SerializedName("pressure")
    @Expose
    public Double pressure;

    /**
     * Returns the boxed value unchanged, null included.
     */
    public Integer getHumidity() {
        return humidity;
    }

    public Double getPressure() {
        return pressure;
    }

}
