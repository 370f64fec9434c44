/*
 * Base activity for screens that supply their layout and setup steps through abstract hooks called
 * in a fixed order from onCreate. It also pauses and resumes a GoogleAds helper with the activity
 * lifecycle, and wraps activity launches so that any launch failure is printed rather than thrown.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    /**
     * Stays null unless a subclass assigns it, in which case onResume and onPause drive its ad
     * calls.
     */
    protected GoogleAds mGoogleAds;

    protected abstract int getLayoutResource();

    protected abstract void initData(Bundle bundle);

    protected abstract void initViews(Bundle bundle);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout is set before the hooks run, so initData and initViews can already find
        // views; initData always runs before initViews.
        this.mContext = this;
        setContentView(getLayoutResource());
        initData(bundle);
        initViews(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.mGoogleAds != null) {
            this.mGoogleAds.startAdsCall();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mGoogleAds != null) {
            this.mGoogleAds.stopAdsCall();
        }
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        // Any exception while building or starting the intent is caught and printed, so a failed
        // launch leaves the caller on the current screen.
        try {
            Intent intent = new Intent(this, cls);
            // A null bundle means the intent carries no extras.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    protected void startActivityforResult(int requestCode, Class<?> cls, Bundle bundle) {
        try {
            Intent intent = new Intent(this, cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startActivityforResult(int requestCode, Class<?> cls) {
        startActivityforResult(requestCode, cls, null);
    }
}
