/*
 * Adapts a list of cities to a RecyclerView, showing each city and its province and reporting row
 * taps to a listener. The list passed in is shown directly and also copied into a snapshot, and
 * filtering rebuilds the shown list from that snapshot.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvofen.forecast.liveweather.CitiesModel.CitiesModel;

import java.util.ArrayList;
import java.util.Iterator;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.ViewHolder> {
    /**
     * This is the caller's own list object, so filtering clears and refills the caller's list as
     * well; being static, a newly built adapter replaces it for every instance.
     */
    public static ArrayList<CitiesModel> mCitiesList;
    /**
     * A snapshot taken at construction, so cities added to the caller's list afterwards never come
     * back after filtering.
     */
    public static ArrayList<CitiesModel> mDummyList;
    ItemClickListner clickListener;
    Context context;

    public CitiesAdapter(Context context, ArrayList<CitiesModel> arrayList) {
        this.context = context;
        mCitiesList = arrayList;
        // The copy must be taken before any filtering, since filterData clears mCitiesList.
        mDummyList = new ArrayList<>();
        mDummyList.addAll(mCitiesList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.citiesrecycler_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.city_name.setText(mCitiesList.get(position).getCity());
        viewHolder.provance_name.setText(mCitiesList.get(position).getAdminName());
        viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CitiesAdapter.this.clickListener != null) {
                    // position is the item's position in the filtered list at bind time.
                    CitiesAdapter.this.clickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCitiesList.size();
    }

    public void setClickListener(ItemClickListner itemClickListner) {
        this.clickListener = itemClickListner;
    }

    // Keeps only cities whose name starts with the query; an empty query restores the full list.
    public int filterData(String query) {
        // The shown list is emptied first and refilled only from the snapshot, so repeated queries
        // never narrow an already filtered list.
        mCitiesList.clear();
        if (query.length() == 0) {
            mCitiesList.addAll(mDummyList);
        } else {
            Iterator<CitiesModel> it = mDummyList.iterator();
            while (it.hasNext()) {
                CitiesModel next = it.next();
                // Matching is a case-insensitive prefix test: the query "la" keeps "Lahore" but
                // drops "Islamabad".
                if (next.getCity().toLowerCase().startsWith(query.toLowerCase()) || next.getCity().startsWith(query.toLowerCase())) {
                    mCitiesList.add(next);
                    notifyDataSetChanged();
                }
            }
        }
        notifyDataSetChanged();
        // Returns the number of cities left after filtering, which is the full snapshot size for
        // an empty query.
        return mCitiesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView city_name;
        TextView provance_name;
        RelativeLayout main_layout;

        public ViewHolder(View view) {
            super(view);
            this.city_name = view.findViewById(R.id.city_name);
            this.provance_name = view.findViewById(R.id.provance_name);
            this.main_layout = view.findViewById(R.id.main_layout);
        }
    }
}
