/*
 * Robolectric tests of the app's first screens, run against the local weather server. The first
 * test launches the splash from the launcher intent with a GPS fix set and waits for its progress
 * to reach 100%. It then idles five seconds until the splash finishes and builds the main activity
 * it started, whose Today fragment must show a °C temperature. The second test clicks each bottom
 * tab and two menu items in turn.
 */
package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valvofen.forecast.liveweather.fragments.CityFragment;
import com.valvofen.forecast.liveweather.fragments.DailyFragment;
import com.valvofen.forecast.liveweather.fragments.HourlyFragment;
import com.valvofen.forecast.liveweather.fragments.TodayFragment;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Runs once per class; a start on a port already bound returns false instead of throwing, so
     * each class may call it.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        startStandIn();
    }

    @Test
    public void splashCountsToFullAndOpensMainWithinFiveSeconds() {
        // The fix must exist before setup, because the screens read the last known GPS location.
        setLocation(31.5497, 74.3436);
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        SplashActivity splash = controller.get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_app_name_label).getVisibility());

        waitFor(() -> ((ProgressBar) splash.findViewById(R.id.pb2)).getProgress() == 100);
        assertEquals("100%", text(splash, R.id.percent));
        // the ads stand-in never fills: the splash gives up on the ad and moves on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        // next throws unless the last started intent names MainActivity, then builds that activity
        // from the intent.
        MainActivity main = next(splash, MainActivity.class);
        Fragment today = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(today instanceof TodayFragment);
        waitFor(() -> text(main, R.id.temp_text).endsWith("°C"));
    }

    @Test
    public void mainTabsShowTheirFragmentsAndTheMenuOpensSavedCitiesAndSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs[i] pairs with fragments[i], so both arrays must keep the same order and length.
        int[] tabs = {R.id.tab_today, R.id.tab_hourly, R.id.tab_daily, R.id.tab_cities};
        Class<?>[] fragments = {TodayFragment.class, HourlyFragment.class, DailyFragment.class, CityFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.findViewById(tabs[i]).isSelected());
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only the clicked tab's fragment may be visible; at i = 1, HourlyFragment shows
                // and every other added fragment is hidden.
                assertEquals(fragments[i].isInstance(fragment), fragment.isVisible());
            }
        }
        shadowOf(main).clickMenuItem(R.id.action_saved_cities);
        // getNextStartedActivity consumes the intent, so the next call sees only the settings
        // start.
        next(main, SaveCitiesActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        next(main, SettingsActivity.class);
    }
}
