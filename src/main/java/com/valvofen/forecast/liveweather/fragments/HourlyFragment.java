/*
 * Shows an hourly forecast list in a RecyclerView, fetched for the device's location when online
 * and loaded from a JSON cache in default SharedPreferences when offline. onCreateView must run
 * first, since it sets mContext and the recycler that every later step uses. Each onResume either
 * restores the cached list, or checks the location providers and offers the location settings if
 * both are off, or reads a GPSTracker fix and starts a request. Each successful response rebuilds
 * offlineHourlydata, saves it under "hourlydata" and installs a new adapter. A Timer started in
 * onResume and cancelled in onPause registers a connectivity receiver that repeats the location
 * check and request.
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
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvofen.forecast.liveweather.Constant;
import com.valvofen.forecast.liveweather.GPSTracker;
import com.valvofen.forecast.liveweather.HourlyArraylistModel;
import com.valvofen.forecast.liveweather.HourlyofflineModelClass;
import com.valvofen.forecast.liveweather.ModelClasses.ForecastAdapter;
import com.valvofen.forecast.liveweather.ModelClasses.WeatherforcastResult;
import com.valvofen.forecast.liveweather.MyTimeUtils;
import com.valvofen.forecast.liveweather.R;
import com.valvofen.forecast.liveweather.SharedPref;
import com.valvofen.forecast.liveweather.WeatherApi;
import com.valvofen.forecast.liveweather.yahooApi.WeatherApiProvider;
import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HourlyFragment extends Fragment {
    RecyclerView myrecycler;
    Context mContext;

    /**
     * One list is shared by both request callbacks, the offline restore and the adapter, so each
     * of them clears or replaces the same rows.
     */
    ArrayList<HourlyofflineModelClass> offlineHourlydata = new ArrayList<>();
    HourlyofflineModelClass hourlyofflineModelClass;
    ForecastAdapter forecastAdapter;
    SharedPref sharedPref;
    GPSTracker gps;
    HourlyArraylistModel hourlyArraylistModel = new HourlyArraylistModel();
    SharedPreferences spreferences;
    /**
     * These flags are fields, so a provider check that throws leaves the value from the previous
     * check rather than false.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Both start at 0.0, and the request paths skip fetching while either coordinate is still
     * zero.
     */
    Double latitude = 0.0, longitude = 0.0;
    ProgressDialog progressdialog;
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hourly, container, false);
        mContext = getActivity();
        myrecycler = view.findViewById(R.id.myrecycler);
        Constant.progressFlagCheckH = 1;
        return view;
    }

    /**
     * Requests a forecast from WeatherApiProvider's client for the stored coordinates, passing
     * "json" and "c", and builds one row per forecast entry from its date, high and code.
     */
    protected void HourlyWeatherApi(){
        WeatherApiProvider.getApiClient().getWeatherQuery(latitude,longitude,"json","c").enqueue(new Callback<WeatherModel>() {
            @Override
            public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {
                if(response.body() != null){
                    WeatherModel weatherModel = response.body();

                    // Clearing before the loop keeps a second response from appending its rows
                    // after the first one's.
                    if(offlineHourlydata.size() > 0){
                        offlineHourlydata.clear();
                    }

                    for(int i = 0; i < weatherModel.forecasts.size(); i++) {
                        // The date is narrowed with intValue and then used as milliseconds since
                        // the epoch for Date, formatted in the device's default locale and time
                        // zone.
                        long tsLong_offline = weatherModel.forecasts.get(i).date.intValue();
                        String time = String.valueOf(new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z").format(new Date(tsLong_offline)));

                        String high = String.valueOf(weatherModel.forecasts.get(i).high);
                        String image = String.valueOf(weatherModel.forecasts.get(i).code);
                        hourlyofflineModelClass = new HourlyofflineModelClass(time,high,image);
                        offlineHourlydata.add(hourlyofflineModelClass);
                    }

                    // The list is wrapped in HourlyArraylistModel so Constant.toJSON and the
                    // matching fromJSON in onResume handle one object.
                    hourlyArraylistModel.setOfflinedata(offlineHourlydata);
                    String jsonData = Constant.toJSON(hourlyArraylistModel);

                    // This key is the one onResume reads back when there is no connection; apply
                    // writes it asynchronously.
                    spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    android.content.SharedPreferences.Editor editor = spreferences.edit();
                    editor.putString("hourlydata",jsonData);
                    editor.apply();

                    // A new layout manager and adapter replace the previous ones on every
                    // response; the adapter holds the same list object that was just filled.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                    myrecycler.setLayoutManager(linearLayoutManager);
                    forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                    myrecycler.setAdapter(forecastAdapter);
                }
            }

            @Override
            public void onFailure(Call<WeatherModel> call, Throwable t) {
                // On failure only a toast is shown; the list, the cache and the adapter stay as
                // they were.
                Toast.makeText(mContext,"Failed",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the forecast for the stored coordinates from the OpenWeatherMap service, then fills
     * the list, caches it and shows it the same way HourlyWeatherApi does.
     */
    public void HourlyWeather(){
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.openweathermap.org/").addConverterFactory(GsonConverterFactory.create()).build();
        WeatherApi weatherApi = retrofit.create(WeatherApi.class);
        weatherApi.getForcastData(latitude,longitude,"YOUR_OPENWEATHERMAP_API_KEY").enqueue(new Callback<WeatherforcastResult>() {
            @Override
            public void onResponse(Call<WeatherforcastResult> call, Response<WeatherforcastResult> response) {
                Log.d("result","onResponse: "+response);
                if(response.body() != null){
                    WeatherforcastResult weatherforcastResult = response.body();;

                    if(offlineHourlydata.size() > 0){
                        offlineHourlydata.clear();
                    }

                    for(int i = 0; i < weatherforcastResult.list.size(); i++) {
                        int tsLong_offline = weatherforcastResult.list.get(i).dt.intValue();
                        String time = MyTimeUtils.getTime(tsLong_offline,"K:mm a");

                        String high = String.valueOf(weatherforcastResult.list.get(i).main.temp);
                        // Only the first weather entry supplies the icon, so each list item needs
                        // at least one weather entry.
                        String image = weatherforcastResult.list.get(i).weather.get(0).icon;
                        hourlyofflineModelClass = new HourlyofflineModelClass(time,high,image);
                        offlineHourlydata.add(hourlyofflineModelClass);
                    }

                    hourlyArraylistModel.setOfflinedata(offlineHourlydata);
                    String jsonData = Constant.toJSON(hourlyArraylistModel);

                    spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    android.content.SharedPreferences.Editor editor = spreferences.edit();
                    editor.putString("hourlydata",jsonData);
                    editor.apply();

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                    myrecycler.setLayoutManager(linearLayoutManager);
                    forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                    myrecycler.setAdapter(forecastAdapter);
                }
            }
            @Override
            public void onFailure(Call<WeatherforcastResult> call, Throwable t) {
                Toast.makeText(mContext, "No Internet Connection",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Offline, the cached JSON is the only data source; no location check or request is made.
        if(!Constant.isConnected(mContext)){
            spreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            final String savedString = spreferences.getString("hourlydata", "");
            offlineHourlydata.clear();
            // With no saved string the list stays empty and no adapter is set, so the recycler
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(savedString)) {
                hourlyArraylistModel = Constant.fromJSON(savedString, HourlyArraylistModel.class);
                // From here offlineHourlydata points at the deserialized list, which later
                // responses clear and refill.
                offlineHourlydata = hourlyArraylistModel.getOfflinedata();
                LinearLayoutManager llm = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
                myrecycler.setLayoutManager(llm);
                forecastAdapter = new ForecastAdapter(mContext,offlineHourlydata);
                myrecycler.setAdapter(forecastAdapter);
            }
        }else {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            try {
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }
            // With both providers off no fix can be read, so the user is offered the location
            // settings instead of a request.
            if (!gps_enabled && !network_enabled) {
                // Dialog to Enable GPS
                new AlertDialog.Builder(mContext)
                        .setMessage("Do You Want to Enable GPS ?")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Returning from the settings screen resumes the fragment, so
                                // onResume runs again and rechecks the providers.
                                startActivityForResult(myIntent, 20);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
           else {
                try {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    // Requests go out only when both coordinates are non-zero, which also skips a
                    // real fix that lies exactly on the equator or the prime meridian.
                    if (longitude != 0 && latitude != 0) {
                        // Both branches fetch; the only difference is that the first resets
                        // Constant.statusCheck to 0.
                        if (Constant.statusCheck == 1) {
                            Constant.statusCheck = 0;
                            HourlyWeather();
                        } else {
                            HourlyWeather();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (Constant.progressFlagCheck == 1 || Constant.progressFlagCheck == 2) {
                } else if (Constant.progressFlagCheck == 3) {

                }
            }
        }, 10 * (60 * 1000));

        // Each onResume creates a new Timer, and onPause cancels it. Its task runs on the timer
        // thread and registers networkStateReceiver on the context when one is set.
        timer = new Timer();
        TimerTask hourlyTask = new TimerTask() {
            @Override
            public void run() {
                if (mContext != null) {
                    mContext.registerReceiver(networkStateReceiver,
                            new IntentFilter(
                                    ConnectivityManager.CONNECTIVITY_ACTION));
                }
            }
        };
        // The task first runs after 1 ms and then every 5 * 60000 = 300000 ms (five minutes) until
        // onPause cancels the timer.
        timer.schedule(hourlyTask, 1, (5 * 60000));

    }

    /**
     * Repeats the provider check and fetch after a connectivity change, running only if at least
     * one location provider is enabled.
     */
    private void doSomethingOnNetworkChange(NetworkInfo activeNetworkInfo) {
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
                if (activeNetworkInfo != null) {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                    // With an active network, a fresh fix is read and the request is sent only if
                    // both coordinates are non-zero.
                    if (latitude != 0 && longitude != 0) {
                        HourlyWeather();
                    }
                } else {
                    // With no active network, the request still goes out with the last stored
                    // coordinates.
                    HourlyWeather();
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * onReceive runs on the main thread, so doSomethingOnNetworkChange can read location and start
     * requests that touch the recycler.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which
            // doSomethingOnNetworkChange handles as its own case.
            NetworkInfo activeNet = cm.getActiveNetworkInfo();
            doSomethingOnNetworkChange(activeNet);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is unregistered only here, while registration happens on every timer
            // run of every resume.
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // the timer never ran
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled java.util.Timer accepts no new tasks, which is why onResume builds a fresh
        // one each time.
        timer.cancel();
    }
}
