/*
 * Hands every caller one Retrofit client for the forecastrss endpoint, created lazily on first
 * use. BASE_URL is read from the system property once, when the class loads. The client is built
 * from whatever BASE_URL holds at that first call.
 */
package com.valvofen.forecast.liveweather.yahooApi;

import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Yahoo-style weather service. Its address is Yahoo's unless the system property
 * "liveweather.weather.url" names another one.
 */
public class WeatherApiProvider {

    /**
     * Public and non-final. Changing it affects only a client built afterwards, so apiClient must
     * also be cleared, as CitiesTest does by reflection.
     */
    public static String BASE_URL = System.getProperty("liveweather.weather.url", "https://weather-ydn-yql.media.yahoo.com/");

    private static WeatherService apiClient;

    public interface WeatherService {

        /**
         * format "json"; unit "c" or "f".
         */
        @GET("forecastrss")
        Call<WeatherModel> getWeatherQuery(
                @Query("lat") double latitude,
                @Query("lon") double longitude,
                @Query("format") String format,
                @Query("u") String unit
        );
    }

    public static WeatherService getApiClient() {
        if (apiClient == null) {
            // Retrofit requires the base URL to end in "/", which the default value does.
            apiClient = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(WeatherService.class);
        }
        return apiClient;
    }
}
