/*
 * Gson model for rainfall; the JSON key "1h" is not a valid Java identifier, so it maps to the
 * field _1h behind get1h and set1h.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rain {

    @SerializedName("1h")
    @Expose
    private Double _1h;

    public Double get1h() {
        return _1h;
    }

    public void set1h(Double _1h) {
        this._1h = _1h;
    }

}
