/*
 * Settings screen with a toggle whose selected position is stored as the "unit" int in the default
 * SharedPreferences, plus rows that open the about screen or the privacy policy in a browser. On
 * start the toggle shows the stored position, defaulting to 0. Each change writes the new position
 * and sets two static Constant flags. The GoogleAds helper is built on the banner view only, and
 * no interstitial is set up on this screen.
 */
package com.valvofen.forecast.liveweather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import belka.us.androidtoggleswitch.widgets.BaseToggleSwitch;
import belka.us.androidtoggleswitch.widgets.ToggleSwitch;

import com.google.android.gms.ads.AdView;

public class SettingsActivity extends AppCompatActivity {

    RelativeLayout rel_about, rel_privacy;
    Toolbar mToolbar;

    ToggleSwitch toggle_switch;

    SharedPreferences preferences;
    int unit;
    SharedPreferences pref;
    AdView adsview;
    GoogleAds googleAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        adsview = findViewById(R.id.adView);
        googleAds = new GoogleAds(this, adsview);

        rel_about = findViewById(R.id.rel_about);
        rel_privacy = findViewById(R.id.rel_privacy);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // 0 is the position used when no unit has been saved yet.
        unit = preferences.getInt("unit", 0);

        mToolbar = findViewById(R.id.toolBar);

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Settings");
            mToolbar.setNavigationIcon(R.drawable.ic_arrowback);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        toggle_switch = findViewById(R.id.toggle_switche);
        // The stored position is restored before the listener is registered, so restoring it
        // neither writes preferences nor sets the Constant flags.
        toggle_switch.setCheckedTogglePosition(unit);

        toggle_switch.setOnToggleSwitchChangeListener(new BaseToggleSwitch.OnToggleSwitchChangeListener() {
            @Override
            public void onToggleSwitchChangeListener(int position, boolean isChecked) {
                // Sets statusCheck to 2 and switchFlagCheck to 1 on every change, including a
                // change back to the earlier position; these flags stay set after this screen
                // closes.
                Constant.statusCheck = 2;
                Constant.switchFlagCheck = 1;

                preferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("unit", position);
                // apply writes the value asynchronously, and a read of "unit" made afterwards in
                // this process already sees the new position.
                editor.apply();

            }
        });

        rel_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, AboutusActivity.class);
                startActivity(intent);
            }
        });

        rel_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed web address with ACTION_VIEW, so the system chooses the browser or
                // other app that handles it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/privacy-policy/"));
                startActivity(browserIntent);
            }
        });

    }
}
