/*
 * Lists cities read from a bundled JSON asset, either all of them or only those in the province
 * named by the launching intent, and filters them as the user types in a search box. Taps on a
 * city or on the saved-cities icon only store a target Intent and set mOpenActivity before showing
 * an interstitial; the stored activity is started later from the adClosed or AdFailed callback.
 * The intent field and the mOpenActivity flag are the state shared between the click handlers and
 * those callbacks.
 */
package com.valvofen.forecast.liveweather;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.valvofen.forecast.liveweather.CitiesModel.CitiesModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity implements ItemClickListner, InterstitialAdListener {
    ImageView addedcities;
    AdView adsview;
    CitiesAdapter citiesAdapter;
    CitiesModel citiesModel;
    RecyclerView citiesrecycler;
    int count;
    GoogleAds googleAds;
    Intent intent;
    Toolbar mToolbar;
    ProgressDialog progressdialog;
    String provanceName;
    SearchView searchcities;
    /**
     * The adapter keeps a reference to this same list, so the search filter rewrites it and click
     * positions index into the currently filtered cities.
     */
    ArrayList<CitiesModel> arrayList = new ArrayList<>();
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_city);
        this.adsview = findViewById(R.id.adView);
        this.googleAds = new GoogleAds(this, adsview);
        // An interstitial is requested as soon as the screen opens, so one can already be loaded
        // by the first tap.
        this.googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        this.googleAds.setInterstitialAdListener(this);
        this.googleAds.callInterstitialAds(false);
        this.addedcities = findViewById(R.id.addedcities);
        this.searchcities = findViewById(R.id.searchcities);
        // Keeps the search field expanded and ready for typing instead of collapsed to an icon.
        this.searchcities.setIconified(false);
        this.citiesrecycler = findViewById(R.id.citiesrecycler);
        try {
            this.intent = getIntent();
            // The province name from the "Title" extra is both the toolbar title and the filter
            // key used by loadData in region mode.
            this.provanceName = this.intent.getStringExtra("Title");
        } catch (Exception unused) {
        }
        this.mToolbar = findViewById(R.id.toolBar);
        if (this.mToolbar != null) {
            setSupportActionBar(this.mToolbar);
            getSupportActionBar().setTitle(null);
            this.mToolbar.setTitle(this.provanceName);
            this.mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityActivity.this.onBackPressed();
                }
            });
        }
        this.addedcities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityActivity.this.intent = new Intent(CityActivity.this, SaveCitiesActivity.class);
                CityActivity.this.mOpenActivity = true;
                CityActivity.this.googleAds.showInterstitialAds(false);
            }
        });
        // Must run before the adapter is built, because the adapter copies the list into its
        // filter snapshot at construction and would miss cities added later.
        loadData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.citiesrecycler.setLayoutManager(linearLayoutManager);
        this.citiesAdapter = new CitiesAdapter(this, this.arrayList);
        this.citiesrecycler.setAdapter(this.citiesAdapter);
        this.citiesAdapter.setClickListener(this);
        searchCities();
    }

    public void searchCities() {
        this.searchcities.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                CityActivity.this.citiesAdapter.filterData(newText);
                return false;
            }
        });
    }

    public String loadCitiesFromAsset() {
        String json = null;
        try {
            InputStream inputStream = getAssets().open("cityjson.txt");
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8;
            // an IOException is printed and null is returned.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            json = new String(bytes, "UTF-8");
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return json;
        }
    }

    // Loads all cities, or only those of the selected province when adding by region.
    public void loadData() {
        try {
            JSONArray sheetArr = new JSONObject(loadCitiesFromAsset()).getJSONArray("Sheet1");
            int i = 0;
            while (i < sheetArr.length()) {
                JSONObject sheet = sheetArr.getJSONObject(i);
                String admin_name = sheet.getString("admin_name");
                String city = sheet.getString("city");
                String country = sheet.getString("country");
                String lng = sheet.getString("lng");
                String lat = sheet.getString("lat");
                // The city flag is checked first, so if both flags are 1 every city is loaded and
                // the province filter is ignored.
                if (Constant.addCityFlag == 1) {
                    this.citiesModel = new CitiesModel();
                    this.citiesModel.setAdminName(admin_name);
                    this.citiesModel.setCountry(country);
                    this.citiesModel.setCity(city);
                    this.citiesModel.setLat(lat);
                    this.citiesModel.setLng(lng);
                    this.arrayList.add(this.citiesModel);
                } else if (Constant.addRegionFlag == 1) {
                    // The province match ignores case, so "punjab" in the extra matches "Punjab"
                    // in the data.
                    if (this.provanceName.equalsIgnoreCase(admin_name)) {
                        this.citiesModel = new CitiesModel();
                        this.citiesModel.setAdminName(admin_name);
                        this.citiesModel.setCountry(country);
                        this.citiesModel.setCity(city);
                        this.citiesModel.setLat(lat);
                        this.citiesModel.setLng(lng);
                        this.arrayList.add(this.citiesModel);
                    }
                }
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Every fourth click requests a fresh interstitial before showing it.
    @Override
    public void onClick(View view, int position) {
        this.count++;
        if (this.count <= 3) {
            this.intent = new Intent(this, CityDetails.class);
            // The extras are taken from arrayList, which holds the filtered cities, so the
            // position matches the row that was tapped.
            this.intent.putExtra("lat", this.arrayList.get(position).getLat());
            this.intent.putExtra("lng", this.arrayList.get(position).getLng());
            this.intent.putExtra("city", this.arrayList.get(position).getCity());
            this.intent.putExtra("Country", this.arrayList.get(position).getCountry());
            this.intent.putExtra("provance", this.arrayList.get(position).getAdminName());
            this.mOpenActivity = true;
            // No activity is started here; the stored intent is launched later from AdFailed or
            // adClosed.
            this.googleAds.showInterstitialAds(false);
            return;
        }
        // Resetting to zero makes the cycle repeat: clicks 1 to 3 only show the ad, click 4 also
        // requests a new one, and click 5 counts as 1 again.
        this.count = 0;
        this.mOpenActivity = true;
        this.intent = new Intent(this, CityDetails.class);
        this.intent.putExtra("lat", this.arrayList.get(position).getLat());
        this.intent.putExtra("lng", this.arrayList.get(position).getLng());
        this.intent.putExtra("city", this.arrayList.get(position).getCity());
        this.intent.putExtra("Country", this.arrayList.get(position).getCountry());
        this.intent.putExtra("provance", this.arrayList.get(position).getAdminName());
        this.googleAds.callInterstitialAds(false);
        this.googleAds.showInterstitialAds(false);
    }

    @Override
    public void adLoaded() {
    }

    @Override
    public void AdFailed() {
        // The launch happens only when a tap is pending, so ad events that come with no earlier
        // tap start nothing.
        if (this.mOpenActivity) {
            startActivity(this.intent);
            // Clearing the flag after the launch keeps a later ad event from starting the same
            // screen a second time.
            this.mOpenActivity = false;
        }
    }

    @Override
    public void adClosed() {
        // A closed ad completes the tap that triggered it by starting the stored intent.
        if (this.mOpenActivity) {
            startActivity(this.intent);
            this.mOpenActivity = false;
        }
    }
}
