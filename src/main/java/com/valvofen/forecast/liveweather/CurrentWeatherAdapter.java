/*
 * Adapts a list of HourlyofflineModelClass records to RecyclerView rows, one row per record, each
 * inflated from the currentrecycler layout. onCreateViewHolder inflates a row, and its ViewHolder
 * looks up the child views once. onBindViewHolder then fills those views with labelled values and
 * an icon from the record at that position.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvofen.forecast.liveweather.ModelClasses.ModelClass;

import java.util.ArrayList;

public class CurrentWeatherAdapter extends RecyclerView.Adapter<CurrentWeatherAdapter.ViewHolder> {
    private TextView humidity_tv,cloud_tv,rain_tv,pressure_tv,sunrise_tv,sunset_tv;
    private ImageView icon_iv;
    private ModelClass modelClass;
    ArrayList<HourlyofflineModelClass> currentofflinedata;
    Context context;
    private SharedPreferences pref;
    /**
     * Keeps the caller's list by reference, so later changes to it appear only after the caller
     * notifies the adapter.
     */
    public CurrentWeatherAdapter(Context context,ArrayList<HourlyofflineModelClass> currentdetailsList) {
        this.currentofflinedata = currentdetailsList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.currentrecycler,parent,false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Labels follow the layout's view ids, not the getter names: rain_tv shows getCloudcover
        // after "Weather Detail", and cloud_tv shows getCloud as visibility in miles.
        holder.humidity_tv.setText("Humidity:  "+currentofflinedata.get(position).getHumidity()+"%");
        holder.rain_tv.setText("Weather Detail:  "+currentofflinedata.get(position).getCloudcover());
        holder.cloud_tv.setText("Visibility:  "+currentofflinedata.get(position).getCloud()+"mile");
        holder.pressure_tv.setText("Pressure:  "+currentofflinedata.get(position).getPressure()+"Millibar");
        holder.sunrise_tv.setText("Sunrise:  "+currentofflinedata.get(position).getSunrise());
        holder.sunset_tv.setText("Sunset:  "+currentofflinedata.get(position).getSunset());
        // The getIcon value becomes the file name in the image URL. Glide.with(holder.icon_iv)
        // binds the load to that view, so when a row is recycled, its previous request is replaced
        // by the new one.
        String  url = currentofflinedata.get(position).getIcon();
        Glide.with(holder.icon_iv)
                .load("http://l.yimg.com/a/i/us/we/52/"+url+".gif")
                .into(holder.icon_iv);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView humidity_tv,cloud_tv,rain_tv,pressure_tv,sunrise_tv,sunset_tv;
        ImageView icon_iv;
        public ViewHolder(View itemView) {
            super(itemView);
            humidity_tv = itemView.findViewById(R.id.humidity_tv);
            rain_tv = itemView.findViewById(R.id.rain_tv);
            cloud_tv = itemView.findViewById(R.id.cloud_tv);
            pressure_tv = itemView.findViewById(R.id.pressure_tv);
            sunrise_tv = itemView.findViewById(R.id.sunrise_tv);
            sunset_tv = itemView.findViewById(R.id.sunset_tv);
            icon_iv = itemView.findViewById(R.id.icon_iv);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return currentofflinedata.size();
    }
}
