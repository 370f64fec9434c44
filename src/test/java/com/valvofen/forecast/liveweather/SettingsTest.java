/*
 * Checks the unit toggle end to end. A tap writes "unit" (1 for °F, 0 for °C) to the default
 * shared preferences, a new main screen then shows °F, and a reopened settings screen selects the
 * stored option. It also checks that the about row starts AboutusActivity and the privacy row
 * starts an https view intent.
 */
package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void standIn() throws Exception {
        startStandIn();
    }

    @Test
    public void theUnitToggleIsStoredAndFollowedAndTheLinksOpen() {
        setLocation(33.6989, 73.0369);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The toggle has one TextView child per entries label, and its constructor selects child 0
        // until the screen sets another.
        ViewGroup toggle = settings.findViewById(R.id.toggle_switche);
        assertEquals("°C", ((TextView) toggle.getChildAt(0)).getText().toString());
        assertTrue(toggle.getChildAt(0).isSelected());

        toggle.getChildAt(1).performClick();
        // The default is 0, so a missing write fails this check.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app()).getInt("unit", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main, R.id.temp_text).endsWith("°F"));

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ViewGroup stored = reopened.findViewById(R.id.toggle_switche);
        // Passing needs the screen to replace the constructor's selection of position 0 with the
        // stored 1.
        assertTrue(stored.getChildAt(1).isSelected());
        assertFalse(stored.getChildAt(0).isSelected());
        stored.getChildAt(0).performClick();
        // The default here is 1, so only a written 0 passes.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app()).getInt("unit", 1));

        reopened.findViewById(R.id.rel_about).performClick();
        next(reopened, AboutusActivity.class);
        reopened.findViewById(R.id.rel_privacy).performClick();
        // Only the action and the scheme are checked, not the address.
        Intent browser = shadowOf(reopened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
    }
}
