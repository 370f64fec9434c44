/*
 * Shows a daily forecast list for the device's location. Online, the list is fetched from a
 * weather service; offline, it is rebuilt from a JSON copy kept in default SharedPreferences under
 * "dailydata". onResume picks the path: offline it restores the saved list, and online it checks
 * the location providers, reads coordinates from GPSTracker and calls DailyWeatherApi. That call
 * fills offlineDailydata, saves it and sets a fresh adapter. onResume also starts a Timer that
 * registers networkStateReceiver, whose broadcasts refetch through doSomethingOnNetworkChange;
 * onPause cancels the Timer and onDestroy unregisters the receiver.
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
import android.graphics.drawable.Drawable;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvofen.forecast.liveweather.Constant;
import com.valvofen.forecast.liveweather.DailyForecastAdapter;
import com.valvofen.forecast.liveweather.DailyWeatherDetails;
import com.valvofen.forecast.liveweather.GPSTracker;
import com.valvofen.forecast.liveweather.GoogleAds;
import com.valvofen.forecast.liveweather.HourlyArraylistModel;
import com.valvofen.forecast.liveweather.HourlyofflineModelClass;
import com.valvofen.forecast.liveweather.InterstitialAdListener;
import com.valvofen.forecast.liveweather.ItemClickListner;
import com.valvofen.forecast.liveweather.ModelClasses.WeatherforcastResult;
import com.valvofen.forecast.liveweather.MyTimeUtils;
import com.valvofen.forecast.liveweather.R;
import com.valvofen.forecast.liveweather.WeatherApi;
import com.valvofen.forecast.liveweather.yahooApi.WeatherApiProvider;
import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 */
public class DailyFragment extends Fragment implements ItemClickListner, InterstitialAdListener {
    /**
     * Rows shown by the adapter and read by openActivity; replaced wholesale from saved JSON when
     * offline, and cleared and refilled on each successful fetch.
     */
    ArrayList<HourlyofflineModelClass> offlineDailydata = new ArrayList<>();

    DailyForecastAdapter dailyForecastAdapter;
    RecyclerView myrecycler;
    GPSTracker gps;
    ProgressDialog progressdialog;
    HourlyofflineModelClass hourlyofflineModelClass;
    Double latitude,longitude;
    /**
     * Position of the last tap, stored before any ad is shown so openActivity can read it later
     * from an ad callback.
     */
    int onClickpos;
 WeatherforcastResult dailyWeatherForecast =null;
    WeatherModel weatherModel = null;
    HourlyArraylistModel hourlyArraylistModel = new HourlyArraylistModel();
    SharedPreferences dpreferences;
    Context mContext;
    GoogleAds googleAds;
    /**
     * Set before an ad is shown on tap, so adClosed or AdFailed opens the details screen only for
     * a pending tap.
     */
    boolean mOpenActivity = false;
    /**
     * Tap counter for the ad cadence in onClick; it is never reset, and offline taps increase it
     * too.
     */
    int count;
    Intent intent;
    boolean mIsBreakAd = false;
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Created anew in each onResume and cancelled in onPause; a cancelled Timer cannot schedule
     * again, so each resume needs a new one.
     */
    Timer timer;

    /**
     * Coordinates start at 0.0, which onResume treats as no location yet, so it skips the request.
     */
    public DailyFragment() {
        latitude = 0.0;
        longitude = 0.0;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        mContext = getActivity();

        googleAds = new GoogleAds(mContext);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);
        googleAds.callInterstitialAds(false);

        Constant.progressFlagCheckD = 1;

        myrecycler = view.findViewById(R.id.dailyrecycler);

        return view;
    }

    /**
     * Requests the forecast for the current latitude and longitude with the arguments "json" and
     * "c". On a non-null body it rebuilds offlineDailydata, saves it and installs a new adapter. A
     * null body leaves the list and the screen untouched, and a failure only shows a toast with
     * the error text.
     */
    protected void DailyWeatherApi() {

        Call<WeatherModel> call = WeatherApiProvider.getApiClient().getWeatherQuery(latitude, longitude, "json", "c");
        call.enqueue(new Callback<WeatherModel>() {
            @Override
            public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {
                if (response.body() != null) {
                    weatherModel = response.body();
                    if (offlineDailydata.size() > 0) {
                        offlineDailydata.clear();
                    }
                    for (int i = 0; i < weatherModel.forecasts.size(); ++i) {

                        // Row dates are computed on the device, not taken from the response: row 0
                        // is today and row 2 is two days later, formatted as a two-digit day, a
                        // short month name and a four-digit year.
                        SimpleDateFormat formatDate = new SimpleDateFormat("dd-MMM-yyyy");
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, i);
                        String day = String.valueOf(formatDate.format(calendar.getTime()));
                        // Both temp and tempmax take the day's high value.
                        String temp = String.valueOf(weatherModel.forecasts.get(i).high);
                        String tempmax = String.valueOf(weatherModel.forecasts.get(i).high);
                        String tempmin = String.valueOf(weatherModel.forecasts.get(i).low);
                        String icon = String.valueOf(weatherModel.forecasts.get(i).code);
                        String detail = weatherModel.forecasts.get(i).day;
                        String time = weatherModel.forecasts.get(i).text;
                        String cloud = weatherModel.forecasts.get(i).text;
                        // cloudcover takes the day's low, and both time and cloud take the day's
                        // text.
                        String cloudcover = String.valueOf(weatherModel.forecasts.get(i).low);
                        // Wind and humidity come from the current observation, so every row
                        // carries the same values.
                        String windspeed = String.valueOf(weatherModel.currentObservation.wind.speed);
                        String winddeg = String.valueOf(weatherModel.currentObservation.wind.direction);
                        String humidity = String.valueOf(weatherModel.currentObservation.atmosphere.humidity);

                        hourlyofflineModelClass = new HourlyofflineModelClass(day, temp, icon, tempmax, tempmin, detail, time, cloud, cloudcover, windspeed, winddeg, humidity);
                        offlineDailydata.add(hourlyofflineModelClass);
                        }
                    hourlyArraylistModel.setOfflinedata(offlineDailydata);

                    // Serialises the whole list through the wrapper model and stores it under
                    // "dailydata" with apply, which writes in the background; onResume and onClick
                    // read this key when offline.
                    String storage = Constant.toJSON(hourlyArraylistModel);
                    dpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    SharedPreferences.Editor updatepref = dpreferences.edit();
                    updatepref.putString("dailydata", storage);
                    updatepref.apply();

                    // Each response sets a new layout manager and adapter rather than notifying
                    // the old adapter.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    myrecycler.setLayoutManager(mLayoutManager);
                    dailyForecastAdapter = new DailyForecastAdapter(mContext, offlineDailydata);
                    myrecycler.setAdapter(dailyForecastAdapter);
                    dailyForecastAdapter.setClickListener(DailyFragment.this);
                }
            }
            @Override
            public void onFailure(Call<WeatherModel> call, Throwable t) {
                Toast.makeText(mContext, ""+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches a list of the same row type from the OpenWeatherMap API through a Retrofit client
     * built on every call with a Gson converter. It saves the result under the same "dailydata"
     * key, so the offline view shows whichever fetch last succeeded.
     */
    public void DailyWeather() {
        Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://api.openweathermap.org/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    WeatherApi api = retrofit.create(WeatherApi.class);
                    retrofit2.Call<WeatherforcastResult> call = api.getDailyForcastData(latitude, longitude, "YOUR_OPENWEATHERMAP_API_KEY");
                    call.enqueue(new Callback<WeatherforcastResult>() {
                        @Override
                        public void onResponse(retrofit2.Call<WeatherforcastResult> call, retrofit2.Response<WeatherforcastResult> response) {
                            Log.d("result", "onResponse: " + response);
                            if (response.body() != null) {
                                dailyWeatherForecast = response.body();
                                if (offlineDailydata.size() > 0) {
                                    offlineDailydata.clear();
                                }
                                for (int i = 0; i < dailyWeatherForecast.list.size(); ++i) {

                                    // Each entry's dt goes to MyTimeUtils.getTime with the pattern
                                    // "K:mm a", an hour from 0 to 11 with minutes and an AM/PM
                                    // marker; day takes the entry's dtTxt as it is.
                                    String time = MyTimeUtils.getTime(dailyWeatherForecast.list.get(i).dt.intValue(), "K:mm a");
                                    String temp = String.valueOf(dailyWeatherForecast.list.get(i).main.temp);
                                    String tempmax = String.valueOf(dailyWeatherForecast.list.get(i).main.tempMax);
                                    String tempmin = String.valueOf(dailyWeatherForecast.list.get(i).main.tempMin);
                                    // Only the first element of each entry's weather array
                                    // supplies the icon and the description.
                                    String icon = dailyWeatherForecast.list.get(i).weather.get(0).icon;
                                    String day = dailyWeatherForecast.list.get(i).dtTxt;
                                    String detail = dailyWeatherForecast.list.get(i).weather.get(0).description;
                                    String humidity = String.valueOf(dailyWeatherForecast.list.get(i).main.humidity);
                                    String pressure = String.valueOf(dailyWeatherForecast.list.get(i).main.pressure);
                                    String cloudcover = String.valueOf(dailyWeatherForecast.list.get(i).clouds.all);
                                    String windspeed = String.valueOf(dailyWeatherForecast.list.get(i).wind.speed);
                                    String winddeg = String.valueOf(dailyWeatherForecast.list.get(i).wind.deg);

                                    hourlyofflineModelClass = new HourlyofflineModelClass(day, time, temp, icon, tempmax, tempmin, detail, humidity, pressure, cloudcover, windspeed, winddeg);
                                    offlineDailydata.add(hourlyofflineModelClass);
                                }
                                hourlyArraylistModel.setOfflinedata(offlineDailydata);

                                String storage = Constant.toJSON(hourlyArraylistModel);
                                dpreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                                SharedPreferences.Editor updatepref = dpreferences.edit();
                                updatepref.putString("dailydata", storage);
                                updatepref.apply();

                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                                myrecycler.setLayoutManager(mLayoutManager);
                                dailyForecastAdapter = new DailyForecastAdapter(mContext, offlineDailydata);
                                myrecycler.setAdapter(dailyForecastAdapter);
                                dailyForecastAdapter.setClickListener(DailyFragment.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<WeatherforcastResult> call, Throwable t) {
                            // Every failure on this call, whatever its cause, is reported as no
                            // connection.
                            Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Offline, the list is rebuilt from the saved JSON; if nothing was saved, the list is only
        // cleared and no new adapter is set.
        if(!Constant.isConnected(mContext)){
            dpreferences= PreferenceManager.getDefaultSharedPreferences(mContext);
            String previousResponse=dpreferences.getString("dailydata", "");
            offlineDailydata.clear();
            if (!TextUtils.isEmpty(previousResponse)) {
                hourlyArraylistModel = Constant.fromJSON(previousResponse, HourlyArraylistModel.class);
                offlineDailydata = hourlyArraylistModel.getOfflinedata();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                myrecycler.setLayoutManager(linearLayoutManager);
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(myrecycler.getContext(),
                        DividerItemDecoration.VERTICAL);
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.my_custom_divider);
                dividerItemDecoration.setDrawable(drawable);
                // Adds the divider only when the recycler has no decoration yet, so repeated
                // resumes do not stack dividers.
                if (myrecycler.getItemDecorationCount() == 0) {
                    myrecycler.addItemDecoration(dividerItemDecoration);
                }
                dailyForecastAdapter = new DailyForecastAdapter(mContext, offlineDailydata);
                myrecycler.setAdapter(dailyForecastAdapter);
                dailyForecastAdapter.setClickListener(this);
            }
        }
        else {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


            try {
                // Each provider check is wrapped so that an exception leaves its flag at the
                // previous value, which starts as false.
                gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch(Exception ex) {}

            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch(Exception ex) {}



            // With both providers off, offers to open the location settings with request code 20,
            // and no fetch happens on this resume.
            if(!gps_enabled && !network_enabled) {
                new AlertDialog.Builder(mContext)
                        .setMessage("Do You Want to Enable GPS ?")
                        .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 20);
                            }
                        })
                        .setNegativeButton("Cancel",null)
                        .show();
            }
            else {
                try {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    // Both coordinates must be non-zero to fetch; if either is exactly 0.0, the
                    // request is skipped.
                    if (longitude != 0.0 && latitude != 0.0) {
                        // Both branches fetch; only the first also resets Constant.statusCheck to
                        // 0.
                        if (Constant.statusCheck == 1) {
                            Constant.statusCheck = 0;
                            DailyWeatherApi();
                        } else {
                            DailyWeatherApi();
                        }
                    }
                }catch (Exception e){}
        }
        }
        // Posts a runnable with an empty body after 600000 ms, which is 10 minutes; it changes no
        // state.
        final Handler progressHandler = new Handler();
        progressHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 600000);

        // First runs after 1 ms, then every 300000 ms (5 minutes), calling registerReceiver on
        // each tick, until onPause cancels it. The task runs on the Timer's own thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The same receiver object is registered again on every tick while the timer runs.
                if(mContext != null)
                    mContext.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }, 1, 300000);

    }
    /**
     * Handles connectivity broadcasts once the timer has registered this receiver, and passes the
     * active network, or null when none is active, to doSomethingOnNetworkChange.
     */
    private BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            doSomethingOnNetworkChange(networkInfo);
        }
    };

    /**
     * Refetches after a connectivity change, but only when a location provider is on. With an
     * active network it takes a fresh location and fetches only for non-zero coordinates. With no
     * active network it fetches with the last stored coordinates, and a failed call ends in a
     * toast. Exceptions thrown in this block, including those from GPSTracker, are swallowed.
     */
    private void doSomethingOnNetworkChange(NetworkInfo networkInfo){
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);


        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        // only fetch the forecast when a location provider is enabled
        if(gps_enabled || network_enabled) {
            try {
                if (networkInfo != null) {
                    gps = new GPSTracker(getContext());
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();

                    if (latitude != 0.0 && longitude != 0.0) {

                        DailyWeatherApi();
                    }
                } else {
                    DailyWeatherApi();
                }
            } catch (Exception e) {
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that was
            // never registered, so that case is caught here.
            mContext.unregisterReceiver(networkStateReceiver);
        } catch (IllegalArgumentException notRegistered) {
            // the timer never ran
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops further registrations while the fragment is not resumed; onResume creates a new
        // Timer.
        timer.cancel();
    }

    @Override
    public void onClick(View view, int position) {
        // Every tap is counted, offline or online, and the position is saved first because
        // openActivity may run later from an ad callback.
        count++;
        onClickpos = position;
        // Offline taps skip the ad and open the details from the saved list; with nothing saved,
        // the tap does nothing.
        if(!Constant.isConnected(mContext)){
            dpreferences= PreferenceManager.getDefaultSharedPreferences(mContext);
            String previousResponse=dpreferences.getString("dailydata", "");
            // A new list, so that the one the adapter shows stays whole.
            offlineDailydata = new ArrayList<>();
            if (!TextUtils.isEmpty(previousResponse)) {
                hourlyArraylistModel = Constant.fromJSON(previousResponse, HourlyArraylistModel.class);
                offlineDailydata = hourlyArraylistModel.getOfflinedata();
                openActivity();
            }
        }
        else {
            // Online cadence: the ad shows on tap 1 and on every multiple of 4, such as taps 4, 8
            // and 12, while taps 2, 3, 5, 6 and 7 open the details directly.
            if (count == 1){
                mOpenActivity = true;
                googleAds.showInterstitialAds(false);
            }
            else {
                if (count % 4 == 0){
                    mOpenActivity = true;
                    googleAds.showInterstitialAds(false);
                }
                else {
                    openActivity();
                }
            }

        }
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClosed() {
        if (mOpenActivity) {
            openActivity();
            mOpenActivity = false;
        }
    }

    @Override
    public void AdFailed() {
        if (mOpenActivity) {
            openActivity();
            mOpenActivity = false;
        }
    }
    /**
     * Builds the details Intent from the row at onClickpos in offlineDailydata and starts it; the
     * list must still hold that position when an ad callback calls this later.
     */
    private void openActivity(){
        intent = new Intent(mContext, DailyWeatherDetails.class);
        intent.putExtra("date",offlineDailydata.get(onClickpos).getDay());
        intent.putExtra("time", offlineDailydata.get(onClickpos).getTime());
        intent.putExtra("icon", offlineDailydata.get(onClickpos).getIcon());
        intent.putExtra("temp", offlineDailydata.get(onClickpos).getTemp());
        intent.putExtra("cloud", offlineDailydata.get(onClickpos).getCloud());
        intent.putExtra("TempMax", offlineDailydata.get(onClickpos).getTempmax());
        intent.putExtra("TempMin", offlineDailydata.get(onClickpos).getTempmin());
        intent.putExtra("cloudcover",offlineDailydata.get(onClickpos).getCloudcover());
        intent.putExtra("windspeed",offlineDailydata.get(onClickpos).getWindspeed());
        intent.putExtra("winddegree",offlineDailydata.get(onClickpos).getWinddegree());
        startActivity(intent);

    }

}
