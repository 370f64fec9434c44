/*
 * Hosts four tab fragments in one container and switches between them by showing and hiding, never
 * replacing. On start it asks for the fine location permission if that is not already granted.
 * initViews wires each tab button to its index. showTab is the single place that creates, shows
 * and hides the fragments and marks which button is selected.
 */
package com.valvofen.forecast.liveweather;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvofen.forecast.liveweather.fragments.CityFragment;
import com.valvofen.forecast.liveweather.fragments.DailyFragment;
import com.valvofen.forecast.liveweather.fragments.HourlyFragment;
import com.valvofen.forecast.liveweather.fragments.TodayFragment;

/**
 * The main screen: the Today, Hourly, Daily and Cities tabs in one container, Today first, and a
 * menu that opens the saved cities and the settings.
 */
public class MainActivity extends BaseActivity {
    /**
     * A tab's position in this array decides which fragment it gets and its tag "tab"+index.
     * Reordering the array changes both.
     */
    private final int[] mTabs = {R.id.tab_today, R.id.tab_hourly, R.id.tab_daily, R.id.tab_cities};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle bundle) {
        // GPSTracker reads the location only with this permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1. The answer arrives asynchronously, so a location read later during
            // this same start may still run without the permission.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        for (int i = 0; i < mTabs.length; i++) {
            // Copied into a final local so that each listener keeps its own index, since the loop
            // variable i cannot be captured.
            final int tab = i;
            findViewById(mTabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(tab);
                }
            });
        }
        // Only on a fresh start. After recreation the fragment manager restores the fragments it
        // already added, and calling showTab(0) again here would not be needed for them.
        if (bundle == null) {
            showTab(0);
        }
    }

    /**
     * A tab's fragment is added when first shown and then only hidden, so that each keeps
     * listening for connectivity changes.
     */
    private void showTab(int tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            findViewById(mTabs[i]).setSelected(i == tab);
            // The tag is the lookup key. A fragment exists only for a tab that has been shown at
            // least once.
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            // Example: the first tap on Daily (2) while Today is shown. Today is hidden, a new
            // DailyFragment is added, and Hourly and Cities are skipped because they have no
            // fragment yet.
            if (i == tab && fragment == null) {
                fragment = i == 0 ? new TodayFragment() : i == 1 ? new HourlyFragment()
                        : i == 2 ? new DailyFragment() : new CityFragment();
                transaction.add(R.id.container, fragment, "tab" + i);
            } else if (fragment != null) {
                if (i == tab) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // commit is asynchronous, so a newly added fragment's views exist only after the main
        // thread runs the transaction.
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_saved_cities) {
            startActivity(SaveCitiesActivity.class);
            return true;
        } else if (item.getItemId() == R.id.action_settings) {
            startActivity(SettingsActivity.class);
            return true;
        }
        // Any item not handled above goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
