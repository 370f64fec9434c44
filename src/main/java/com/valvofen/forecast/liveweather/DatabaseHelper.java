/*
 * Stores saved cities in one SQLite table of city, province, latitude and longitude, in Weather.db
 * at schema version 1. onCreate builds the table when the file is first created, insertData adds a
 * row, getTotalData reads the rows back as CitySaveModel objects, and deleteSpecificItem removes
 * rows by city name. Each method opens the writable database through the helper itself, so callers
 * need only a Context.
 */
package com.valvofen.forecast.liveweather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Weather.db";
    private static final String TABLE_NAME = "Weather_Table";
    /**
     * The trailing space becomes whitespace in the CREATE statement, not part of the column name.
     */
    private static final String Col_id = "ID ";
    private static final String Col_city = "city";
    private static final String Col_provance = "provance";
    private static final String Col_lat = "lat";
    private static final String Col_lng = "lng";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lat and lng are declared INTEGER although callers pass strings. SQLite converts
        // numeric-looking text when storing it, and getTotalData reads the values back as strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + Col_id + " INTEGER primary key autoincrement, city TEXT, provance TEXT, lat INTEGER, lng INTEGER)");
    }


    /**
     * Nothing is migrated here, so if DATABASE_VERSION were raised, existing tables would be left
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    //Insertion Method
    public boolean insertData(String city, String provance, String lat, String lng) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentData = new ContentValues();
        contentData.put(Col_city, city); //(Column name, value)
        contentData.put(Col_provance, provance);
        contentData.put(Col_lat, lat);
        contentData.put(Col_lng, lng);

        // insert returns the new row id, or -1 on failure, which this method turns into false.
        long result = db.insert(TABLE_NAME, null, contentData);
        if (result == -1) {
            return false;
        } else {

            return true;
        }
    }

    //Retrieving data method

    public ArrayList<CitySaveModel> getTotalData() throws SQLException {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<CitySaveModel> list = new ArrayList<CitySaveModel>();

        // The fifth argument groups by city, so a city inserted several times comes back as one
        // row. No sort order is requested.
        Cursor cursor = db.query(TABLE_NAME, new String[]{Col_city,
                        Col_provance, Col_lat, Col_lng}, null
                , null, Col_city, null, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            // An empty table leaves moveToFirst false, and the method returns an empty list.
            if (cursor.moveToFirst()) {
                do {
                    String city = cursor.getString(cursor.getColumnIndex(Col_city));
                    String provance = cursor.getString(cursor.getColumnIndex(Col_provance));
                    String lat = cursor.getString(cursor.getColumnIndex(Col_lat));
                    String lng = cursor.getString(cursor.getColumnIndex(Col_lng));
                    list.add(new CitySaveModel(city, provance, lat, lng));


                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return list;
    }


    public boolean deleteSpecificItem(String cityname) {
        SQLiteDatabase database = this.getWritableDatabase();
        // The city name is bound as an argument, and every row with that name is removed.
        database.execSQL(" DELETE FROM " + TABLE_NAME + " WHERE " + Col_city + "= ?", new Object[]{cityname});
        // The database is closed here, unlike in the other methods. The next getWritableDatabase
        // call opens it again.
        database.close();
        // Returns true whenever execSQL does not throw, even if no row matched.
        return true;
    }


}
