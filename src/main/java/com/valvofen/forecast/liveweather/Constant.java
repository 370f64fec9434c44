/*
 * Static helpers and shared flags: formatting of durations and dates, two network checks through
 * ConnectivityManager, and JSON conversion through Gson with one fixed date pattern. The only
 * state is the public static int flags, which start at zero and can be read and written directly
 * from anywhere.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Constant {


    public static int addCityFlag = 0,addRegionFlag =0,btnrefFlag =0, switchFlagCheck = 0, progressFlagCheck = 0, progressFlagCheckD = 0, progressFlagCheckH = 0;
    public static int gpsCheck=0,statusCheck =0;

    // Formats a number of seconds as h:mm:ss within a day
    public static String TimeConvert(long seconds) {
        long sec = seconds % 60;
        long minute = (seconds / 60) % 60;
        return String.format("%d:%02d:%02d", (seconds / 3600) % 24, minute, sec);
    }

    // Formats milliseconds as hh:mm:ss, hours not wrapped at a day
    public static String time(long value) {
        long totalSeconds = value / 1000;
        int hour = (int) (totalSeconds / 3600);
        long remainder = totalSeconds - hour * 3600;
        int minute = (int) (remainder / 60);

        String time = String.format("%02d:%02d:%02d", hour, minute, (int) (remainder - minute * 60));
        return time;
    }

    /**
     * Uses the device's default time zone and locale, with a new formatter on each call. An
     * invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }
    /**
     * Differs from isNetworkConnected only in also requiring the CONNECTED state. Both return
     * false when the service or the active network is absent.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * A new builder, and so a new Gson, is made on every fromJSON and toJSON call.
     */
    private static GsonBuilder getDefaultGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        return gsonBuilder;
    }

    public static <T> T fromJSON(final String json, Class<T> typeClass) {
        return getDefaultGsonBuilder().create().fromJson(json, typeClass);
    }

    public static String toJSON(Object object) {
        return getDefaultGsonBuilder().create().toJson(object);
    }
}
