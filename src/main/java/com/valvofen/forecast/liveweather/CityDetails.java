/*
 * Shows the current weather for one place passed in by the launching Intent, and lets the user
 * save that place. onCreate reads the latitude, longitude, city and province extras and binds the
 * views. It stores the city under "citySF" in shared preferences, wires the toolbar back arrow and
 * the add-city button, and then calls CityWeatherApi. That method shows a spinner and queues an
 * asynchronous request for the coordinates; its callback fills the text views, the condition icon
 * and the screen background. CityWeather does the same through a different service that returns
 * Kelvin, and both share the unit setting and the progressdialog field.
 */
package com.valvofen.forecast.liveweather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.valvofen.forecast.liveweather.ModelClasses.ModelClass;
import com.valvofen.forecast.liveweather.yahooApi.WeatherApiProvider;
import com.valvofen.forecast.liveweather.yahooWeatherModel.WeatherModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CityDetails extends AppCompatActivity {
    /**
     * Static, so one list is shared by every instance of this screen and outlives each of them.
     * The add-city handler clears it before adding, so after a tap it holds only the one place
     * being saved.
     */
    public static  ArrayList<CitySaveModel> arrayList = new ArrayList<>();
    ModelClass modelClass;
    TextView mcity,mprovance,mcloud_condition,mhumidity,mpressure,mvasibility,mtemp,mwind,mcloudcover,mtempmin,mtempmax,mwinddegree;
    ImageView mImg_iv;
    ProgressDialog progressdialog;
    RelativeLayout main_rel_layout;
    DatabaseHelper databaseHelper;
    Toolbar mToolbar;
    ImageView add_city;
    AdView adsview;
    GoogleAds googleAds;
    String lat,lng,city,provance,country;
    /**
     * Unit choice read once in onCreate from the "unit" preference, default 0. A value of 1
     * switches the temperature views to Fahrenheit, and any other value shows Celsius. A change
     * made while this screen is open takes effect only when the screen is created again.
     */
    int value;
    SharedPreferences pref,preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_details);
        adsview = findViewById(R.id.adView);
        adsview = findViewById(R.id.adView);
        googleAds = new GoogleAds(CityDetails.this,adsview);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        value = preferences.getInt("unit",0);
        databaseHelper = new DatabaseHelper(this);
        add_city = findViewById(R.id.add_city);
        mcity = findViewById(R.id.mcity);
        mprovance = findViewById(R.id.mprovance);
        mtemp = findViewById(R.id.temp_tv);
        mImg_iv = findViewById(R.id.img_iv);
        mcloud_condition = findViewById(R.id.could_condition);
        mhumidity = findViewById(R.id.mhumidity);
        mpressure = findViewById(R.id.mpressure);
        mvasibility = findViewById(R.id.mvasibility);
        mwind = findViewById(R.id.mwind);
        mcloudcover = findViewById(R.id.mcloudcover);
        mtempmin = findViewById(R.id.mtempmin);
        mtempmax = findViewById(R.id.mtempmax);
        mwinddegree = findViewById(R.id.mwinddegree);
        main_rel_layout = findViewById(R.id.main_rel_layout);


        // The extras are used as given. lat and lng must be decimal strings, because both weather
        // methods pass them to Double.parseDouble, which throws on null or malformed text before
        // any request is queued.
        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
        city = intent.getStringExtra("city");
        provance = intent.getStringExtra("provance");
        // Written each time the screen opens, so "citySF" holds the most recently opened city.
        // apply commits in the background and does not block onCreate.
        pref = PreferenceManager.getDefaultSharedPreferences(CityDetails.this);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("citySF", city);
        editor.apply();

        //// TOOLBAR
        mToolbar = findViewById(R.id.toolBar);
        // The null check lets a layout without a toolbar skip this block, in which case no title
        // or back arrow is set. When a toolbar is present, the action bar's own title is cleared
        // and the city name is put on the toolbar itself.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle(city);
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            //Setting Toolbar Back Arrow Click Listener
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes the arrow through the same handling as the system back button.
                    onBackPressed();

                }
            });
        }
        databaseHelper = new DatabaseHelper(this);
        // Builds one CitySaveModel from the current extras and inserts it, so the loop runs
        // exactly once. The boolean from insertData decides which toast appears. Tapping again
        // calls insertData again with the same place.
        add_city.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                arrayList.clear();
                CitySaveModel citySaveModel = new CitySaveModel();
                citySaveModel.setCity(city);
                citySaveModel.setProvance(provance);
                citySaveModel.setLat(lat);
                citySaveModel.setLng(lng);
                arrayList.add(citySaveModel);
                for (int i = 0; i < arrayList.size(); i++) {
                    boolean isinserted = databaseHelper.insertData(arrayList.get(i).getCity(),arrayList.get(i).getProvance(),arrayList.get(i).getLat(),arrayList.get(i).getLng());
                    if(isinserted){
                        Toast.makeText(CityDetails.this,"City Added",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(CityDetails.this,"Error Occured",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Called last, after every view field is bound, because the response callback writes to
        // those fields.
        CityWeatherApi();


    }

   /**
    * Fetches weather for lat/lng and fills the screen when the response arrives on the main
    * thread. The spinner is shown first and is dismissed at the start of both callbacks, so it
    * closes whether the request succeeds, returns no body or fails. A null body, as with an error
    * status, leaves every view as it was, and a failure shows no message.
    */
   protected void CityWeatherApi(){
       progressdialog = new ProgressDialog(CityDetails.this);
       progressdialog.setMax(100);
       progressdialog.setMessage("Updating Weather....");
       progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       progressdialog.show();
       // The request is queued asynchronously, so onCreate returns before either callback runs.
       WeatherApiProvider.getApiClient().getWeatherQuery(Double.parseDouble(lat),Double.parseDouble(lng),"json", "c").enqueue(new Callback<WeatherModel>() {
           @Override
           public void onResponse(Call<WeatherModel> call, Response<WeatherModel> response) {
               progressdialog.dismiss();
               if(response.body() != null){
                   WeatherModel weatherModel = response.body();
                   mcity.setText(city);
                   mprovance.setText(provance);
                   if(value == 1) {
                       // As in the Celsius branch, an exception here (no forecasts) is swallowed,
                       // and the min/max views keep whatever text they had.
                       try {
                           // Casting to double before the multiply keeps the fraction: 21 becomes
                           // 21.0 * 9 / 5 = 37.8, plus 32 gives 69.8, shown as 69.8°F. The "##.#"
                           // pattern prints at most one decimal and drops a zero one, so 20 gives
                           // 68°F.
                           Double temp = ((double) weatherModel.currentObservation.condition.temperature * 9 / 5) + 32;
                           mtemp.setText(new DecimalFormat("##.#").format(temp) + "\u00B0" + "F");
                           // Today's low and high come from the first forecast entry. forecasts
                           // must be non-empty, or get(0) throws after the current temperature has
                           // already been shown.
                           Double tempMin = ((double) weatherModel.forecasts.get(0).low * 9 / 5) + 32;
                           mtempmin.setText("Temp Min: "+new DecimalFormat("##.#").format(tempMin) + "\u00B0" + "F");
                           Double tempMax = ((double) weatherModel.forecasts.get(0).high * 9 / 5) + 32;
                           mtempmax.setText("Temp Max: "+new DecimalFormat("##.#").format(tempMax) + "\u00B0" + "F");
                       }catch (Exception e)
                       {
                       }
                   }else {
                       // Any unit value other than 1 shows the reported numbers unchanged, with a
                       // Celsius mark.
                       try {
                           Double temp = (double) weatherModel.currentObservation.condition.temperature;
                           mtemp.setText(new DecimalFormat("##.#").format(temp) + "\u00B0" + "C");
                           Double tempMin = (double) weatherModel.forecasts.get(0).low;
                           Double tempMax = (double) weatherModel.forecasts.get(0).high;
                           mtempmin.setText("Temp Min:  " + new DecimalFormat("##.#").format(tempMin) + "\u00B0" + "C");
                           mtempmax.setText("Temp Max:  " + new DecimalFormat("##.#").format(tempMax) + "\u00B0" + "C");
                       }catch (Exception e)
                       {
                       }

                   }
                   // Views are filled in this order. If a nested object such as atmosphere or wind
                   // is missing, the views after it keep their earlier text and the background is
                   // not changed.
                   try{
                       String code = String.valueOf(weatherModel.currentObservation.condition.code);
                       // The numeric condition code becomes the file name in the icon URL. Glide
                       // loads the image asynchronously and ties the request to the image view's
                       // lifecycle.
                       Glide.with(mImg_iv)
                               .load("http://l.yimg.com/a/i/us/we/52/"+code+".gif")
                               .into(mImg_iv);
                       mcloud_condition.setText(weatherModel.currentObservation.condition.text);
                       mhumidity.setText(String.valueOf("Humidity:  "+weatherModel.currentObservation.atmosphere.humidity+"%"));
                       mpressure.setText(String.valueOf("Pressure:  "+weatherModel.currentObservation.atmosphere.pressure+"Millibar"));
                       mcloudcover.setText(String.valueOf("Wind Chill:  "+weatherModel.currentObservation.wind.chill+"\u00B0"));
                       mwind.setText(String.valueOf("Wind Speed:  "+weatherModel.currentObservation.wind.speed+"KM/h"));
                       mvasibility.setText(String.valueOf("Visibility:  "+weatherModel.currentObservation.atmosphere.visibility+"km"));
                       mwinddegree.setText(String.valueOf("Wind Direction:  "+weatherModel.currentObservation.wind.direction+"\u00B0"));
                       // The background is chosen by an exact, case-sensitive match on the
                       // condition text just displayed. "Sunny" and "Mostly Sunny" share one
                       // image. Any text not listed, including an empty one, falls through to the
                       // haze image.
                       if(mcloud_condition.getText().toString().equals("Partly Cloudy")){
                           main_rel_layout.setBackgroundResource(R.drawable.fewclouds);
                       }else if(mcloud_condition.getText().toString().equals("Clear Sky")){
                           main_rel_layout.setBackgroundResource(R.drawable.clearskyicon);
                       }else if(mcloud_condition.getText().toString().equals("Mostly Cloudy")){
                           main_rel_layout.setBackgroundResource(R.drawable.overcastclouds);
                       }else if(mcloud_condition.getText().toString().equals("Broken Clouds")){
                           main_rel_layout.setBackgroundResource(R.drawable.brokenclouds);
                       }else if(mcloud_condition.getText().toString().equals("Smoky")){
                           main_rel_layout.setBackgroundResource(R.drawable.smokeclouds);
                       }else if(mcloud_condition.getText().toString().equals("Scattered Clouds")){
                           main_rel_layout.setBackgroundResource(R.drawable.scatteredclouds);
                       }else if(mcloud_condition.getText().toString().equals("Rain")){
                           main_rel_layout.setBackgroundResource(R.drawable.lightrainclouds);
                       }else if(mcloud_condition.getText().toString().equals("Snow")){
                           main_rel_layout.setBackgroundResource(R.drawable.snow);
                       }else if(mcloud_condition.getText().toString().equals("Thunderstorms")){
                           main_rel_layout.setBackgroundResource(R.drawable.thunderstorms);
                       }else if(mcloud_condition.getText().toString().equals("Showers")){
                           main_rel_layout.setBackgroundResource(R.drawable.showers);
                       }else if(mcloud_condition.getText().toString().equals("Tornado")){
                           main_rel_layout.setBackgroundResource(R.drawable.tornado);
                       }else if(mcloud_condition.getText().toString().equals("Sunny")||mcloud_condition.getText().toString().equals("Mostly Sunny")){
                           main_rel_layout.setBackgroundResource(R.drawable.sunny);
                       } else if(mcloud_condition.getText().toString().equals("Scattered Thunderstorms")){
                           main_rel_layout.setBackgroundResource(R.drawable.scatteredthunderstorms);
                       } else {
                           main_rel_layout.setBackgroundResource(R.drawable.haze);
                       }
                   }
                   catch (Exception e)
                   {
                   }

               }
           }

           @Override
           public void onFailure(Call<WeatherModel> call, Throwable t) {
               // Only the spinner is closed; every view keeps whatever it showed before, and no
               // message appears.
               progressdialog.dismiss();

           }
       });
   }

    /** Closes the spinner with the screen, so that its window doesn't outlive it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressdialog.dismiss();
    }

    /**
     * Alternative fetch from a service that reports temperatures in Kelvin, using a Retrofit
     * instance built anew on each call. Unlike CityWeatherApi, a failure shows a "No Internet
     * Connection" toast. Its details also differ: cloud cover percentage replaces wind chill,
     * visibility is in metres, and wind is given in degrees.
     */
    public void CityWeather() {

        WeatherApi service = new Retrofit.Builder().baseUrl("https://api.openweathermap.org/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(WeatherApi.class);
        progressdialog = new ProgressDialog(CityDetails.this);
        progressdialog.setMax(100);
        progressdialog.setMessage("Updating Weather....");
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.show();
        Call<ModelClass> call = service.getData(Double.parseDouble(lat),Double.parseDouble(lng),"YOUR_OPENWEATHERMAP_API_KEY");
        call.enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                Log.d("result", "onResponse: " + response);
                progressdialog.dismiss();
                if(response.body() != null){
                    // The response is kept in modelClass, so the latest result stays reachable
                    // after the callback returns.
                    modelClass = response.body();
                    mcity.setText(city);
                    mprovance.setText(provance);
                    // Subtracting 273.15 turns Kelvin into Celsius, and the Fahrenheit branch then
                    // applies * 9 / 5 + 32. So 293.15 K shows as 20°C, or as 68°F when value is 1.
                    if(value == 1) {
                        // Kelvin to Fahrenheit
                        Double temp = ((modelClass.main.temp - 273.15) * 9 / 5) + 32;
                        mtemp.setText(new DecimalFormat("##.#").format(temp) + "\u00B0" + "F");
                        Double tempMin = ((modelClass.main.tempMin - 273.15) * 9 / 5) + 32;
                        mtempmin.setText("Min:" +new DecimalFormat("##.#").format(tempMin) + "\u00B0" + "F");
                        Double tempMax = ((modelClass.main.tempMax - 273.15) * 9 / 5) + 32;
                        mtempmax.setText("Max:" +new DecimalFormat("##.#").format(tempMax) + "\u00B0" + "F");
                    }else {
                        Double temp = (modelClass.main.temp - 273.15);
                        mtemp.setText(new DecimalFormat("##.#").format(temp) + "\u00B0" + "C");
                        Double tempMin = (modelClass.main.tempMin-273.15);
                        Double tempMax = (modelClass.main.tempMax -273.15);
                        mtempmin.setText("Temp Min:  " + new DecimalFormat("##.#").format(tempMin) + "\u00B0" + "C");
                        mtempmax.setText("Temp Max:  " + new DecimalFormat("##.#").format(tempMax) + "\u00B0" + "C");
                    }
                    // The weather list must have at least one entry, because its first element
                    // supplies both the icon code and the description. Only the Glide call is
                    // guarded, so an empty list throws here after the temperatures are already
                    // set.
                    String icon = modelClass.weather.get(0).icon;
                    try{Glide.with(mImg_iv)
                            .load("http://openweathermap.org/img/w/"+icon+".png")
                            .into(mImg_iv);}
                    catch(Exception e){}
                    mcloud_condition.setText(modelClass.weather.get(0).description);
                    mhumidity.setText(String.valueOf("Humidity:  "+modelClass.main.humidity+"%"));
                    mpressure.setText(String.valueOf("Pressure:  " + modelClass.main.pressure +"mbar"));
                    mcloudcover.setText(String.valueOf("Cloud Cover:  "+modelClass.clouds.all +"%"));
                    mwind.setText(String.valueOf("Wind Speed:  "+modelClass.wind.speed+"KM/h"));
                    mvasibility.setText(String.valueOf("Visibility:  "+modelClass.visibility+"m"));
                    mwinddegree.setText(String.valueOf("Wind Degree:  "+modelClass.wind.deg+"\u00B0"));
                    // Same exact-match choice of background as in CityWeatherApi, but tested
                    // against this service's lowercase descriptions and a shorter list. Unmatched
                    // text gets the haze image.
                    if(mcloud_condition.getText().toString().equals("few clouds")){
                        main_rel_layout.setBackgroundResource(R.drawable.fewclouds);
                    }else if(mcloud_condition.getText().toString().equals("clear sky")){
                        main_rel_layout.setBackgroundResource(R.drawable.clearskyicon);
                    }else if(mcloud_condition.getText().toString().equals("overcast clouds")){
                        main_rel_layout.setBackgroundResource(R.drawable.overcastclouds);
                    }else if(mcloud_condition.getText().toString().equals("broken clouds")){
                        main_rel_layout.setBackgroundResource(R.drawable.brokenclouds);
                    }else if(mcloud_condition.getText().toString().equals("smoke")){
                        main_rel_layout.setBackgroundResource(R.drawable.smokeclouds);
                    }else if(mcloud_condition.getText().toString().equals("scattered clouds")){
                        main_rel_layout.setBackgroundResource(R.drawable.scatteredclouds);
                    }else if(mcloud_condition.getText().toString().equals("light rain")){
                        main_rel_layout.setBackgroundResource(R.drawable.lightrainclouds);
                    }else if(mcloud_condition.getText().toString().equals("snow")){
                        main_rel_layout.setBackgroundResource(R.drawable.snow);
                    }else {
                        main_rel_layout.setBackgroundResource(R.drawable.haze);
                    }
                }
            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
                // Dismisses the spinner before the toast; the same text is shown for every kind of
                // failure.
                progressdialog.dismiss();
                Toast.makeText(CityDetails.this,"No Internet Connection",Toast.LENGTH_LONG).show();
            }
        });
    }
}
