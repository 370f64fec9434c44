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

import com.valvofen.forecast.liveweather.fragments.CityFragment;
import com.valvofen.forecast.liveweather.fragments.DailyFragment;
import com.valvofen.forecast.liveweather.fragments.HourlyFragment;
import com.valvofen.forecast.liveweather.fragments.TodayFragment;

/**
 * The main screen: the Today, Hourly, Daily and Cities tabs in one container, Today first, and a
 * menu that opens the saved cities and the settings.
 */
public class MainActivity extends BaseActivity {
    private final int[] mTabs = {R.id.tab_today, R.id.tab_hourly, R.id.tab_daily, R.id.tab_cities};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle bundle) {
        // GPSTracker reads the location only with this permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        for (int i = 0; i < mTabs.length; i++) {
            final int tab = i;
            findViewById(mTabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(tab);
                }
            });
        }
        if (bundle == null) {
            showTab(0);
        }
    }

    private void showTab(int tab) {
        Fragment fragment = tab == 0 ? new TodayFragment() : tab == 1 ? new HourlyFragment()
                : tab == 2 ? new DailyFragment() : new CityFragment();
        for (int i = 0; i < mTabs.length; i++) {
            findViewById(mTabs[i]).setSelected(i == tab);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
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
        return super.onOptionsItemSelected(item);
    }
}
