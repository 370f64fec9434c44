/*
 * Wraps one SharedPreferences file named "SharedPref" with typed save and read helpers, plus a
 * method that copies selected WeatherModel values into it. getInstance keeps one lazily created
 * instance in a static field. The constructor stores the application context, so the cached
 * instance does not hold an Activity. One Editor, created in the constructor, is reused by every
 * save, and each save commits immediately.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.valvofen.forecast.liveweather.ModelClasses.ModelClass;
import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

/**
 * Class to keep all the data of preferences in
 */
public class SharedPref {

    public static SharedPref sSharedPref;
    private static final String PREF_NAME = "SharedPref";
    SharedPreferences pref;
    Context _context;
    SharedPreferences.Editor editor;
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    int PRIVATE_MODE = 0;

    public SharedPref(Context context) {
        this._context = context.getApplicationContext();
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static SharedPref getInstance(Context context) {
        if (sSharedPref == null)
            sSharedPref = new SharedPref(context);
        return sSharedPref;
    }

    /**
     * @apiNote To save the data against key
     */
    public void savePref(String key, String data) {

        editor.putString(key, data);
        // commit blocks the calling thread until the write finishes.
        editor.commit();
    }

    /**
     * To save the data against key
     */
    public void savePref(String key, int data) {

        editor.putInt(key, data);
        editor.commit();
    }

    /**
     * To save the data against key
     */
    public void savePref(String key, long data) {
        editor.putLong(key, data);
        editor.commit();
    }


    /**
     * To save the data against key
     */
    public void savePref(String key, boolean data) {

        editor.putBoolean(key, data);
        editor.commit();
    }

    /**
     * To get Data
     */
    public String getStringPref(String key, String valueDefault) {
        return pref.getString(key, valueDefault);
    }

    /**
     * To get Data
     */
    public int getIntPref(String key, int valueDefault) {
        return pref.getInt(key, valueDefault);
    }

    /**
     * To get Data
     */
    public long getLongPref(String key, int valueDefault) {
        // The int default is widened to long; if the key holds a value of another type, getLong
        // throws ClassCastException.
        return pref.getLong(key, valueDefault);
    }

    /**
     * To get Data
     */
    public boolean getBooleanPref(String key, boolean valueDefault) {
        return pref.getBoolean(key, valueDefault);
    }

    /**
     * Removes every key in this file, including those written by save_caseMainFragment.
     */
    public void clearStoredData() {
        editor.clear();
        editor.commit();
    }

    public static final String IS_DAILY = "is_daily";


    /**
     * Reads the first forecast entry and the current observation; model.forecasts needs at least
     * one entry and the nested objects must be non-null, or this throws before anything is
     * written.
     */
    public void save_caseMainFragment(WeatherModel model) {
        // to save main_fragment values


        String temp = String.valueOf(model.forecasts.get(0).high);
        // intValue drops any fractional part and the result is widened back to double, so the
        // stored text ends in ".0"; for example, 12 becomes "12.0".
        Double minTemp = (double) model.forecasts.get(0).low.intValue();
        Double maxTemp = (double) model.forecasts.get(0).high.intValue();

        Double windspeed = model.currentObservation.wind.speed;
        String cityName = model.location.city;
        String countryName = model.location.country;
        int humidity = model.currentObservation.atmosphere.humidity.intValue();
        String sunrise = model.currentObservation.astronomy.sunrise;
        String sunSet = model.currentObservation.astronomy.sunset;

        // temp holds the high as text in whatever form String.valueOf gives for its type, while
        // tempmax is always a double string.
        editor.putString("temp", String.valueOf(temp));// max_temp
        editor.putString("tempmin", String.valueOf(minTemp));
        editor.putString("tempmax", String.valueOf(maxTemp));
        editor.putString("windspeed", String.valueOf(windspeed));
        editor.putString("name", cityName);
        editor.putString("country", countryName);
        editor.putString("sunrise", String.valueOf(sunrise));
        editor.putString("sunset", String.valueOf(sunSet));
        // A single commit writes all eight keys together.
        editor.commit();
    }


    // Main Fragment Values
    public ModelClass getmain_FragmentValues() {
        ModelClass mc = new ModelClass();

        // Reads "caseStatus" with an empty default and shows it in a short toast, so this must run
        // on a thread with a Looper, normally the main thread; the returned ModelClass is new and
        // is not filled here.
        String getchartOverView = pref.getString("caseStatus", "");

        Toast.makeText(_context, getchartOverView + "", Toast.LENGTH_SHORT).show();


        return mc;
    }
}
