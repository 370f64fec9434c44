/*
 * Stand-in for the ads SDK's interstitial (the SDK is not served here). The ad service never
 * fills: each load is reported as failed on the main thread after the request, as the SDK does.
 * Only a test's own call to setFillForTest(true) makes loads succeed; a shown ad then closes at
 * once, as if the user had closed it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static boolean sFill;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    /**
     * For tests only.
     */
    public static void setFillForTest(boolean fill) {
        sFill = fill;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = sFill;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoaded = fill;
                if (fill) {
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdClosed();
            }
        });
    }
}
