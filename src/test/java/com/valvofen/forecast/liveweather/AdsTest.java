package com.valvofen.forecast.liveweather;

import static com.valvofen.forecast.liveweather.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the ads stand-in made to fill, a shown ad opens the pending screen when it closes. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void noFill() {
        InterstitialAd.setFillForTest(false);
    }

    @Test
    public void aClosedAdOpensTheRegionsCities() {
        InterstitialAd.setFillForTest(true);
        ProvanceActivity regions = Robolectric.buildActivity(ProvanceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = regions.findViewById(R.id.citiesrecycler);
        row(list, 3).performClick();
        // the ad shows first: nothing opens until it closes
        assertNull(shadowOf(regions).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sindh", next(regions, CityActivity.class).getIntent().getStringExtra("Title"));
    }
}
