/*
 * Stand-in for the ads SDK's banner view (the SDK is not served here): an empty view whose
 * requests never fill, so it takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // no fill: nothing to show
    }

    public void resume() {
    }

    public void pause() {
    }
}
