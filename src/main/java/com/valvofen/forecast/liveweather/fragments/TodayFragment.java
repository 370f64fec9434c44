/*
 * Shows the current weather for the device's location and keeps a saved copy for when there is no
 * connection. On each resume it reads the unit setting. Offline, it rebuilds the view from the
 * JSON saved under "currentdata". Online, it checks the location providers, reads coordinates from
 * GPSTracker and calls callWeatherApi and getCurrentCityName. callWeatherApi fills the views from
 * the response, saves that JSON and picks a background from the condition text. Refreshes come
 * from the button, a swipe, a ten-minute delayed click, the location settings screen and
 * connectivity broadcasts, and they all go through CallAPI or callWeatherApi.
 */
package com.valvofen.forecast.liveweather.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.valvofen.forecast.liveweather.Constant;
import com.valvofen.forecast.liveweather.CurrentWeatherAdapter;
import com.valvofen.forecast.liveweather.GPSTracker;
import com.valvofen.forecast.liveweather.HourlyArraylistModel;
import com.valvofen.forecast.liveweather.HourlyofflineModelClass;
import com.valvofen.forecast.liveweather.ModelClasses.ModelClass;
import com.valvofen.forecast.liveweather.R;
import com.valvofen.forecast.liveweather.SharedPref;
import com.valvofen.forecast.liveweather.yahooApi.WeatherApiProvider;
import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared by lifecycle callbacks, network callbacks and the geocoder thread, and
 * coordinates are read again before each request.
 */
public class TodayFragment extends Fragment {
    ModelClass modelClass = null;
    WeatherModel weatherModel = null;
    TextView current_city, city_name, country_name, temp_text, cloud_details;
    TextView temp_min, temp_mix, wind;
    GifImageView cloud_icon;
    Context mContext;
    ShimmerLayout shimmerText;
    TextView rain_tv, humidity_tv, cloud_tv, pressure_tv, sunrise_tv, sunset_tv;
    ImageView icon_iv;
    CurrentWeatherAdapter currentWeatherAdapter;
    RecyclerView.LayoutManager layoutManager;
    SharedPreferences cCityNamePref;
    ImageView btn_details;
    ImageView btn_refresh;
    RelativeLayout main_rel_layout;
    /**
     * Unit setting read from "unit" in onResume: 1 shows Fahrenheit, any other value Celsius, and
     * the default is 0.
     */
    int value;
    SharedPreferences preferences;
    /**
     * Current-conditions rows from the last response or from the saved JSON; only index 0 is ever
     * displayed.
     */
    ArrayList<HourlyofflineModelClass> offlineCurrentData = new ArrayList<HourlyofflineModelClass>();
    private SwipeRefreshLayout refreshlayout;
    HourlyArraylistModel offlineArraylistModel = new HourlyArraylistModel();
    SharedPreferences cpreferences;
    HourlyofflineModelClass offlineModelClass;

    SharedPref sharedPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_today, container, false);
        // The hosting activity serves as context for preferences, dialogs, the geocoder and
        // receiver registration; it is set only here, so all those uses need onCreateView to have
        // run.
        mContext = getActivity();
        main_rel_layout = rootView.findViewById(R.id.main_rel_layout);
        current_city = rootView.findViewById(R.id.current_city);
        city_name = rootView.findViewById(R.id.city_name);
        country_name = rootView.findViewById(R.id.country_name);
        temp_text = rootView.findViewById(R.id.temp_text);
        cloud_details = rootView.findViewById(R.id.cloud_details);
        temp_min = rootView.findViewById(R.id.temp_min);
        temp_mix = rootView.findViewById(R.id.temp_mix);
        wind = rootView.findViewById(R.id.wind);
        cloud_icon = rootView.findViewById(R.id.cloud_icon);
        btn_details = rootView.findViewById(R.id.btn_details);

        btn_refresh = rootView.findViewById(R.id.btn_refresh);
        refreshlayout = rootView.findViewById(R.id.refreshlayout);
        shimmerText = rootView.findViewById(R.id.shimmer_text);
        humidity_tv = rootView.findViewById(R.id.humidity_tv);
        rain_tv = rootView.findViewById(R.id.rain_tv);
        cloud_tv = rootView.findViewById(R.id.cloud_tv);
        pressure_tv = rootView.findViewById(R.id.pressure_tv);
        sunrise_tv = rootView.findViewById(R.id.sunrise_tv);
        sunset_tv = rootView.findViewById(R.id.sunset_tv);
        icon_iv = rootView.findViewById(R.id.icon_iv);

        // Makes callWeatherApi dismiss the dialog before each request.
        Constant.progressFlagCheck = 1;
        progressdialog = new ProgressDialog(mContext);
        progressdialog.setMax(100);
        progressdialog.setMessage("Updating Weather....");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sharedPref = new SharedPref(mContext);



        buttonRefresh();

                // The swipe turns the spinner on, and CallAPI turns it off again as its first
                // step.
                refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshlayout.setRefreshing(true);
                        CallAPI();

                    }
                });

        return rootView;
    }


    ProgressDialog progressdialog;
    /**
     * Last coordinates from GPSTracker. CallAPI, onResume and the active-network case skip the
     * request when either one is exactly 0.0.
     */
    Double latitude = 0.0, longitude = 0.0;


    /**
     * Provider states are read again in onResume and on each connectivity broadcast; if a check
     * throws, the previous value stays.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    GPSTracker gps;
    Timer timer;
    /**
     * Carries only the ten-minute refresh, so onPause can clear it with
     * removeCallbacksAndMessages(null).
     */
    final Handler refreshHandler = new Handler();


    /**
     * Sends the weather query for the stored coordinates, and the reply is handled asynchronously;
     * results reach the views only in onResponse, so callers set latitude and longitude first.
     */
    protected void callWeatherApi() {
        //API provider from WeatherApiProvider Class


        if (Constant.progressFlagCheck == 1) {
            if (progressdialog != null) {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                } else {
                    progressdialog.dismiss();
                }
            }

        }
        // Coordinates go in as doubles; the temperatures that come back are treated as Celsius
        // below and converted only when the unit is Fahrenheit.
        WeatherApiProvider.getApiClient().getWeatherQuery(latitude, longitude, "json", "c").enqueue(new Callback<WeatherModel>() {
            @Override
            public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {


                if (progressdialog != null) {
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    } else {
                        progressdialog.dismiss();
                    }
                }


                // Stops the shimmer that currentTopOfflineData starts, on any response, even one
                // with no body.
                shimmerText.stopShimmerAnimation();

                // A null body leaves the views, the saved data and the background unchanged.
                if (response.body() != null) {
                    weatherModel = response.body();
                    String humidity, clouds, cityname, countryname, visibility, pressure, sunrise, sunset, windspeed, cloudcover;
                    String icon, temp, tempmin, tempmax;

                    // Cleared first so that repeated responses do not pile up rows.
                    if (offlineCurrentData.size() > 0) {
                        offlineCurrentData.clear();
                    }
                    // Runs once per forecast entry, but every pass reads the same current
                    // observation and forecasts.get(0), so the list gets one identical row per
                    // forecast. With no forecasts the list stays empty, the empty list is still
                    // saved, and the views keep their old text.
                    for (int i = 0; i < weatherModel.forecasts.size(); i++) {
                        humidity = String.valueOf(weatherModel.currentObservation.getAtmosphere().getHumidity());


                        cloudcover = String.valueOf(weatherModel.currentObservation.condition.text);

                        visibility = String.valueOf(weatherModel.currentObservation.atmosphere.visibility);
                        pressure = String.valueOf(weatherModel.currentObservation.getAtmosphere().getPressure());
                        sunrise = weatherModel.currentObservation.getAstronomy().getSunrise();
                        sunset = weatherModel.currentObservation.getAstronomy().getSunset();

                        icon = String.valueOf(weatherModel.currentObservation.condition.code);
                        temp = String.valueOf(weatherModel.currentObservation.condition.temperature);
                        // Today's low and high come from the first forecast entry.
                        tempmin = String.valueOf(weatherModel.forecasts.get(0).getLow());
                        tempmax = String.valueOf(weatherModel.forecasts.get(0).getHigh());
                        windspeed = String.valueOf(weatherModel.currentObservation.getWind().getSpeed());
                        cityname = weatherModel.location.getRegion();
                        countryname = weatherModel.location.getCountry();

                        offlineModelClass = new HourlyofflineModelClass(humidity, cloudcover, visibility,
                                pressure, sunrise, sunset, icon, temp, tempmin, tempmax, windspeed, cityname, countryname);
                        offlineCurrentData.add(offlineModelClass);

                    }
                    offlineArraylistModel.setOfflinedata(offlineCurrentData);
                    // Saved under "currentdata" so that onResume can rebuild the view when
                    // offline; apply writes in the background.
                    String currentsetdata = Constant.toJSON(offlineArraylistModel);

                    cpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor offlineDataEdit = cpreferences.edit();
                    offlineDataEdit.putString("currentdata", currentsetdata);
                    offlineDataEdit.apply();

                    // Unit 1 converts each Celsius value with C × 9 / 5 + 32: 25 gives 77, shown
                    // as "77°F", and 22.5 gives 72.5. The "##.#" format keeps at most one decimal
                    // and drops a trailing zero.
                    if (value == 1) {

                        if (offlineCurrentData.size() > 0) {
                            // Double.valueOf throws NumberFormatException if the stored text is
                            // not a number, which ends the callback before any view below is set.
                            Double current_temp = (Double.valueOf(offlineCurrentData.get(0).getTemp()) * 9 / 5) + 32;
                            temp_text.setText(new DecimalFormat("##.#").format(current_temp) + "°F");

                            Double min_temp = (Double.valueOf(offlineCurrentData.get(0).getTempmin()) * 9 / 5) + 32;
                            temp_min.setText("Min:  " + new DecimalFormat("##.#").format(min_temp) + "°F");

                            Double max_temp = (Double.valueOf(offlineCurrentData.get(0).getTempmax()) * 9 / 5) + 32;
                            temp_mix.setText("Max:  " + new DecimalFormat("##.#").format(max_temp) + "°F");
                        }
                    } else {
                        if (offlineCurrentData.size() > 0) {
                            Double current_temp = Double.valueOf(offlineCurrentData.get(0).getTemp());
                            Double min_temp = Double.valueOf(offlineCurrentData.get(0).getTempmin());
                            Double max_temp = Double.valueOf(offlineCurrentData.get(0).getTempmax());
                            temp_text.setText(new DecimalFormat("##.#").format(current_temp) + "°C");

                            temp_min.setText("Min:  " + new DecimalFormat("##.#").format(min_temp) + "°C");

                            temp_mix.setText("Max:  " + new DecimalFormat("##.#").format(max_temp) + "°C");
                        }
                    }

                    if (offlineCurrentData.size() > 0) {
                        wind.setText("Wind:  " + offlineCurrentData.get(0).getWindspeed() + "KM/h");
                        city_name.setText(offlineCurrentData.get(0).getCityname());
                        String country_code = (offlineCurrentData.get(0).getCountryname());
                        // getDisplayCountry() names the country in the device's default language,
                        // and the "ur" language part does not change that; the stored value must
                        // be a country code for a name to come back.
                        Locale countryLocale = new Locale("ur", country_code);
                        String country_name_data = countryLocale.getDisplayCountry();
                        country_name.setText(country_name_data);
                        // Any exception from the image loads or the text setters ends this block
                        // silently, and views after the failing line keep their previous text.
                        try {

                            String icon_url = (offlineCurrentData.get(0).getIcon());

                            // The condition code forms the image name, and the same image goes to
                            // both icon views.
                            Glide.with(cloud_icon)
                                    .load("http://l.yimg.com/a/i/us/we/52/" + icon_url + ".gif")
                                    .into(cloud_icon);


                            // Taken from the response rather than the saved row; the background
                            // choice below matches on this text.
                            cloud_details.setText(String.valueOf(weatherModel.currentObservation.condition.text));


                            humidity_tv.setText("Humidity:  " + offlineCurrentData.get(0).getHumidity() + "%");

                            rain_tv.setText("Weather Detail:  " + offlineCurrentData.get(0).getCloudcover());

                            cloud_tv.setText("Visibility:  " + offlineCurrentData.get(0).getCloud() + "mile");

                            pressure_tv.setText("Pressure:  " + offlineCurrentData.get(0).getPressure() + "mbar");

                            sunrise_tv.setText("Sunrise:  " + offlineCurrentData.get(0).getSunrise());

                            sunset_tv.setText("Sunset:  " + offlineCurrentData.get(0).getSunset());


                            Glide.with(icon_iv)
                                    .load("http://l.yimg.com/a/i/us/we/52/" + icon_url + ".gif")
                                    .into(icon_iv);


                        } catch (Exception e) {

                        }

                    }
                    // An exact, case-sensitive match on the condition text: "Mostly Sunny" and
                    // "Sunny" both give the sunny background, while a text such as "Mostly Clear"
                    // falls through to haze. If the block above failed before setting the text,
                    // the previous condition decides.
                    if (cloud_details.getText().toString().equals("Partly Cloudy")) {
                        main_rel_layout.setBackgroundResource(R.drawable.fewclouds);
                    } else if (cloud_details.getText().toString().equals("Clear Sky")) {
                        main_rel_layout.setBackgroundResource(R.drawable.clearskyicon);
                    } else if (cloud_details.getText().toString().equals("Mostly Cloudy")) {
                        main_rel_layout.setBackgroundResource(R.drawable.overcastclouds);
                    } else if (cloud_details.getText().toString().equals("Broken Clouds")) {
                        main_rel_layout.setBackgroundResource(R.drawable.brokenclouds);
                    } else if (cloud_details.getText().toString().equals("Smoky")) {
                        main_rel_layout.setBackgroundResource(R.drawable.smokeclouds);
                    } else if (cloud_details.getText().toString().equals("Scattered Clouds")) {
                        main_rel_layout.setBackgroundResource(R.drawable.scatteredclouds);
                    } else if (cloud_details.getText().toString().equals("Rain")) {
                        main_rel_layout.setBackgroundResource(R.drawable.lightrainclouds);

                    } else if (cloud_details.getText().toString().equals("Snow")) {
                        main_rel_layout.setBackgroundResource(R.drawable.snow);

                    } else if (cloud_details.getText().toString().equals("Thunderstorms")) {
                        main_rel_layout.setBackgroundResource(R.drawable.thunderstorms);

                    } else if (cloud_details.getText().toString().equals("Showers")) {
                        main_rel_layout.setBackgroundResource(R.drawable.showers);

                    } else if (cloud_details.getText().toString().equals("Tornado")) {
                        main_rel_layout.setBackgroundResource(R.drawable.tornado);

                    } else if (cloud_details.getText().toString().equals("Sunny")) {
                        main_rel_layout.setBackgroundResource(R.drawable.sunny);

                    } else if (cloud_details.getText().toString().equals("Mostly Sunny")) {
                        main_rel_layout.setBackgroundResource(R.drawable.sunny);

                    } else if (cloud_details.getText().toString().equals("Scattered Thunderstorms")) {
                        main_rel_layout.setBackgroundResource(R.drawable.scatteredthunderstorms);

                    } else {
                        // any other condition
                        main_rel_layout.setBackgroundResource(R.drawable.haze);

                    }


                }

            }

            @Override
            public void onFailure(Call<WeatherModel> call, Throwable t) {

                // A failed call only closes the dialog; the views, the shimmer and the saved data
                // stay as they were.
                if (progressdialog != null) {
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    } else {
                        progressdialog.dismiss();
                    }
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // returning from the location settings screen
        if (requestCode == 20) {
            // Reads the coordinates again after the user comes back, whatever resultCode says.
            CallAPI();

        }

    }

    /**
     * Reverse-geocodes the current coordinates, taking one result. The lookup blocks on the
     * network, so it runs on a thread of its own, and an IOException there is dropped. The
     * locality is shown and saved under "cName" for the offline path; if no address comes back,
     * neither changes.
     */
    public void getCurrentCityName() throws IOException {


        // Built on the calling thread; only the lookup runs on the new thread.
        final Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Address> addresses = gcd.getFromLocation(latitude, longitude,
                            1);
                    if (addresses.size() > 0) {


                        // Views may be changed only on the UI thread, so the text is posted to
                        // current_city.
                        current_city.post(new Runnable() {
                            @Override
                            public void run() {
                                current_city.setText(addresses.get(0).getLocality());
                            }
                        });
                        // The preference write runs on the worker thread and does not wait for the
                        // posted text.
                        cCityNamePref = PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor cityNameEdit = cCityNamePref.edit();
                        cityNameEdit.putString("cName", addresses.get(0).getLocality());
                        cityNameEdit.apply();
                    }
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /**
     * Shows the saved row while offline. Temperatures here are always in Celsius, whatever the
     * unit setting, and the background is not changed. The shimmer started here keeps running
     * until a weather response arrives.
     */
    private void currentTopOfflineData() {
        shimmerText.startShimmerAnimation();
        cCityNamePref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Empty string when getCurrentCityName has not saved a city yet.
        String cCityName = cCityNamePref.getString("cName", "");
        current_city.setText(cCityName);

        if (offlineCurrentData.size() > 0) {

            Double current_temp = Double.valueOf(offlineCurrentData.get(0).getTemp());
            temp_text.setText(new DecimalFormat("##.#").format(current_temp) + "°C");

            Double min_temp = Double.valueOf(offlineCurrentData.get(0).getTempmin());
            temp_min.setText("Min:  " + new DecimalFormat("##.#").format(min_temp) + "°C");

            Double max_temp = Double.valueOf(offlineCurrentData.get(0).getTempmax());
            temp_mix.setText("Max:  " + new DecimalFormat("##.#").format(max_temp) + "°C");
            wind.setText("Wind:  " + offlineCurrentData.get(0).getWindspeed() + "KM/h");
            city_name.setText(offlineCurrentData.get(0).getCityname());
            String country_code = (offlineCurrentData.get(0).getCountryname());
            // The language part is a space; the country name still comes in the default language,
            // as in callWeatherApi.
            Locale countryLocale = new Locale(" ", country_code);
            String country_name_data = countryLocale.getDisplayCountry();
            country_name.setText(country_name_data);


            String icon_url = (offlineCurrentData.get(0).getIcon());

            Glide.with(cloud_icon)
                    .load("http://l.yimg.com/a/i/us/we/52/" + icon_url + ".gif")
                    .into(cloud_icon);


            // Here the condition text comes from the saved row, the same value shown as Weather
            // Detail.
            cloud_details.setText(String.valueOf(offlineCurrentData.get(0).getCloudcover()));


            humidity_tv.setText("Humidity:  " + offlineCurrentData.get(0).getHumidity() + "%");

            rain_tv.setText("Weather Detail:  " + offlineCurrentData.get(0).getCloudcover());

            cloud_tv.setText("Visibility:  " + offlineCurrentData.get(0).getCloud() + "mile");

            pressure_tv.setText("Pressure:  " + offlineCurrentData.get(0).getPressure() + "mbar");

            sunrise_tv.setText("Sunrise:  " + offlineCurrentData.get(0).getSunrise());

            sunset_tv.setText("Sunset:  " + offlineCurrentData.get(0).getSunset());


            Glide.with(icon_iv)
                    .load("http://l.yimg.com/a/i/us/we/52/" + icon_url + ".gif")
                    .into(icon_iv);


        }
    }

    /**
     * Runs each time the fragment comes to the front: it reloads the unit, fills the view offline
     * or requests fresh data online, then arms the delayed refresh and the receiver timer. Both
     * are armed on every path, and onPause undoes them.
     */
    @Override
    public void onResume() {
        super.onResume();

        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        value = preferences.getInt("unit", 0);

        if (!Constant.isConnected(mContext)) {
            cpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            String offlinedatacurrent = cpreferences.getString("currentdata", "");
            // With no saved JSON the list ends up empty and the views keep whatever they showed
            // before.
            offlineCurrentData.clear();
            if (!TextUtils.isEmpty(offlinedatacurrent)) {
                offlineArraylistModel = Constant.fromJSON(offlinedatacurrent, HourlyArraylistModel.class);
                // The field is replaced by the list read from the JSON, so later clears and
                // appends act on that list.
                offlineCurrentData = offlineArraylistModel.getOfflinedata();
                currentTopOfflineData();

            }

        } else {

            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // The user is sent toward the location settings only when both providers are off;
            // request code 20 is the code onActivityResult looks for.
            if (!gps_enabled && !network_enabled) {

                // notify user
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage("Do You Want to Enable GPS ?");

                dialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent myIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, 20);
                    }

                });

                // Cancel only closes the dialog, and no request is made until another refresh.
                dialog.setNegativeButton("Cancel", null);

                dialog.show();
            } else {
                try {

                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // No request is made when either coordinate is exactly 0.0.
                    if (longitude != 0.0 && latitude
                            != 0.0) {

                        // Both branches make the same two calls; the first branch also resets
                        // statusCheck to 0.
                        if (Constant.statusCheck == 1) {
                            Constant.statusCheck = 0;
                            callWeatherApi();
                            getCurrentCityName();

                        } else {
                            callWeatherApi();
                            getCurrentCityName();
                        }

                    }

                } catch (Exception ex) {
                }
            }

        }

        // refresh automatically after ten minutes, unless onPause comes first
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_refresh.performClick();
            }
        }, 600000);


        // First run after 1 ms, then every 300000 ms (5 minutes), until onPause cancels it. Each
        // run registers the same receiver again, on the Timer's thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (mContext != null)
                    mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }, 1, 300000);

    }


    /**
     * Registered by the timer in onResume and unregistered in onDestroy; each broadcast passes the
     * current active network, possibly null, to doSomethingOnNetworkChange.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

            doSomethingOnNetworkChange(activeNetwork);
        }
    };

    /**
     * Refreshes after a connectivity change when a location provider is on. With an active network
     * it reads new coordinates and makes a request only if both are non-zero. With no active
     * network it makes a request at once with the last stored coordinates, which may still be 0.0.
     * Any exception on this path is ignored.
     */
    private void doSomethingOnNetworkChange(NetworkInfo activeNetwork) {

        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled || network_enabled) {

            try {

                if (progressdialog != null) {
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    } else {
                        progressdialog.dismiss();
                    }
                }
                if (activeNetwork != null) {
                    try {
                        // If GPSTracker throws, the previous coordinates are used.
                        gps = new GPSTracker(getContext());
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();
                    } catch (Exception ex) {
                    }


                    if (latitude != 0.0 && longitude != 0.0) {

                        callWeatherApi();
                    }
                } else {
                    callWeatherApi();

                }


            } catch (Exception ex) {
            }

        }
    }

    /**
     * Closes the dialog and unregisters the receiver that the timer registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // the timer never ran
        }
        if (progressdialog != null) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            } else {
                progressdialog.dismiss();
            }
        }
    }

    /**
     * Undoes what onResume armed: every pending message on refreshHandler is dropped and the timer
     * is cancelled. A cancelled Timer cannot be scheduled again, so onResume makes a new one each
     * time; timer is set only there, so onResume must have run first.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshHandler.removeCallbacksAndMessages(null);
        timer.cancel();
    }

    /**
     * Must run after btn_refresh is found in onCreateView; the delayed refresh in onResume reaches
     * CallAPI through this listener by way of performClick.
     */
    public void buttonRefresh() {
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallAPI();
            }
        });
    }


    /**
     * Shared entry for the button, the swipe, the delayed click and the return from settings. It
     * stops the swipe spinner straight away rather than when data arrives, then reads the
     * coordinates; if GPSTracker throws, the previous values stay and may still be used.
     */
    public void CallAPI() {
        refreshlayout.setRefreshing(false);
        try {

            gps = new GPSTracker(getContext());
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        } catch (Exception ex) {
        }

        // Nothing happens if either coordinate is 0.0; for example, latitude 0.0 with longitude
        // 12.3 is skipped too.
        if ((latitude != 0.0 && longitude != 0.0)) {

            if (progressdialog != null) {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                } else {
                    progressdialog.dismiss();
                }
            }

            // getCurrentCityName declares IOException, though its own lookup catches that
            // exception on the worker thread.
            try {
                callWeatherApi();
                getCurrentCityName();

            } catch (IOException e) {

            }


        }

    }


}
