/*
 * Plain holder for one bundled city row: its region name, city, country and coordinates. Every
 * field is set and read through the paired getters and setters, with no checks.
 */
package com.valvofen.forecast.liveweather.CitiesModel;

/**
 * One row of the bundled city lists.
 */
public class CitiesModel {
    /**
     * The coordinates stay as text, so parsing them into numbers is left to whoever reads the row.
     * A field that was never set reads back as null.
     */
    String adminName, city, country, lat, lng;

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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
