package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not one of the tests: starts the weather stand-in, grants the location
 * permission, puts the device at -Dlat/-Dlon (default Lahore), launches the app as the launcher does,
 * lets the splash hand over to MainActivity and prints what the Today tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        startStandIn();
        double lat = Double.parseDouble(System.getProperty("lat", "31.5497"));
        double lon = Double.parseDouble(System.getProperty("lon", "74.3436"));
        setLocation(lat, lon);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        MainActivity main = next(splash, MainActivity.class);
        waitFor(() -> !text(main, R.id.temp_text).isEmpty());
        System.out.println("Today at " + lat + ", " + lon + ":");
        int[] shown = {R.id.city_name, R.id.temp_text, R.id.cloud_details, R.id.temp_min, R.id.temp_mix, R.id.wind,
                R.id.humidity_tv, R.id.rain_tv, R.id.cloud_tv, R.id.pressure_tv, R.id.sunrise_tv, R.id.sunset_tv};
        for (int id : shown) {
            System.out.println("  " + text(main, id));
        }
        System.out.println("  background: " + main.getResources().getResourceEntryName(
                shadowOf(main.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId()));
    }
}
