/*
 * Shows one forecast entry in full, taking every value from string extras of the launching Intent.
 * onCreate binds the views and sets up a toolbar whose back arrow calls onBackPressed. It then
 * creates a GoogleAds object for the ad view, shows temperatures in the unit the "unit" preference
 * selects, and prints the other values behind fixed labels. Last, it picks the screen background
 * from the cloud condition text.
 */
package com.valvofen.forecast.liveweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class DailyWeatherDetails extends AppCompatActivity {
    TextView mcloud_condition, mtime, mhumidity, mpressure, mwind,
            mday, mwinddegree, mtemp, mcloudcover;
    ImageView mImg_iv;

    RelativeLayout main_rel_layout;
    Toolbar mToolbar;
    GoogleAds googleAds;
    AdView adsview;
    String temp;
    SharedPreferences preferences;
    int value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_weather_details);

        adsview = findViewById(R.id.adView);
        adsview = findViewById(R.id.adView);
        googleAds = new GoogleAds(this, adsview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 1 selects Fahrenheit, and 0 (the default when unset) or any other value selects Celsius.
        // It is read only in onCreate, so a change shows after the activity is created again.
        value = preferences.getInt("unit", 0);
        mday = findViewById(R.id.mday);
        mtime = findViewById(R.id.mtime);
        mtemp = findViewById(R.id.temp_tv);
        mImg_iv = findViewById(R.id.img_iv);
        mcloud_condition = findViewById(R.id.could_condition);
        mhumidity = findViewById(R.id.mhumidity);
        mpressure = findViewById(R.id.mpressure);
        mwinddegree = findViewById(R.id.mweatherdetail);
        mwind = findViewById(R.id.mwind);
        mcloudcover = findViewById(R.id.mcloudcover);
        main_rel_layout = findViewById(R.id.main_rel_layout);
        mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The action bar title is cleared before the toolbar's own title is set, so "Weather
            // Details" is the title text.
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Weather Details");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        Intent intent = getIntent();
        String date_s = intent.getStringExtra("date");
        String time = intent.getStringExtra("time");
        String icon_s = intent.getStringExtra("icon");
        // temp is kept in a field, while the other extras are locals. Any extra missing from the
        // Intent comes back as null.
        temp = intent.getStringExtra("temp");
        String cloud = intent.getStringExtra("cloud");
        String tempmax = intent.getStringExtra("TempMax");
        String tempmin = intent.getStringExtra("TempMin");
        String cloudcover = intent.getStringExtra("cloudcover");
        String windspeed = intent.getStringExtra("windspeed");
        String winddegree = intent.getStringExtra("winddegree");

        mday.setText(date_s);
        mtime.setText(time);
        Glide.with(mImg_iv)
                .load("http://l.yimg.com/a/i/us/we/52/" + icon_s + ".gif")
                .into(mImg_iv);

        // Double.valueOf needs numeric strings, so a missing or non-numeric temp, TempMax or
        // TempMin extra throws and onCreate fails. For example, temp "10" gives 9*10/5+32 = 50,
        // shown as "50°F".
        if (value == 1) {
            Double num = Double.valueOf(temp);
            Double fahrenheit = (9 * num) / 5 + 32;
            String str = new DecimalFormat("##.#").format(fahrenheit);
            mtemp.setText(str + "\u00B0" + "F");

            Double maxNum = Double.valueOf(tempmax);
            Double maxFahrenheit = (9 * maxNum) / 5 + 32;
            String maxStr = new DecimalFormat("##.#").format(maxFahrenheit);
            // The mhumidity and mpressure views hold the labelled max and min temperatures.
            mhumidity.setText("Temp Max:  " + maxStr + "\u00B0" + "F");

            Double minNum = Double.valueOf(tempmin);
            Double minFahrenheit = (9 * minNum) / 5 + 32;
            String minStr = new DecimalFormat("##.#").format(minFahrenheit);
            mpressure.setText("Temp Min:  " + minStr + "\u00B0" + "F");

        } else {
            // In this branch only the current temperature is parsed and rounded to one decimal.
            // The max and min are shown exactly as the extra strings arrived.
            Double num = Double.valueOf(temp);
            String str = new DecimalFormat("##.#").format(num);
            mtemp.setText(str + "\u00B0" + "C");
            mhumidity.setText("Temp Max:  " + tempmax + "\u00B0" + "C");
            mpressure.setText("Temp Min:  " + tempmin + "\u00B0" + "C");
        }
        mcloud_condition.setText(cloud);
        mcloudcover.setText("Cloud Cover:  " + cloudcover + "%");
        // Wind speed and direction are printed as received, with fixed units that do not follow
        // the unit preference.
        mwind.setText("Wind Speed:  " + windspeed + "KM/h");

        mwinddegree.setText("Wind Degree:  " + winddegree + "\u00B0");


        // The background is chosen by reading the condition text back and matching it exactly,
        // with case counting; the first match wins. A null cloud extra leaves the view empty and,
        // like any text not listed, gets the haze background.
        if (mcloud_condition.getText().toString().equals("Partly Cloudy")) {
            main_rel_layout.setBackgroundResource(R.drawable.fewclouds);
        } else if (mcloud_condition.getText().toString().equals("Clear Sky")) {
            main_rel_layout.setBackgroundResource(R.drawable.clearskyicon);
        } else if (mcloud_condition.getText().toString().equals("Mostly Cloudy")) {
            main_rel_layout.setBackgroundResource(R.drawable.overcastclouds);
        } else if (mcloud_condition.getText().toString().equals("broken clouds")) {
            main_rel_layout.setBackgroundResource(R.drawable.brokenclouds);
        } else if (mcloud_condition.getText().toString().equals("Smoky")) {
            main_rel_layout.setBackgroundResource(R.drawable.smokeclouds);
        } else if (mcloud_condition.getText().toString().equals("Scattered Clouds")) {
            main_rel_layout.setBackgroundResource(R.drawable.scatteredclouds);
        } else if (mcloud_condition.getText().toString().equals("Rain")) {
            main_rel_layout.setBackgroundResource(R.drawable.lightrainclouds);
        } else if (mcloud_condition.getText().toString().equals("Snow")) {
            main_rel_layout.setBackgroundResource(R.drawable.snow);
        } else if (mcloud_condition.getText().toString().equals("Thunderstorms")) {
            main_rel_layout.setBackgroundResource(R.drawable.thunderstorms);
        } else if (mcloud_condition.getText().toString().equals("Showers")) {
            main_rel_layout.setBackgroundResource(R.drawable.showers);
        } else if (mcloud_condition.getText().toString().equals("Tornado")) {
            main_rel_layout.setBackgroundResource(R.drawable.tornado);
        } else if (mcloud_condition.getText().toString().equals("Sunny") || mcloud_condition.getText().toString().equals("Mostly Sunny")) {
            main_rel_layout.setBackgroundResource(R.drawable.sunny);
        } else if (mcloud_condition.getText().toString().equals("Scattered Thunderstorms")) {
            main_rel_layout.setBackgroundResource(R.drawable.scatteredthunderstorms);
        } else {
            main_rel_layout.setBackgroundResource(R.drawable.haze);
        }
    }


}
