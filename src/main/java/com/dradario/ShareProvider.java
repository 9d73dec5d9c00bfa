/*
 * Gives other apps read access to record files through content URIs. uri turns a file path into a
 * URI that carries only the file name, and openFile maps that name back into the records folder
 * under the app's files dir. The same extension rule gives the type for both the share intent and
 * getType. Query, insert, delete and update do nothing.
 */
package com.dradario;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.dradario.piano.content.Recordings;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app that a record is shared with read its file: content://AUTHORITY/NAME is the file
 * NAME of the records folder, read only.
 */
public class ShareProvider extends ContentProvider {
    public static final String AUTHORITY = "com.dradario.realpiano.share";

    public static Uri uri(String path) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(new File(path).getName()).build();
    }

    public static String type(String path) {
        // Any extension other than .png, .mid or .mp3 is reported as WAV.
        return path.endsWith(".png") ? "image/png" : path.endsWith(".mid") ? "audio/midi"
                : path.endsWith(".mp3") ? "audio/mpeg" : "audio/wav";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(new File(getContext().getFilesDir(), Recordings.DIR), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return type(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
