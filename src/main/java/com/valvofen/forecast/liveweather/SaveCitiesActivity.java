/*
 * Lists the cities saved in DatabaseHelper and lets the user open one in CityDetails or go on to
 * add more through CityActivity or ProvanceActivity. Each of the three navigations stores a
 * pending intent, sets mOpenActivity and asks GoogleAds to show an interstitial. adClosed or
 * AdFailed then starts that intent and clears the flag, so the screen opens whether or not an ad
 * appears. onResume reloads the saved list and installs a new adapter, so cities added or deleted
 * on other screens appear on return; because onResume also runs after onCreate, the list is loaded
 * twice at start.
 */
package com.valvofen.forecast.liveweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SaveCitiesActivity extends AppCompatActivity implements ItemClickListner, InterstitialAdListener {

    Toolbar mToolbar;
    RecyclerView myrecycler;
    SaveCityAdapter saveCityAdapter;
    LinearLayout addcity_rel, addregion_rel;
    DatabaseHelper databaseHelper;
    /**
     * The same list object is handed to SaveCityAdapter, whose delete removes rows from it, so the
     * positions onClick receives index the current list.
     */
    ArrayList<CitySaveModel> arrayList = new ArrayList<CitySaveModel>();
    SharedPreferences pref;
    AdView adsview;
    GoogleAds googleAds;
    int count = 0;
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_cities);

        adsview = findViewById(R.id.adView);
        googleAds = new GoogleAds(this, adsview);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);
        googleAds.callInterstitialAds(false);

        addcity_rel = findViewById(R.id.addcity_rel);
        addregion_rel = findViewById(R.id.addregion_rel);
        myrecycler = findViewById(R.id.myrecycler);

        databaseHelper = new DatabaseHelper(this);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        pref.getString("citySF", "");

        mToolbar = findViewById(R.id.toolBar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Cities List");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        addcity_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(SaveCitiesActivity.this, CityActivity.class);
                // The fixed title "Cities" and addCityFlag 1 are set before CityActivity opens;
                // addRegionFlag is left as it was.
                intent.putExtra("Title", "Cities");
                Constant.addCityFlag = 1;
                mOpenActivity = true;

                googleAds.showInterstitialAds(false);
            }
        });

        addregion_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path sets no Constant flags here; ProvanceActivity sets them itself when a
                // region is picked.
                intent = new Intent(SaveCitiesActivity.this, ProvanceActivity.class);
                mOpenActivity = true;

                googleAds.showInterstitialAds(false);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        myrecycler.setLayoutManager(layoutManager);
        arrayList = databaseHelper.getTotalData();
        saveCityAdapter = new SaveCityAdapter(this, arrayList);
        myrecycler.setAdapter(saveCityAdapter);
        saveCityAdapter.setClickListener(this);
    }

    @Override
    public void onClick(View view, int position) {

        // When count is 3 or less the already requested ad is shown; otherwise count resets to 0
        // and a fresh ad is requested before showing.
        if (count<=3){
            intent = new Intent(this, CityDetails.class);
            // Copies lat, lng, city and provance from the tapped saved row into extras for
            // CityDetails.
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("provance", arrayList.get(position).getProvance());
            mOpenActivity = true;

            googleAds.showInterstitialAds(false);
        }else {

            count = 0;
            mOpenActivity = true;
            intent = new Intent(this, CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("provance", arrayList.get(position).getProvance());
            googleAds.callInterstitialAds(false);
            googleAds.showInterstitialAds(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        myrecycler.setLayoutManager(layoutManager);
        // Re-reads the database each time the screen returns to the front and replaces the
        // adapter, which also replaces the adapter's static list with this new one.
        arrayList=databaseHelper.getTotalData();
        saveCityAdapter=new SaveCityAdapter(this,arrayList);
        myrecycler.setAdapter(saveCityAdapter);
        saveCityAdapter.setClickListener(this);
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClosed() {
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }

    @Override
    public void AdFailed() {
        if (mIsBreakAd) {

        }
        // A failed ad still starts the pending screen, so a tap is never lost when no ad is
        // available.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }
}
