/*
 * Stores objects as Gson JSON in one shared SQLite database with two key-value tables, one for
 * entries and one for long metadata. Each subclass supplies generateKey, and written keys are
 * prefixed with the cache's name and a colon, so different caches share the tables without
 * clashing. The constructor gets the database from a static helper, which is built once and
 * rebuilt only when a different context arrives.
 */
package com.sydato.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Objects stored on the device as JSON, each under "<mDbName>:<generateKey(object)>", plus long
 * metadata values kept per cache. All caches share one SQLite database of the application.
 */
public abstract class Cache {
    private static final String DATABASE_NAME = "cache.db";
    private static final String TABLE_ENTRIES = "entries";
    private static final String TABLE_METADATA = "metadata";

    private static SQLiteOpenHelper sHelper;
    private static Context sHelperContext;

    private final Gson mGson = new Gson();
    private final Context mContext;
    protected String mDbName;
    protected SQLiteDatabase mDb;

    public Cache(Context context, String dbName) {
        // Using the application context keeps the static helper from holding an activity. It also
        // lets caches created from different activities pass the same object to database() and
        // share one helper.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDbName = dbName;
        open();
    }

    protected abstract String generateKey(Object object);

    public <T> T read(String key, Class<T> type) {
        // Unlike write, delete and the metadata methods, this uses the key exactly as given,
        // without the cache name prefix, so callers must pass the full stored key.
        Cursor cursor = mDb.query(TABLE_ENTRIES, new String[]{"json"}, "key = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), type) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Every entry of this cache.
     */
    public <T> List<T> readAll(Class<T> type) {
        // For a cache named "feed:g1", this matches keys starting with "feed:g1:", such as
        // "feed:g1:Post:5". substr compares characters literally, so % or _ in a name is not
        // treated as a LIKE wildcard.
        return query(type, "substr(key, 1, length(?1)) = ?1", new String[]{mDbName + ":"});
    }

    /**
     * The entries stored under keyPrefix itself or under keys that continue it with ":".
     */
    public <T> List<T> readAll(Class<T> type, String keyPrefix) {
        // For prefix "a", this matches the key "a" and keys starting with "a:", but not "ab". The
        // prefix is used as given, without the cache name.
        return query(type, "key = ?1 OR substr(key, 1, length(?2)) = ?2", new String[]{keyPrefix, keyPrefix + ":"});
    }

    /**
     * Nothing is stored for null (an album photo's screen has no card to write back).
     */
    public void write(Object object) {
        if (object == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("key", mDbName + ":" + generateKey(object));
        values.put("json", mGson.toJson(object));
        // CONFLICT_REPLACE makes a write under an existing key overwrite the stored JSON instead
        // of failing.
        mDb.insertWithOnConflict(TABLE_ENTRIES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * True when an entry was deleted.
     */
    public boolean delete(Object object) {
        // Entries are matched by the generated key, so any object that produces the same key
        // removes the stored entry.
        return mDb.delete(TABLE_ENTRIES, "key = ?", new String[]{mDbName + ":" + generateKey(object)}) > 0;
    }

    public void writeMetadata(String key, long value) {
        ContentValues values = new ContentValues();
        values.put("key", mDbName + ":" + key);
        values.put("value", value);
        mDb.insertWithOnConflict(TABLE_METADATA, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The value written under key, or null.
     */
    public Long readMetadata(String key) {
        Cursor cursor = mDb.query(TABLE_METADATA, new String[]{"value"}, "key = ?", new String[]{mDbName + ":" + key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void open() {
        mDb = database(mContext);
    }

    /**
     * Does nothing: the database is shared by all caches and stays open.
     */
    public void close() {
    }

    private <T> List<T> query(Class<T> type, String selection, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor cursor = mDb.query(TABLE_ENTRIES, new String[]{"json"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(mGson.fromJson(cursor.getString(0), type));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static synchronized SQLiteDatabase database(Context context) {
        if (sHelper == null || sHelperContext != context) {
            sHelperContext = context;
            // The tables are created in onCreate only when the database file is new, at version 1.
            sHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_ENTRIES + " (key TEXT PRIMARY KEY, json TEXT)");
                    db.execSQL("CREATE TABLE " + TABLE_METADATA + " (key TEXT PRIMARY KEY, value INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // getWritableDatabase opens or creates the file on first use, and later calls return the
        // helper's open database.
        return sHelper.getWritableDatabase();
    }
}
