/*
 * RecyclerView adapter that shows one row per HourlyofflineModelClass entry: the entry's time, its
 * temperature converted from Kelvin to Fahrenheit or Celsius, and a weather icon loaded by Glide.
 * The list passed to the constructor is held by reference, so getItemCount and each bind read its
 * current contents. Every bind rereads the "unit" integer from the default SharedPreferences, so a
 * unit change shows up as rows are rebound.
 */
package com.valvofen.forecast.liveweather.ModelClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvofen.forecast.liveweather.HourlyofflineModelClass;
import com.valvofen.forecast.liveweather.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ViewHolder> {


    private ImageView icon_iv;
    private TextView temp_tv;
    private TextView time_tv;
    private WeatherforcastResult weatherforcastResult;
    private ArrayList<HourlyofflineModelClass> hourlyofflineModelClasses;


    /**
     * These three fields are reassigned on every onBindViewHolder call and are shared scratch
     * state, not per-row data.
     */
    SharedPreferences preferences;
    int value;
    Context context;

    public ForecastAdapter(Context context, ArrayList<HourlyofflineModelClass> hourlyofflineModelClasses) {
        this.context = context;
        this.hourlyofflineModelClasses = hourlyofflineModelClasses;
    }

    @NonNull
    @Override
    public ForecastAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.forecast_recycler, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForecastAdapter.ViewHolder viewHolder, int position) {

        // A missing "unit" key yields 0, which selects the Celsius branch below.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        value = preferences.getInt("unit", 0);

        String time = hourlyofflineModelClasses.get(position).getTime();
        viewHolder.time_tv.setText(time);

        // Only 1 means Fahrenheit; 0 and any other value fall through to Celsius.
        if (value == 1) {
            // for Fahrenheit
            Double tempinkelvin = Double.valueOf(hourlyofflineModelClasses.get(position).getTemp());
            // Example: 300 K gives (300 - 273.15) * 1.8 + 32 = 80.33, which "##.#" formats as
            // "80.3°F".
            double tempInFahran = (tempinkelvin - 273.15) * 1.8 + 32.00;
            String finaltemp = new DecimalFormat("##.#").format(tempInFahran) + "\u00B0" + "F";
            viewHolder.temp_tv.setText(finaltemp);

        } else {
            Double tempincelcius = Double.valueOf(hourlyofflineModelClasses.get(position).getTemp());
            // Example: 283.15 K gives 10, shown as "10°C" because the "#" pattern omits a zero
            // fraction digit.
            tempincelcius = tempincelcius - 273.15;
            String finaltemp = new DecimalFormat("##.#").format(tempincelcius) + "\u00B0" + "C";
            viewHolder.temp_tv.setText(finaltemp);
        }


        String icon = hourlyofflineModelClasses.get(position).getIcon();

        // The entry's icon code is built into an openweathermap.org image URL, and Glide loads it
        // asynchronously into this row's ImageView.
        Glide.with(viewHolder.icon_iv).load("http://openweathermap.org/img/w/" + icon + ".png")
                .into(viewHolder.icon_iv);

    }

    @Override
    public int getItemCount() {
        return hourlyofflineModelClasses.size();

    }

    /**
     * Holds the three child views of one forecast_recycler row, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon_iv;
        TextView temp_tv;
        TextView time_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            time_tv = itemView.findViewById(R.id.time_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            temp_tv = itemView.findViewById(R.id.temp_tv);

        }
    }
}
