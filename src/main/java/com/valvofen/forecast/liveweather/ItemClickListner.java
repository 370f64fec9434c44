package com.valvofen.forecast.liveweather;

import android.view.View;

/**
 * ItemClickListner.java
 * <p/>
 * used to give callback to what ever available on the click of recycler view.
 */

public interface ItemClickListner {
    /**
     * The adapter passes the position it had when the row was bound.
     */
    void onClick(View view, int position);    //position of the clicked item in the recycler view
}
