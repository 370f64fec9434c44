/*
 * Gson target for wind chill, direction and speed. Only speed has a getter, and it is the one
 * decimal value.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wind {

    @SerializedName("chill")
    @Expose
    public Integer chill;

    @SerializedName("direction")
    @Expose
    public Integer direction;

    @SerializedName("speed")
    @Expose
    public Double speed;

    public Double getSpeed() {
        return speed;
    }

}
