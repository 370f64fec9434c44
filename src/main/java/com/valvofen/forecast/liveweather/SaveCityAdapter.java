/*
 * Shows saved cities, each with its city and region name, a delete icon and a tappable row. Delete
 * removes the database row whose city matches the displayed text, then removes the item from the
 * list and tells RecyclerView about both the removal and the shifted rows. Row taps are passed to
 * an ItemClickListner with the bound position. The list is kept in a static field and is the same
 * object the activity holds, so removals here are seen there.
 */
package com.valvofen.forecast.liveweather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SaveCityAdapter extends RecyclerView.Adapter<SaveCityAdapter.ViewHolder> {

        Context context;
        /**
         * Static, so constructing another adapter replaces the list for every instance; it holds
         * the caller's list object, not a copy.
         */
        public static ArrayList<CitySaveModel> mCitiesList;
        ItemClickListner clickListener;
        DatabaseHelper databaseHelper;
        boolean sf;

        public SaveCityAdapter(Context context, ArrayList<CitySaveModel> citiesModels) {
            this.context = context;
            this.mCitiesList=citiesModels;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView city_name,provance_name;
            ImageView delete_iv;
            RelativeLayout main_layout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                city_name=itemView.findViewById(R.id.city_name);
                provance_name=itemView.findViewById(R.id.provance_name);
                delete_iv=itemView.findViewById(R.id.delete_iv);
                main_layout=itemView.findViewById(R.id.main_layout);

            }
        }


        @NonNull
        @Override
        public SaveCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.addcityrecycler,parent,false);
            return new SaveCityAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

            viewHolder.city_name.setText(mCitiesList.get(position).getCity());
            viewHolder.provance_name.setText(mCitiesList.get(position).getProvance());


            // A new DatabaseHelper is made on each bind and stored in the field; the delete
            // listener uses whichever instance the field holds when it is tapped.
            databaseHelper= new DatabaseHelper(context);

            viewHolder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rows are removed from the database by the city name shown in the row, not by
                    // position.
                    databaseHelper.deleteSpecificItem(viewHolder.city_name.getText().toString());
                    mCitiesList.remove(position);
                    notifyItemRemoved(position);
                    // Position is captured at bind, so rows after the removed one must be rebound;
                    // with 5 items and position 1 deleted, rows from 1 onward are rebound against
                    // the remaining 4 and get their new positions.
                    notifyItemRangeChanged(position, mCitiesList.size());

                }
            });

            viewHolder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (clickListener != null) clickListener.onClick(view, position);
                }
            });

        }


        @Override
        public int getItemCount() {

            return mCitiesList.size();
        }

        public void setClickListener(ItemClickListner itemclickListener) {
            this.clickListener = itemclickListener;
        }

}
