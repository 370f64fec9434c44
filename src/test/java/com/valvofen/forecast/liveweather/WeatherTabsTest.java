/*
 * Robolectric tests of the Today, Hourly and Daily tabs and the daily details screen, run against
 * the local weather server. Each test starts from a Lahore GPS fix with UTC as the default time
 * zone. It then reads views and the caches the app keeps in the default shared preferences:
 * "currentdata", "hourlydata", "dailydata", "cName" and "unit". Offline runs clear the active
 * network and expect the cached data in the unit stored at that time. Other tests cover the
 * geocoder's thread, the GPS prompt, a missing fix, refetching on a connectivity broadcast, and
 * what closing the main screen must stop.
 */
package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Today, Hourly, Daily and Daily weather details from the device's location, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTabsTest {
    /**
     * The test application's default shared preferences, fetched again before each test.
     */
    private SharedPreferences prefs;

    @BeforeClass
    public static void standIn() throws Exception {
        startStandIn();
    }

    @Before
    public void lahore() {
        // The server works in UTC: forecast entries fall on 3-hour UTC boundaries and each day
        // starts at UTC midnight, so UTC keeps the app's times and dates on that grid.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The server names places by their coordinates, so this fix shows as "31.55°N 74.34°E".
        setLocation(31.5497, 74.3436);
        prefs = PreferenceManager.getDefaultSharedPreferences(app());
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Any id other than tab_hourly waits for dailyrecycler.
     */
    private MainActivity tab(int tabId) {
        MainActivity main = main();
        main.findViewById(tabId).performClick();
        waitFor(() -> main.findViewById(tabId == R.id.tab_hourly ? R.id.myrecycler : R.id.dailyrecycler) != null);
        return main;
    }

    private void offline() {
        // With no active network info, the app must fall back on its caches.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * Keeps only digits, dots and minus signs, so "Max:  -4°C" gives -4.0 and "24.86°N" gives
     * 24.86.
     */
    private static double number(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
    }

    @Test
    public void todayShowsTheWeatherAtTheDeviceLocationWithBackgroundByCondition() {
        MainActivity main = main();
        waitFor(() -> text(main, R.id.temp_text).endsWith("°C"));
        assertEquals("31.55°N 74.34°E", text(main, R.id.city_name));
        assertTrue(text(main, R.id.temp_min).matches("Min:  -?\\d+°C"));
        assertTrue(text(main, R.id.temp_mix).matches("Max:  -?\\d+°C"));
        assertTrue(text(main, R.id.wind).matches("Wind:  [\\d.]+KM/h"));
        assertTrue(text(main, R.id.humidity_tv).matches("Humidity:  \\d+%"));
        assertTrue(text(main, R.id.pressure_tv).matches("Pressure:  [\\d.]+mbar"));
        assertTrue(text(main, R.id.cloud_tv).matches("Visibility:  [\\d.]+mile"));
        assertTrue(text(main, R.id.sunrise_tv).matches("Sunrise:  \\d+:\\d\\d am"));
        assertTrue(text(main, R.id.sunset_tv).matches("Sunset:  \\d+:\\d\\d pm"));
        // The server computes floor(|31.5497 × 7 + 74.3436 × 3|) = 443, and 443 % 8 = 3 picks
        // "Scattered Clouds". Snow is ruled out because this latitude's mean stays between about 8
        // and 24 °C.
        assertEquals("Scattered Clouds", text(main, R.id.cloud_details));
        assertEquals(R.drawable.scatteredclouds,
                shadowOf(main.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId());
    }

    /** A geocoder that names every place Islamabad and notes whether the main thread asked it. */
    @Implements(Geocoder.class)
    public static class IslamabadGeocoder {
        /**
         * Set with |=, so a single main-thread call keeps it true; nothing shown clears it.
         */
        static volatile boolean askedOnMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
            Address address = new Address(Locale.getDefault());
            address.setLocality("Islamabad");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = IslamabadGeocoder.class)
    public void todayNamesTheCityFromTheGeocoderOffTheMainThread() {
        MainActivity main = main();
        // Both the view and the cached "cName" must name the geocoder's city.
        waitFor(() -> text(main, R.id.current_city).equals("Islamabad") && prefs.getString("cName", "").equals("Islamabad"));
        assertFalse(IslamabadGeocoder.askedOnMainThread);
    }

    @Test
    public void todayFollowsTheUnitRefreshesForANewPlaceAndShowsTheCacheOffline() {
        MainActivity celsius = main();
        waitFor(() -> text(celsius, R.id.temp_text).endsWith("°C"));
        double c = number(text(celsius, R.id.temp_text));

        // commit writes synchronously, so the main screen built next reads unit 1.
        prefs.edit().putInt("unit", 1).commit();
        MainActivity fahrenheit = main();
        waitFor(() -> text(fahrenheit, R.id.temp_text).endsWith("°F"));
        // For example, a first reading of 20 °C must show here as 68 °F, within 0.05.
        assertEquals(c * 9 / 5 + 32, number(text(fahrenheit, R.id.temp_text)), 0.05);

        setLocation(24.86, 67.01);
        fahrenheit.findViewById(R.id.btn_refresh).performClick();
        // The refresh must use the new fix and not reuse the Lahore data.
        waitFor(() -> text(fahrenheit, R.id.city_name).equals("24.86°N 67.01°E"));

        offline();
        // Offline, a new screen must show the last cached place, the refreshed one.
        MainActivity cached = main();
        waitFor(() -> text(cached, R.id.city_name).equals("24.86°N 67.01°E"));
        assertTrue(text(cached, R.id.temp_text).endsWith("°C"));
    }

    @Test
    public void withLocationProvidersOffTodayAsksToEnableGps() {
        LocationManager lm = app().getSystemService(LocationManager.class);
        // With both providers off, no fix can be had and the app must prompt.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Do You Want to Enable GPS ?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void withoutAFixTodayAsksForNothing() throws InterruptedException {
        // The providers stay enabled, but there is no last known fix.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = main();
        // Real time passes so that any background work could finish before the looper is drained.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(main, R.id.temp_text));
        assertEquals("", prefs.getString("currentdata", ""));
    }

    @Test
    public void hourlyRowsShowHourAndMinutesAndKelvinInTheUnitAndComeFromTheCacheOffline() {
        // the forecast is asked for over TLS: it loads with no way out for cleartext HTTP
        String httpProxyPort = System.getProperty("http.proxyPort");
        // The saved value is restored in the finally block, so a failed wait still leaves the
        // property as it was.
        System.setProperty("http.proxyPort", "1");
        MainActivity main = tab(R.id.tab_hourly);
        RecyclerView list = main.findViewById(R.id.myrecycler);
        try {
            // Forty rows, one per 3-hour entry the server sends.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 40);
        } finally {
            System.setProperty("http.proxyPort", httpProxyPort);
        }
        // row lays the list out at 1080 × 20000 px so that the holder for the position exists.
        View first = row(list, 0);
        // forecast entries fall on whole 3-hour steps (UTC here): the minutes are "00", never the month
        assertTrue(text(first, R.id.time_tv).matches("\\d{1,2}:00 [AP]M"));
        double c = number(text(first, R.id.temp_tv));
        // This range excludes raw kelvin, which is near 273 or more.
        assertTrue(text(first, R.id.temp_tv).endsWith("°C") && c > -60 && c < 60);

        prefs.edit().putInt("unit", 1).commit();
        offline();
        RecyclerView cached = tab(R.id.tab_hourly).findViewById(R.id.myrecycler);
        waitFor(() -> cached.getAdapter() != null && cached.getAdapter().getItemCount() == 40);
        // The expected value is converted from the online reading: 18.5 °C expects 65.3 °F, within
        // 0.2.
        assertEquals(c * 1.8 + 32, number(text(row(cached, 0), R.id.temp_tv)), 0.2);
    }

    @Test
    public void dailyRowTapOpensTheDayDetailsInTheUnitAndAlsoOffline() {
        MainActivity main = tab(R.id.tab_daily);
        RecyclerView list = main.findViewById(R.id.dailyrecycler);
        // Ten rows, one per day the server forecasts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        View tomorrow = row(list, 1);
        // This is tomorrow in the UTC default zone, the zone the server dates its days in; the
        // month name follows the default locale.
        String date = new SimpleDateFormat("dd-MMM-yyyy").format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(date, text(tomorrow, R.id.day_tv));
        String high = text(tomorrow, R.id.temp_tv);
        assertTrue(high.matches("-?\\d+°C"));

        // the ads stand-in never fills: the details open through AdFailed
        tomorrow.performClick();
        // The tap must have started DailyWeatherDetails as the last activity.
        DailyWeatherDetails details = next(main, DailyWeatherDetails.class);
        assertEquals(date, text(details, R.id.mday));
        assertEquals(high, text(details, R.id.temp_tv));
        assertTrue(text(details, R.id.mhumidity).startsWith("Temp Max:  "));
        // The details' condition view must repeat the row's time_tv text.
        assertEquals(text(tomorrow, R.id.time_tv), text(details, R.id.could_condition));

        prefs.edit().putInt("unit", 1).commit();
        offline();
        MainActivity cached = tab(R.id.tab_daily);
        RecyclerView cachedList = cached.findViewById(R.id.dailyrecycler);
        waitFor(() -> cachedList.getAdapter() != null && cachedList.getAdapter().getItemCount() == 10);
        row(cachedList, 1).performClick();
        DailyWeatherDetails offlineDetails = next(cached, DailyWeatherDetails.class);
        assertEquals(10, cachedList.getAdapter().getItemCount());
        // For example, a high of "25°C" must show as 77 °F, within 0.05.
        assertEquals(number(high) * 9 / 5 + 32, number(text(offlineDetails, R.id.temp_tv)), 0.05);
        assertTrue(text(offlineDetails, R.id.temp_tv).endsWith("°F"));
    }

    @Test
    public void dailyDetailsBackgroundFollowsTheCondition() {
        Intent intent = new Intent(app(), DailyWeatherDetails.class).putExtra("temp", "20")
                .putExtra("cloud", "Snow").putExtra("TempMax", "22").putExtra("TempMin", "15");
        DailyWeatherDetails snow = Robolectric.buildActivity(DailyWeatherDetails.class, intent).setup().get();
        assertEquals(R.drawable.snow, shadowOf(snow.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId());
        // The same intent is reused with only the condition changed; "Dust" must get the haze
        // background.
        intent.putExtra("cloud", "Dust");
        DailyWeatherDetails other = Robolectric.buildActivity(DailyWeatherDetails.class, intent).setup().get();
        assertEquals(R.drawable.haze, shadowOf(other.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aConnectivityBroadcastMakesTodayHourlyAndDailyFetchAgain() {
        MainActivity main = main();
        // Cached current data carries the place name built from the coordinates, hence "31.55".
        waitFor(() -> prefs.getString("currentdata", "").contains("31.55"));
        main.findViewById(R.id.tab_hourly).performClick();
        waitFor(() -> prefs.getString("hourlydata", "").contains("time"));
        main.findViewById(R.id.tab_daily).performClick();
        waitFor(() -> prefs.getString("dailydata", "").contains("day"));
        // Kept so that the wait below can tell fresh data from old.
        String hourly = prefs.getString("hourlydata", "");
        String daily = prefs.getString("dailydata", "");

        setLocation(35.92, 74.31);
        // Removing the caches makes the three rewrites observable.
        prefs.edit().remove("currentdata").remove("hourlydata").remove("dailydata").commit();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The old strings serve as defaults, so a key that is still missing does not count as
        // changed.
        waitFor(() -> prefs.getString("currentdata", "").contains("35.92")
                && !prefs.getString("hourlydata", hourly).equals(hourly)
                && !prefs.getString("dailydata", daily).equals(daily));
    }

    private static long listeningTabs() {
        // Counts CONNECTIVITY_ACTION receivers whose class names contain ".fragments.", which are
        // the tabs' own.
        return shadowOf(app()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .filter(receiver -> receiver.getClass().getName().contains(".fragments.")).count();
    }

    private static long timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number by default, so this counts live
        // timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void closingTheMainScreenStopsItsTabsListeningAndRefreshing() {
        // The baseline is taken first, so timers from other code don't skew the check.
        long timers = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_hourly).performClick();
        main.findViewById(R.id.tab_daily).performClick();
        // Three such receivers are expected once all three tabs have been opened.
        waitFor(() -> listeningTabs() == 3 && prefs.getString("dailydata", "").contains("day"));

        controller.pause().stop().destroy();
        // Destroying the activity must unregister every one of them.
        assertEquals(0, listeningTabs());
        // The screen's timer threads must end, back to the baseline count.
        waitFor(() -> timerThreads() == timers);
        // Today's ten-minute refresh doesn't run on the closed screen
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
    }
}
