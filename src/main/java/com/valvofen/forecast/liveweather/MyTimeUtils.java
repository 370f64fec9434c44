package com.valvofen.forecast.liveweather;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyTimeUtils {

    /**
     * Formats an instant given in unix seconds with the pattern, in the device's time zone.
     */
    public static String getTime(int unixSeconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(unixSeconds * 1000L));
    }
}
