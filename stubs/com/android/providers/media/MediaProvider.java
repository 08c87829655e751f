// Stand-in for the device's media store (the "media" authority), which Robolectric does not have.
// Every query and delete first rebuilds its video table from the video files actually present
// under external storage (name, size, date, mime type by extension; duration and resolution from
// MediaMetadataRetriever where it gives them), then runs the caller's selection on it in SQLite.
// A delete removes the matching files. The app's manifest does not declare it: the start example
// and the tests register it, as the device would have it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.Media;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER,"
                + " duration INTEGER, resolution TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        rescan();
        // Unlike the device's media store, which answers by the URI's table, the uri is ignored
        // here and every query reads the same video table.
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        rescan();
        Cursor cursor = db.query("video", new String[]{Media.DATA}, selection, selectionArgs,
                null, null, null);
        while (cursor.moveToNext()) {
            new File(cursor.getString(0)).delete();
        }
        cursor.close();
        return db.delete("video", selection, selectionArgs);
    }

    private void rescan() {
        db.delete("video", null, null);
        add(Environment.getExternalStorageDirectory());
    }

    private void add(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (file.isDirectory()) {
                add(file);
            } else if (mimeType != null && mimeType.startsWith("video/")) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, file.getPath());
                values.put(Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                values.put(Media.DISPLAY_NAME, name);
                values.put(Media.DATE_ADDED, file.lastModified() / 1000);
                values.put(Media.MIME_TYPE, mimeType);
                values.put(Media.SIZE, file.length());
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(file.getPath());
                    String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    values.put(Media.DURATION, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    if (width != null && height != null) {
                        values.put(Media.RESOLUTION, width + "x" + height);
                    }
                    retriever.release();
                } catch (Exception e) {
                    // a file it cannot read keeps no duration or resolution
                }
                db.insert("video", null, values);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the device's provider gives a MIME type for the URIs it knows.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where the device's provider adds a row and returns its
        // URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows, unlike the device's provider.
        return 0;
    }
}
