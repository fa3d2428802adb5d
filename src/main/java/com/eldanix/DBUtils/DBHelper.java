/*
 * Stores favourite videos in one SQLite table keyed by video id, with the title and thumbnail URL
 * alongside. Callers add, remove and look up single videos by their id. getFavoriteVideos reads
 * every row back as new VideoItem objects. Nothing is cached, so every read reflects the table as
 * it stands at that moment.
 */
package com.eldanix.DBUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldanix.YTUtils.Constants;
import com.eldanix.adapters.VideoItem;

import java.util.ArrayList;

/**
 * The favourite videos, one row each, kept in the order they were added.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, Constants.DATABSE_NAME, null, Constants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Constants.TABLE_FAVORITE
                + " (id TEXT PRIMARY KEY, title TEXT, thumbnailUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored favourite: the table is dropped and then
        // recreated empty.
        db.execSQL("DROP TABLE IF EXISTS " + Constants.TABLE_FAVORITE);
        onCreate(db);
    }

    public boolean videoHasAdded(VideoItem item) {
        Cursor cursor = getReadableDatabase().query(Constants.TABLE_FAVORITE, null, "id = ?",
                new String[]{item.id}, null, null, null);
        boolean added = cursor.getCount() > 0;
        cursor.close();
        return added;
    }

    public void addVideoToFavorite(VideoItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("title", item.title);
        values.put("thumbnailUrl", item.thumbnailUrl);
        // Because id is the primary key, adding a video whose id is already stored fails inside
        // insert, which returns -1 instead of throwing, so the first row stays as it was.
        getWritableDatabase().insert(Constants.TABLE_FAVORITE, null, values);
    }

    public void removeVideoFromFavorite(VideoItem item) {
        getWritableDatabase().delete(Constants.TABLE_FAVORITE, "id = ?", new String[]{item.id});
    }

    /**
     * Every favourite as a VideoItem, positions 0..n-1 in the order they were added.
     */
    public ArrayList<VideoItem> getFavoriteVideos() {
        ArrayList<VideoItem> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(Constants.TABLE_FAVORITE,
                new String[]{"id", "title", "thumbnailUrl"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            VideoItem item = new VideoItem(cursor.getString(1), cursor.getString(2));
            item.id = cursor.getString(0);
            // position is the list index, recomputed on every read: after the first of two
            // favourites is removed, the remaining one comes back at 0, not 1.
            item.position = items.size();
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
