/*
 * Three constructors cover the three screens and are told apart only by their argument count: 3
 * for an hourly row, 12 for a daily row, 13 for the current weather. The getters hand values back
 * unchanged. There are no setters, so after construction a row changes only if code in this
 * package assigns the package-private fields directly.
 */
package com.valvofen.forecast.liveweather;

/**
 * One row of Today, Hourly or Daily, kept as Strings so that it caches through Gson (HourlyArraylistModel).
 * Each constructor fills the fields its screen reads; the others stay null.
 */
public class HourlyofflineModelClass {
    /**
     * There are seventeen fields in all. None is final, and each one that the chosen constructor
     * skips stays null.
     */
    String day, time, temp, icon, tempmax, tempmin, detail, cloud, cloudcover, windspeed, winddegree, humidity,
            pressure, sunrise, sunset, cityname, countryname;

    /** An hourly row. */
    public HourlyofflineModelClass(String time, String temp, String icon) {
        // An hourly row sets only time, temp and icon. getDay, getTempmax, getHumidity and the
        // rest return null for it.
        this.time = time;
        this.temp = temp;
        this.icon = icon;
    }

    /** A daily row, in DailyFragment.DailyWeatherApi's order. */
    public HourlyofflineModelClass(String day, String temp, String icon, String tempmax, String tempmin, String detail,
                                   String time, String cloud, String cloudcover, String windspeed, String winddegree,
                                   String humidity) {
        // Every parameter is a String, so the compiler cannot catch a swapped pair. The caller's
        // argument order must match this list exactly.
        this.day = day;
        this.temp = temp;
        this.icon = icon;
        this.tempmax = tempmax;
        this.tempmin = tempmin;
        this.detail = detail;
        this.time = time;
        this.cloud = cloud;
        this.cloudcover = cloudcover;
        this.windspeed = windspeed;
        this.winddegree = winddegree;
        this.humidity = humidity;
    }

    /** Today's current weather, in TodayFragment's order. */
    public HourlyofflineModelClass(String humidity, String cloudcover, String cloud, String pressure, String sunrise,
                                   String sunset, String icon, String temp, String tempmin, String tempmax,
                                   String windspeed, String cityname, String countryname) {
        // This form differs from the daily one only in count, 13 against 12. A call that drops or
        // adds one value silently binds to the other constructor and stores its values in the
        // wrong fields.
        this.humidity = humidity;
        this.cloudcover = cloudcover;
        this.cloud = cloud;
        this.pressure = pressure;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.icon = icon;
        this.temp = temp;
        this.tempmin = tempmin;
        this.tempmax = tempmax;
        this.windspeed = windspeed;
        this.cityname = cityname;
        this.countryname = countryname;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getTemp() {
        return temp;
    }

    public String getIcon() {
        return icon;
    }

    public String getTempmax() {
        return tempmax;
    }

    public String getTempmin() {
        return tempmin;
    }

    public String getCloud() {
        return cloud;
    }

    public String getCloudcover() {
        return cloudcover;
    }

    public String getWindspeed() {
        return windspeed;
    }

    public String getWinddegree() {
        return winddegree;
    }

    /**
     * humidity is filled by both the daily and the current-weather constructors, but stays null
     * for an hourly row.
     */
    public String getHumidity() {
        return humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getCityname() {
        return cityname;
    }

    public String getCountryname() {
        return countryname;
    }
}
