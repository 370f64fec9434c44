/*
 * Wraps a list of HourlyofflineModelClass entries with a getter and setter; the list stays null
 * until setOfflinedata is called.
 */
package com.valvofen.forecast.liveweather;

import java.util.ArrayList;

public class HourlyArraylistModel {
    ArrayList<HourlyofflineModelClass> offlinedata;

    public ArrayList<HourlyofflineModelClass> getOfflinedata() {
        return offlinedata;
    }

    public void setOfflinedata(ArrayList<HourlyofflineModelClass> offlinedata) {
        this.offlinedata = offlinedata;
    }


}
