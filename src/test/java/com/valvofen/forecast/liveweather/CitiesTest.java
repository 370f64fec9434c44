/*
 * Robolectric tests that drive the city screens end to end: searching the Cities tab, opening
 * CityDetails with its unit switch and save button, deleting from the saved-cities list, and
 * narrowing the region list to one region's cities. startStandIn is called once before any test
 * runs. One test instead starts its own HttpServer and swaps WeatherApiProvider's URL and cached
 * client, restoring both in finally. Network-backed fields are read only after waitFor sees the
 * expected text.
 */
package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.valvofen.forecast.liveweather.yahooApi.WeatherApiProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Cities tab, City details, Saved cities and Regions. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    /**
     * Runs once for the whole class, before any activity sends a weather request.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        startStandIn();
    }

    private static RecyclerView list(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Counts the adapter's items, not the laid-out rows, so rows scrolled off screen are included.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void citiesTabFiltersByPrefixAndATapShowsTheCityWeatherWhichCanBeSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_cities).performClick();
        // The tab's fragment is added by an asynchronous transaction, so its list exists only
        // after the main thread has run it.
        waitFor(() -> main.findViewById(R.id.citiesrecycler) != null);
        RecyclerView cities = list(main, R.id.citiesrecycler);
        // 23 is the size of the whole bundled list before any query.
        assertEquals(23, count(cities));
        ((SearchView) main.findViewById(R.id.searchcities)).setQuery("la", false);
        // The query "la" cuts 23 rows down to 2, Lahore and Larkana, so the filter ignores case.
        assertEquals(2, count(cities));
        assertEquals("Lahore", text(row(cities, 0), R.id.city_name));
        assertEquals("Larkana", text(row(cities, 1), R.id.city_name));

        row(cities, 0).performClick();
        CityDetails details = next(main, CityDetails.class);
        // The temperature arrives over the network, so the test waits for the unit suffix before
        // reading any other field.
        waitFor(() -> text(details, R.id.temp_tv).endsWith("°C"));
        assertEquals("Lahore", text(details, R.id.mcity));
        assertEquals("Punjab", text(details, R.id.mprovance));
        assertEquals("Scattered Clouds", text(details, R.id.could_condition));
        // The background follows the condition: Scattered Clouds gives the scatteredclouds
        // drawable.
        assertEquals(R.drawable.scatteredclouds,
                shadowOf(details.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId());
        // This matches text such as "Temp Min:  -3°C", with two spaces and an optional minus sign.
        assertTrue(text(details, R.id.mtempmin).matches("Temp Min:  -?\\d+°C"));
        double celsius = Double.parseDouble(text(details, R.id.temp_tv).replace("°C", ""));

        details.findViewById(R.id.add_city).performClick();
        // Saving shows a toast and writes the city as the first database row.
        assertEquals("City Added", ShadowToast.getTextOfLatestToast());
        assertEquals("Lahore", new DatabaseHelper(app()).getTotalData().get(0).getCity());

        // commit rather than apply, so the unit is written before the next screen reads it. Unit 1
        // is Fahrenheit, as the °F wait below shows.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("unit", 1).commit();
        // A new screen built from the same intent reads the unit again when it is created.
        CityDetails fahrenheit = Robolectric.buildActivity(CityDetails.class, details.getIntent()).setup().get();
        waitFor(() -> text(fahrenheit, R.id.temp_tv).endsWith("°F"));
        // Example: 25.0°C must show as 77.0°F. The 0.05 tolerance absorbs rounding in the
        // displayed digits.
        assertEquals(celsius * 9 / 5 + 32, Double.parseDouble(text(fahrenheit, R.id.temp_tv).replace("°F", "")), 0.05);
    }

    @Test
    public void cityDetailsSpinnerClosesWithTheScreenAndFahrenheitShowsAnAnswerWithoutForecasts() throws Exception {
        // The latch holds back the server's reply until the first screen is destroyed, so the
        // answer cannot arrive while that screen is still open.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 asks the system for any free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // This body has no location and an empty forecasts array, and the screen must still
            // show the current condition.
            byte[] body = ("{\"current_observation\":{\"condition\":{\"text\":\"Snow\",\"code\":16,\"temperature\":-5},"
                    + "\"wind\":{\"chill\":-9,\"direction\":40,\"speed\":12.5},"
                    + "\"atmosphere\":{\"humidity\":80,\"visibility\":3.2,\"pressure\":1010.0}},\"forecasts\":[]}")
                    .getBytes(StandardCharsets.UTF_8);
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // apiClient caches a client built from the old URL, so it is cleared by reflection both
        // before and after. Without that, the new BASE_URL would be ignored.
        Field client = WeatherApiProvider.class.getDeclaredField("apiClient");
        client.setAccessible(true);
        // The previous URL is kept so that finally can put it back for the later tests.
        String standIn = WeatherApiProvider.BASE_URL;
        try {
            WeatherApiProvider.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            client.set(null, null);
            Intent intent = new Intent(app(), CityDetails.class).putExtra("lat", "31.5497").putExtra("lng", "74.3436")
                    .putExtra("city", "Lahore").putExtra("provance", "Punjab");
            // closed before the answer: the spinner closes with it
            ActivityController<CityDetails> closed = Robolectric.buildActivity(CityDetails.class, intent).setup();
            // The loading dialog is shown while the request is still pending.
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner.isShowing());
            closed.destroy();
            // This is checked before the reply is released, so only destroy can have closed the
            // dialog.
            assertFalse(spinner.isShowing());
            // Releases the held reply. The second screen's request receives the same body.
            answer.countDown();

            PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("unit", 1).commit();
            CityDetails details = Robolectric.buildActivity(CityDetails.class, intent).setup().get();
            waitFor(() -> text(details, R.id.could_condition).equals("Snow"));
            // -5 with unit 1 shows as 23°F, since -5 × 9/5 + 32 = 23.
            assertEquals("23°F", text(details, R.id.temp_tv));
            // The Snow condition gives the snow background.
            assertEquals(R.drawable.snow,
                    shadowOf(details.findViewById(R.id.main_rel_layout).getBackground()).getCreatedFromResId());
        } finally {
            // Counting down an already-zero latch does nothing. If an assertion failed early, this
            // frees any reply still waiting so that stop can finish.
            answer.countDown();
            WeatherApiProvider.BASE_URL = standIn;
            client.set(null, null);
            server.stop(0);
        }
    }

    @Test
    public void savedCitiesListDeleteOpenAddCityAndAddRegion() {
        DatabaseHelper db = new DatabaseHelper(app());
        db.insertData("Quetta", "Balochistan", "30.1920", "67.0070");
        db.insertData("Gilgit", "Gilgit-Baltistan", "35.9208", "74.3083");
        SaveCitiesActivity saved = Robolectric.buildActivity(SaveCitiesActivity.class).setup().get();
        RecyclerView list = list(saved, R.id.myrecycler);
        assertEquals(2, count(list));
        // Row 0 is Gilgit, even though Quetta was inserted first.
        assertEquals("Gilgit", text(row(list, 0), R.id.city_name));

        // Deleting updates both the adapter and the database: each goes from 2 to 1.
        row(list, 0).findViewById(R.id.delete_iv).performClick();
        assertEquals(1, count(list));
        assertEquals(1, db.getTotalData().size());
        assertEquals("Quetta", text(row(list, 0), R.id.city_name));

        row(list, 0).performClick();
        CityDetails details = next(saved, CityDetails.class);
        // The stored "30.1920" arrives as "30.192". The trailing zero is dropped, so the value
        // passes through a number before reaching the intent.
        assertEquals("30.192", details.getIntent().getStringExtra("lat"));
        waitFor(() -> text(details, R.id.mcity).equals("Quetta"));

        saved.findViewById(R.id.addcity_rel).performClick();
        // Add city opens the full list of 23 cities, and add region opens the 7 regions.
        assertEquals(23, count(list(next(saved, CityActivity.class), R.id.citiesrecycler)));
        saved.findViewById(R.id.addregion_rel).performClick();
        assertEquals(7, count(list(next(saved, ProvanceActivity.class), R.id.citiesrecycler)));
    }

    @Test
    public void aRegionListsOnlyItsCitiesWhichSearchAndOpenAndTheSavedIconOpensSavedCities() {
        ProvanceActivity regions = Robolectric.buildActivity(ProvanceActivity.class).setup().get();
        RecyclerView list = list(regions, R.id.citiesrecycler);
        // Row 1 of the region list is Punjab.
        assertEquals("Punjab", text(row(list, 1), R.id.provance_name));
        row(list, 1).performClick();
        CityActivity punjab = next(regions, CityActivity.class);
        RecyclerView cities = list(punjab, R.id.citiesrecycler);
        // Punjab narrows the 23 cities down to its 4, and each row shows Punjab as its region.
        assertEquals(4, count(cities));
        for (int i = 0; i < 4; i++) {
            assertEquals("Punjab", text(row(cities, i), R.id.provance_name));
        }
        ((SearchView) punjab.findViewById(R.id.searchcities)).setQuery("Mu", false);
        // Within the region, "Mu" leaves only Multan.
        assertEquals(1, count(cities));
        row(cities, 0).performClick();
        CityDetails multan = next(punjab, CityDetails.class);
        waitFor(() -> text(multan, R.id.mcity).equals("Multan") && text(multan, R.id.temp_tv).endsWith("°C"));

        punjab.findViewById(R.id.addedcities).performClick();
        next(punjab, SaveCitiesActivity.class);
    }
}
