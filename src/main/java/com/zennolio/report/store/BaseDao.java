/*
 * Base DAO whose CRUD methods return fixed defaults (-1, false, 0, null). Subclasses call these
 * first and keep the value as their result when their own work fails. openDatabase opens a SQLite
 * file at an explicit directory, returning null when storage permissions are missing or the file
 * cannot be created, so callers can fall back to another way of opening.
 */
package com.zennolio.report.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;

import java.io.File;
import java.util.List;

public class BaseDao<T> implements Dao<T> {
    // opens (or creates) the database file at the given path, only when the permission is granted
    SQLiteDatabase openDatabase(Context context, String dbPath, String dbName) {
        // Without every permission in Utils.storagePermissions, no file is touched and null is
        // returned.
        if (!Utils.checkPermissions(context, Utils.storagePermissions)) {
            return null;
        }

        SQLiteDatabase database = null;
        File dbFile = new File(dbPath, dbName);
        if (!dbFile.exists()) {
            try {
                // If createNewFile returns false because the file appeared in the meantime,
                // database stays null and the caller's fallback is used.
                if (dbFile.createNewFile()) {
                    database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                }
            } catch (Throwable tr) {
                Logger.logError("create db failed", tr);
            }
        } else {
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }

        return database;
    }

    /**
     * The -1, false, 0 and null below serve as the failure results that ReportDao returns when its
     * overrides catch an exception.
     */
    public long insert(T t) {
        return -1;
    }

    public boolean insertAll(List<T> list) {
        return false;
    }

    public int update(T t, String whereClause, String[] whereArgs) {
        return 0;
    }

    public int delete(String whereClause, String[] whereArgs) {
        return 0;
    }

    public List<T> query(String[] args) {
        return null;
    }
}
