/*
 * Splash screen that animates a progress bar from 0 to 100% while an interstitial ad loads, then
 * opens MainActivity. A repeating Runnable on a main-thread Handler decides when to leave. It
 * shows the ad once it has loaded. It keeps waiting one second at a time while online, with under
 * three ad failures and under five seconds. Otherwise it goes straight on. Ad callbacks set the
 * loaded flag, count failures and retry, or start MainActivity on close; onResume schedules the
 * check and onPause cancels it.
 */
package com.valvofen.forecast.liveweather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;

public class SplashActivity extends BaseActivity implements InterstitialAdListener {

    /**
     * This is both the first delay before the exit check and the running wait counter. It starts
     * at 2000 ms and grows by 1000 per retry, so the check runs at about 2, 3, 4 and 5 seconds.
     * After a pause, onResume reuses the grown value as its delay.
     */
    private long mTimePassed = 2000;
    /**
     * Counts AdFailed callbacks; from three on, the exit check stops waiting.
     */
    private int mAdFailCount = 0;
    private InterstitialAd interstitialAd;
    private int appCpunt = 0;
    private boolean mShowAd = true;
    private boolean mFromNotification = false;
    private boolean mAdInitialize = false;
    private boolean activityClosed = false;
    TextView percent;
    ProgressBar pb2;


    LinearLayout tv_app_name_label;


    @Override
    protected int getLayoutResource() {
        // requestWindowFeature takes effect only if it is called before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.splash_progress;
    }


    private int wordNo;

    @Override
    protected void initData(Bundle mSavedInstanceState) {
        mContext = SplashActivity.this;
        Intent intent = getIntent();
        // Both extras are passed unchanged to MainActivity by startMainActivity; when absent they
        // default to 0 and false.
        wordNo = intent.getIntExtra("INDEX", 0);
        mFromNotification = intent.getBooleanExtra("FROM_NOTIF", false);

    }


    @Override
    protected void initViews(Bundle mSavedInstanceState) {


        tv_app_name_label = findViewById(R.id.tv_app_name_label);
        pb2 = findViewById(R.id.pb2);
        percent = findViewById(R.id.percent);


        Animation slideleft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideleft);
        tv_app_name_label.startAnimation(slideleft);
        mGoogleAds = new GoogleAds(mContext);
        mGoogleAds.initializeInterstitialAd(getString(R.string.admob_interstitial_id));
        mGoogleAds.setInterstitialAdListener(this);
        final Handler handler = new Handler();
        // A background thread counts progressStatus up to 100 in 20 ms steps, about two seconds,
        // and posts each step to the main thread because views may only be touched there. Each
        // posted Runnable reads the shared field when it runs, so it may show a later value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pb2.setProgress(progressStatus);
                            percent.setText(progressStatus + "%");
                        }
                    });
                }
            }
        }).start();

    }

    int progressStatus = 0;


    /**
     * The empty body disables the back key, so the splash is left only through the exit check or
     * the ad close.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * finish removes the splash, so pressing back in MainActivity does not return here; both
     * adClosed and the exit check call this.
     */
    private void startMainActivity() {

        Bundle bundle = new Bundle();
        bundle.putInt("INDEX", wordNo);
        bundle.putBoolean("FROM_NOTIF", mFromNotification);
        startActivity(MainActivity.class, bundle);
        finish();
    }

    private final Handler handler = new Handler();
    private Runnable sendUpdatesToUI = new Runnable() {
        public void run() {

            // The time condition always holds here because the counter only grows from 2000, so
            // readiness depends on the ad having loaded.
            if (mAdInitialize && mTimePassed >= 2000) {

                if (mShowAd) {
                    mGoogleAds.showInterstitialAds(true);
                } else {
                    startMainActivity();
                }
            } else {

                // Waits again only while online, with fewer than three ad failures and under 5000
                // ms; if any condition fails, MainActivity opens without an ad.
                if (Constant.isNetworkConnected(mContext) && mAdFailCount < 3 && mTimePassed < 5000) {
                    mTimePassed = mTimePassed + 1000;
                    handler.postDelayed(this, 1000);
                } else {
                    startMainActivity();
                }
            }
        }
    };

    @Override
    protected void onResume() {

        activityClosed = false;
        // Removing first keeps at most one pending check, even when onResume runs repeatedly.
        handler.removeCallbacks(sendUpdatesToUI);
        handler.postDelayed(sendUpdatesToUI, mTimePassed);

        // Requests an ad load when none is ready yet.
        if (!mGoogleAds.isInterstitialAdLoaded()) {
            mGoogleAds.callInterstitialAds(false);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        activityClosed = true;
        // Cancels the pending check so MainActivity is not started from the background;
        // activityClosed also stops AdFailed from retrying.
        handler.removeCallbacks(sendUpdatesToUI);
        super.onPause();
    }

    @Override
    public void adLoaded() {
        // Only marks the ad as ready; the next scheduled check shows it.
        mAdInitialize = true;
    }

    @Override
    public void adClosed() {

        // MainActivity opens after the user closes the ad, not when the ad is shown.
        startMainActivity();

    }

    @Override
    public void AdFailed() {
        // Retries only while the splash is in the foreground; each failure raises the count that
        // the exit check compares with 3.
        if (!activityClosed) {
            mAdFailCount = mAdFailCount + 1;
            mGoogleAds.callInterstitialAds(true);
        }

    }
}
