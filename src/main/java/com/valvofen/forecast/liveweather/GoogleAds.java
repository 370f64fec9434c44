package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A screen's ads: an optional banner that runs while the screen is resumed, and one interstitial
 * whose load, load failure and close go to the InterstitialAdListener.
 */
public class GoogleAds {
    /**
     * A retried request waits this long, so a service that keeps failing does not keep the main
     * thread busy.
     */
    private static final long RETRY_DELAY_MS = 1000;

    private final Context mContext;
    private final AdView mAdView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mListener;
    private boolean mLoading;
    private boolean mLoadAfterClose;

    public GoogleAds(Context context) {
        this(context, null);
    }

    public GoogleAds(Context context, AdView adView) {
        mContext = context;
        mAdView = adView;
        if (mAdView != null) {
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void initializeInterstitialAd(String adUnitId) {
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mLoading = false;
                if (mListener != null) {
                    mListener.adLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mLoading = false;
                if (mListener != null) {
                    mListener.AdFailed();
                }
            }

            @Override
            public void onAdClosed() {
                if (mLoadAfterClose) {
                    callInterstitialAds(false);
                }
                if (mListener != null) {
                    mListener.adClosed();
                }
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Requests an interstitial unless one is loaded or on its way. A retry, after a failure, is
     * sent after RETRY_DELAY_MS.
     */
    public void callInterstitialAds(boolean retry) {
        if (mInterstitialAd == null || mLoading || mInterstitialAd.isLoaded()) {
            return;
        }
        mLoading = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }, retry ? RETRY_DELAY_MS : 0);
    }

    public boolean isInterstitialAdLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Shows the loaded interstitial; with none loaded the listener hears AdFailed at once, so the
     * caller's pending screen opens. lastAd: the caller leaves after this ad (the splash), so no
     * next one is requested when it closes.
     */
    public void showInterstitialAds(boolean lastAd) {
        if (isInterstitialAdLoaded()) {
            mLoadAfterClose = !lastAd;
            mInterstitialAd.show();
        } else if (mListener != null) {
            mListener.AdFailed();
        }
    }

    public void startAdsCall() {
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    public void stopAdsCall() {
        if (mAdView != null) {
            mAdView.pause();
        }
    }
}
