/*
 * Binds an array of region names to rows of provancerecycler_layout and forwards each row tap to
 * an ItemClickListner along with the row position. The array is kept in a static field, so
 * getItemCount and onBindViewHolder read whatever array the last constructed adapter stored.
 * filterData works on two separate static CitiesModel lists: it rebuilds mCitiesList from
 * mDummyList by name prefix and returns how many entries matched.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvofen.forecast.liveweather.CitiesModel.CitiesModel;

import java.util.ArrayList;

public class ProvanceAdapter extends RecyclerView.Adapter<ProvanceAdapter.ViewHolder> {

        Context context;
        /**
         * Static and shared by every instance; filterData reads mDummyList as its source and
         * rewrites mCitiesList, so both must be assigned before it runs or the calls on them
         * throw.
         */
        public static ArrayList<CitiesModel> mCitiesList,mDummyList;

        ItemClickListner clickListener;

        /**
         * Static, so each constructor call replaces the array for every adapter instance.
         */
        public static String[] mProvance;

        public ProvanceAdapter(Context context, String[] provance) {
            this.context = context;
            this.mProvance = provance;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView city_name,provance_name;
            RelativeLayout main_layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                provance_name=itemView.findViewById(R.id.provance_name);
                main_layout=itemView.findViewById(R.id.main_layout);
            }
        }


        @NonNull
        @Override
        public ProvanceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.provancerecycler_layout,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ProvanceAdapter.ViewHolder holder, final int position) {
            holder.provance_name.setText(mProvance[position]);

            holder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is fixed when the row is bound; taps before setClickListener is
                    // called are ignored.
                    if (clickListener != null) clickListener.onClick(view, position);
                }
            });
        }


        @Override
        public int getItemCount() {

            return mProvance.length;
        }

        public void setClickListener(ItemClickListner itemclickListener) {
            this.clickListener = itemclickListener;

        }

    /**
     * An empty query copies every entry back; otherwise the comparison is case-insensitive, so
     * "lah" or "Lah" keeps "Lahore" because "lahore" starts with "lah".
     */
    int filterData(String query) {
        mCitiesList.clear();

        if (query.length() == 0) {
            mCitiesList.addAll(mDummyList);
        } else {
            for (CitiesModel city : mDummyList) {
                if (city.getCity().toLowerCase().startsWith(query.toLowerCase()) || city.getCity().startsWith(query.toLowerCase())) {
                    mCitiesList.add(city);
                    notifyDataSetChanged();
                }
            }
        }

        notifyDataSetChanged();
        // The return value is the number of entries now in mCitiesList, for example 0 when no name
        // matches.
        return mCitiesList.size();

    }

}
