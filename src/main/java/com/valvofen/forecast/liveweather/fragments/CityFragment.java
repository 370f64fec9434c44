/*
 * Shows a searchable list of cities read from a bundled JSON asset, and opens a details screen for
 * the tapped city behind an interstitial ad. onCreateView first fills arrayList through
 * loadCitiesFromAsset and loadData, then builds the adapter on that list. It then connects the
 * search box to the adapter's filter and registers this fragment as the click listener. A click
 * stores the details Intent in the intent field and sets mOpenActivity. The ad callbacks adClosed
 * and AdFailed then start that Intent and clear the flag, so the screen opens once the ad is
 * dismissed or fails.
 */
package com.valvofen.forecast.liveweather.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.valvofen.forecast.liveweather.CitiesAdapter;
import com.valvofen.forecast.liveweather.CitiesModel.CitiesModel;
import com.valvofen.forecast.liveweather.CityDetails;
import com.valvofen.forecast.liveweather.GoogleAds;
import com.valvofen.forecast.liveweather.InterstitialAdListener;
import com.valvofen.forecast.liveweather.ItemClickListner;
import com.valvofen.forecast.liveweather.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityFragment extends Fragment implements InterstitialAdListener, ItemClickListner {
    RecyclerView citiesrecycler;
    ImageView addedcities;
    CitiesModel citiesModel;
    SearchView searchcities;
    /**
     * Backing list shared with the adapter; loadData fills it once before the adapter is created,
     * and onClick indexes it by the tapped position.
     */
    ArrayList<CitiesModel> arrayList = new ArrayList<>();
    CitiesAdapter citiesAdapter;
    ProgressDialog progressdialog;
    Toolbar mToolbar;
    String provanceName;
    AdView adsview;
    Intent intent;
    GoogleAds googleAds;
    /**
     * Set by onClick just before an ad is shown, so only ad callbacks that follow a click start
     * the stored intent.
     */
    boolean mOpenActivity = false;
    /**
     * Click counter for the ad cadence in onClick; it runs from 1 to 4 and is reset to 0 on the
     * fourth click.
     */
    int count;
    boolean mIsBreakAd = false;

    public CityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_city, container, false);

        searchcities = view.findViewById(R.id.searchcities);
        // Opens the search field expanded, so the query box shows at once rather than as an icon.
        searchcities.setIconified(false);
        citiesrecycler = view.findViewById(R.id.citiesrecycler);

       // Runs before the adapter is built, since the adapter is handed arrayList and nothing here
       // notifies it of later additions.
       loadData();

        googleAds = new GoogleAds(getActivity());
        googleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        googleAds.setInterstitialAdListener(this);
        // Called once at creation, after the listener is set, so this fragment receives the ad
        // callbacks from the start.
        googleAds.callInterstitialAds(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()); // without second argument
        citiesrecycler.setLayoutManager(mLayoutManager);
        citiesAdapter = new CitiesAdapter(getActivity(),arrayList);
        citiesrecycler.setAdapter(citiesAdapter);
        citiesAdapter.setClickListener(this);
        searchCities();


        return view;
    }

    public void searchCities(){

        searchcities.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke, including clearing the field, passes the current text to the
                // adapter's filter; returning false keeps the SearchView's default handling.
                citiesAdapter.filterData(newText);
                return false;
            }
        });
    }

    /**
     * Reads the whole asset in one read call, sizing the buffer from available(), and decodes it
     * as UTF-8; returns null if opening or reading throws an IOException.
     */
    public String loadCitiesFromAsset() {
        String json = null;
        try {

            InputStream inputStream = getActivity().getAssets().open("in.json");
            int sizeOfJSONFile = inputStream.available();
            byte[] bytes = new byte[sizeOfJSONFile];
            inputStream.read(bytes);
            inputStream.close();
            json = new String(bytes, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return json;
    }
    /**
     * Parses the top-level "sheet2" array and turns each object's admin_name, city, country, lat
     * and lng strings into a CitiesModel appended to arrayList. A JSONException stops the loop and
     * is only logged, so entries parsed before the failing one stay in the list.
     */
    public void loadData(){
        try {
            JSONObject obj = new JSONObject(loadCitiesFromAsset());
            JSONArray sheetArr = obj.getJSONArray("sheet2");

            for (int i = 0; i < sheetArr.length(); i++) {

                JSONObject sheet = sheetArr.getJSONObject(i);

                String admin_name = sheet.getString("admin_name");
                String city = sheet.getString("city");
                String country = sheet.getString("country");
                String lng = sheet.getString("lng");
                String lat = sheet.getString("lat");

                citiesModel = new CitiesModel();

                citiesModel.setAdminName(admin_name);
                citiesModel.setCountry(country);
                citiesModel.setCity(city);
                citiesModel.setLat(lat);
                citiesModel.setLng(lng);

                arrayList.add(citiesModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adLoaded() {

    }

    @Override
    public void adClosed() {
        // Starts the intent built by the last click once the ad is dismissed, then clears the flag
        // so a later close with no pending click does nothing.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }
    }
    @Override
    public void AdFailed() {
        // A failed ad still opens the details screen, so the tap is not lost.
        if (mOpenActivity) {
            startActivity(intent);
            mOpenActivity = false;
        }

    }

    @Override
    public void onClick(View view, int position) {
        // Example: clicks one to three give count 1, 2 and 3 and take the first branch; the fourth
        // gives 4, takes the second branch and resets count to 0, so the fifth counts as 1 again.
        count++;
        if (count<=3){
            intent = new Intent(getActivity(), CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng",arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());
            mOpenActivity = true;
            googleAds.showInterstitialAds(false);
        }
        else {
            count = 0;
            mOpenActivity = true;
            intent = new Intent(getActivity(), CityDetails.class);
            intent.putExtra("lat", arrayList.get(position).getLat());
            intent.putExtra("lng", arrayList.get(position).getLng());
            intent.putExtra("city", arrayList.get(position).getCity());
            intent.putExtra("Country", arrayList.get(position).getCountry());
            intent.putExtra("provance", arrayList.get(position).getAdminName());
            // On every fourth click, callInterstitialAds is called again before the ad is shown.
            googleAds.callInterstitialAds(false);
            googleAds.showInterstitialAds(false);

        }


    }
}
