/*
 * getDatabase keeps one helper per application context and opens the single video table.
 * insertVideo and queryVideos take the already opened database as a parameter. The name column is
 * unique, so a repeated name keeps its first record.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brisadex.colorflash.screen.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded videos: one row per file name, listed in the order they were recorded.
 */
public class VideoDbHelper extends SQLiteOpenHelper {
    private static VideoDbHelper helper;
    private final Context appContext;

    private VideoDbHelper(Context appContext) {
        super(appContext, "videos.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized SQLiteDatabase getDatabase(Context context, boolean readOnly) {
        Context appContext = context.getApplicationContext();
        // Normalizing to the application context lets every Activity share one helper; a new
        // helper is made only when a different Application arrives.
        if (helper == null || helper.appContext != appContext) {
            helper = new VideoDbHelper(appContext);
        }
        return readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only ever grow, so ordering by _id in queryVideos returns rows in
        // insertion order.
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, path TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public static void insertVideo(SQLiteDatabase db, String name, String path, String image) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("path", path);
        values.put("image", image);
        // CONFLICT_IGNORE turns a second insert with the same name into a no-op returning -1, so
        // the first path and image are kept.
        db.insertWithOnConflict("video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public static List<VideoInfo> queryVideos(SQLiteDatabase db) {
        List<VideoInfo> videos = new ArrayList<>();
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = db.query("video", new String[] {"path", "image"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                videos.add(new VideoInfo(cursor.getString(0), cursor.getString(1)));
            }
        }
        return videos;
    }
}
