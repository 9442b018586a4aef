/*
 * Mutable holder for the context, file name, directory and schema version a DAO needs to open its
 * database. dbPath has no setter, so getDbPath always returns null.
 */
package com.zennolio.report.store;

import android.content.Context;

public class DbConfig {
    private Context context;
    private String dbPath;
    private String dbName;
    /**
     * Used as the SQLiteOpenHelper version when setVersion is never called.
     */
    private int version = 1;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDbPath() {
        return dbPath;
    }
}
