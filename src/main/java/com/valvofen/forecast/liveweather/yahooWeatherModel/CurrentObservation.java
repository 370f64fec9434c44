/*
 * Groups the current wind, atmosphere, astronomy and condition, each filled by Gson from its
 * nested object. condition has no getter and is read through its public field. Any part missing
 * from the JSON stays null, so chains such as getWind().getSpeed() need a check first.
 */
package com.valvofen.forecast.liveweather.yahooWeatherModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentObservation {

    @SerializedName("wind")
    @Expose
    public Wind wind;

    @SerializedName("atmosphere")
    @Expose
    public Atmosphere atmosphere;

    @SerializedName("astronomy")
    @Expose
    public Astronomy astronomy;

    @SerializedName("condition")
    @Expose
    public Condition condition;

    public Wind getWind() {
        return wind;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public Astronomy getAstronomy() {
        return astronomy;
    }

}
