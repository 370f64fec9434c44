/*
 * Shows a fixed list of seven region names and opens CityActivity for the tapped one, with that
 * name as the "Title" extra, only after an interstitial ad closes or fails. onCreate sets up
 * GoogleAds with this activity as its listener and requests an ad, then attaches ProvanceAdapter
 * with this activity as its click listener. onClick builds the pending intent and sets
 * mOpenActivity before asking for the ad to be shown. adClosed or AdFailed then start that intent
 * and clear the flag, so the intent must exist before showInterstitialAds is called.
 */
package com.valvofen.forecast.liveweather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.valvofen.forecast.liveweather.CitiesModel.CitiesModel;

import java.util.ArrayList;

public class ProvanceActivity extends AppCompatActivity implements ItemClickListner,InterstitialAdListener{

    Toolbar mToolbar;
    RecyclerView citiesrecycler;

    CitiesModel citiesModel;
    ArrayList<CitiesModel> arrayList = new ArrayList<CitiesModel>();
    ProvanceAdapter provanceAdapter;

    AdView adsview;
    GoogleAds googleAds;
    /**
     * True while a tapped region's intent waits on the ad; adClosed and AdFailed launch only when
     * it is set and then clear it, so an ad event with no prior tap launches nothing.
     */
    boolean mOpenActivity = false;
    boolean mIsBreakAd = false;

    Intent intent;
    /**
     * Counts taps in onClick: taps 1 to 3 show the current interstitial, tap 4 resets it to 0 and
     * requests a fresh ad before showing, and tap 5 starts again at 1.
     */
    int count;

    /**
     * The adapter shows these names in this order, and onClick indexes this same array by row
     * position, so a row and its launched title always agree.
     */
    String[] mProvance = {"Khyber Pakhtunkhwa",
            "Punjab",
            "Islamabad",
            "Sindh",
            "Balochistan",
            "Azad Kashmir",
            "Gilgit-Baltistan"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provance);

        adsview = findViewById(R.id.adView);
        googleAds = new GoogleAds(this, adsview);
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);
        // Requests the first interstitial at screen start so an ad may already be loaded by the
        // first tap.
        googleAds.callInterstitialAds(false);


        citiesrecycler = findViewById(R.id.citiesrecycler);
        mToolbar = findViewById(R.id.toolBar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Regions");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }


        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        citiesrecycler.setLayoutManager(layoutManager);
        provanceAdapter =new ProvanceAdapter(this,mProvance);
        citiesrecycler.setAdapter(provanceAdapter);
        provanceAdapter.setClickListener(this);

    }

    @Override
    public void onClick(View view, int position) {

        count++;

        // Trace: counts 1, 2 and 3 take this branch; the fourth tap makes count 4 and goes to the
        // else branch.
        if (count<=3) {
            intent = new Intent(this, CityActivity.class);
            intent.putExtra("Title", mProvance[position]);
            // Sets the static Constant flags to addRegionFlag 1 and addCityFlag 0 before launch;
            // they stay set after this screen closes.
            Constant.addRegionFlag = 1;
            Constant.addCityFlag = 0;
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);
        } else {
            count = 0;
            mOpenActivity = true;
            intent = new Intent(this, CityActivity.class);
            intent.putExtra("Title", mProvance[position]);
            Constant.addRegionFlag = 1;
            Constant.addCityFlag = 0;
            googleAds.callInterstitialAds(false);
            googleAds.showInterstitialAds(false);
        }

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
        // A failed ad still opens the chosen region, so navigation goes on even when no ad can be
        // shown.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }
}
