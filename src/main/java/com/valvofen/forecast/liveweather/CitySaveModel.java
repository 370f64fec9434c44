/*
 * Holds one saved city's name, provance and coordinates as text. It is either built empty and
 * filled through the setters, or built in one step by the four-argument constructor.
 */
package com.valvofen.forecast.liveweather;

/**
 * One saved city as DatabaseHelper stores it.
 */
public class CitySaveModel {
    /**
     * provance is used as it stands, and its getter and setter keep that spelling.
     */
    String city, provance, lat, lng;

    public CitySaveModel() {
    }

    /**
     * Arguments go in city, provance, lat, lng order. Swapping lat and lng would still compile but
     * would store the coordinates the wrong way round.
     */
    public CitySaveModel(String city, String provance, String lat, String lng) {
        this.city = city;
        this.provance = provance;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvance() {
        return provance;
    }

    public void setProvance(String provance) {
        this.provance = provance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
