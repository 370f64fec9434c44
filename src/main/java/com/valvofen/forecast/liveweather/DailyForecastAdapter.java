/*
 * Binds a list of HourlyofflineModelClass entries to rows inflated from the dailyforecastrecycler
 * layout, one row per list element. Each bind reads the "unit" preference and fills the day, the
 * time and three temperatures (current, max and min) in Fahrenheit or Celsius. It also loads a
 * condition icon through Glide and attaches a row click that passes the bound position to the
 * ItemClickListner given to setClickListener. The constructor keeps a reference to the list it is
 * given, and that list's size is the item count.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvofen.forecast.liveweather.ModelClasses.WeatherforcastResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.ViewHolder> {
    private WeatherforcastResult dailyWeatherForecast;
    private TextView temp_tv;
    private ImageView icon_iv;
    private TextView time_tv;
    /**
     * Stays null until setClickListener is called, and clicks are ignored while it is null.
     */
    private ItemClickListner clickListener;
    SharedPreferences preferences;
    ArrayList<HourlyofflineModelClass> dailyofflineModelClasses;
    Context context;
    /**
     * Holds the unit chosen at the last bind: 1 means Fahrenheit, and any other value, including
     * the default 0, means Celsius.
     */
    int value = 0;


    /**
     * The context is used on every bind to open the default shared preferences.
     */
    public DailyForecastAdapter(Context context, ArrayList<HourlyofflineModelClass> dailyofflineModelClasses) {
        this.context = context;
        this.dailyofflineModelClasses = dailyofflineModelClasses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dailyforecastrecycler, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Reading the preference on every bind means a unit change appears once rows are rebound,
        // without building a new adapter.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        value = preferences.getInt("unit",0);
        holder.day_tv.setText(dailyofflineModelClasses.get(position).day);

        // Fahrenheit is 9*C/5+32, formatted with "##.#". A stored 25.3 becomes 77.54 and shows as
        // "77.5°F". A stored 20 becomes 68.0 and shows as "68°F", because the pattern drops a zero
        // fraction.
        if (value == 1) {
            Double num = Double.valueOf(dailyofflineModelClasses.get(position).getTemp());
            Double fahrenheit = (9 * num) / 5 + 32;
            String str = new DecimalFormat("##.#").format(fahrenheit);
            holder.temp_tv.setText(str + "\u00B0" + "F");
            Double maxNum = Double.valueOf(dailyofflineModelClasses.get(position).getTempmax());
            Double maxFahrenheit = (9 * maxNum) / 5 + 32;
            String maxStr = new DecimalFormat("##.#").format(maxFahrenheit);
            holder.temp_max.setText(maxStr + "\u00B0" + "F");
            Double minNum = Double.valueOf(dailyofflineModelClasses.get(position).getTempmin());
            Double minFahrenheit = (9 * minNum) / 5 + 32;
            String minStr = new DecimalFormat("##.#").format(minFahrenheit);
            holder.temp_min.setText(minStr + "\u00B0" + "F");
        } else {
            // Celsius values are only reformatted to at most one decimal place, so 21.46 shows as
            // "21.5°C".
            Double num = Double.valueOf(dailyofflineModelClasses.get(position).getTemp());
            String str = new DecimalFormat("##.#").format(num);
            holder.temp_tv.setText(str + "\u00B0" + "C");
            Double maxNum = Double.valueOf(dailyofflineModelClasses.get(position).getTempmax());
            String maxStr = new DecimalFormat("##.#").format(maxNum);
            holder.temp_max.setText(maxStr + "\u00B0" + "C");
            Double minNum = Double.valueOf(dailyofflineModelClasses.get(position).getTempmin());
            String minStr = new DecimalFormat("##.#").format(minNum);
            holder.temp_min.setText(minStr + "\u00B0" + "C");
        }
        String icon = dailyofflineModelClasses.get(position).getIcon();
        // The model's icon code is inserted into a fixed image URL pattern ending in ".gif".
        Glide.with(holder.icon_iv).load("http://l.yimg.com/a/i/us/we/52/" + icon + ".gif")
                .into(holder.icon_iv);
        holder.time_tv.setText(dailyofflineModelClasses.get(position).getTime());
        holder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks. The position passed on is the one captured when the row was
                // bound.
                if (clickListener != null) {
                    clickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dailyofflineModelClasses.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding reuses them
     * instead of searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView temp_tv, temp_max, temp_min, time_tv, day_tv;
        ImageView icon_iv;
        RelativeLayout main_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            day_tv = itemView.findViewById(R.id.day_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            temp_tv = itemView.findViewById(R.id.temp_tv);
            temp_max = itemView.findViewById(R.id.temp_max);
            temp_min = itemView.findViewById(R.id.temp_min);
            time_tv = itemView.findViewById(R.id.time_tv);
            main_layout = itemView.findViewById(R.id.main_layout);
        }


    }

    /**
     * Can be called before or after rows are bound, since click handlers read the field only when
     * a click happens.
     */
    public void setClickListener(ItemClickListner clickListener) {
        this.clickListener = clickListener;

    }


}
