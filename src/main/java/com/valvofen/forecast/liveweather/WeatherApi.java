/*
 * Retrofit interface declaring GET endpoints for current weather and forecasts by latitude and
 * longitude, parsed into ModelClass and WeatherforcastResult, and a reverse-geocode lookup
 * returning raw JSON. The two base URLs are on different hosts, so geocoding calls need a Retrofit
 * instance built on BASE_URL_CITYNAME.
 */
package com.valvofen.forecast.liveweather;

import com.google.gson.JsonObject;
import com.valvofen.forecast.liveweather.ModelClasses.ModelClass;
import com.valvofen.forecast.liveweather.ModelClasses.WeatherforcastResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {

    public static String BASE_URL = "https://api.openweathermap.org/";
    public static String BASE_URL_CITYNAME = "https://maps.googleapis.com/maps/api/";
    public static String API_KEY = "YOUR_OPENWEATHERMAP_API_KEY";

    @GET("data/2.5/weather?")
    public Call<ModelClass> getData(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("APPID") String apiKey
    );

    @GET("data/2.5/forecast?")
    public Call<WeatherforcastResult> getForcastData(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("APPID") String apiKey
    );

    /**
     * Uses the same path as getForcastData; only the case of the key parameter name differs
     * ("appid" vs "APPID").
     */
    @GET("data/2.5/forecast?")
    public Call<WeatherforcastResult> getDailyForcastData(
            @Query("lat") double latitude,
            @Query("lon") double longitude,
            @Query("appid") String apiKey
    );

    /**
     * latlng takes both coordinates as one string, unlike the separate double parameters above.
     */
    @GET("geocode/json?")
    public Call<JsonObject> getCurrentCityName(
            @Query("latlng") String currentLatlon,
            @Query("key") String apiKey
    );


}
