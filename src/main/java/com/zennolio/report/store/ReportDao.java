/*
 * Stores click events in a SQLite "report" table and reads them back by reported flag. The
 * constructor chooses the database: a file in the config's directory via BaseDao.openDatabase when
 * logging is enabled and a path is set, otherwise the app database opened through the inner open
 * helper, which creates the table and rebuilds it on upgrade. Every public method is synchronized,
 * so calls on the one cached instance run one at a time. Each write runs in its own transaction,
 * logs exceptions instead of throwing them, and returns the base class default on failure.
 */
package com.zennolio.report.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zennolio.core.token.ClickEvent;
import com.zennolio.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class ReportDao extends BaseDao<ClickEvent> {
    private String tableName = "report";

    /**
     * Assigned once in the constructor and shared by every method below.
     */
    private SQLiteDatabase database;

    /**
     * This constructor leaves database null; DaoFactory uses the config constructor.
     */
    private ReportDao() {

    }

    ReportDao(DbConfig config) {
        if (config == null) {
            Logger.log(new RuntimeException("dbConfig is null"));
        }

        if (config.getContext() == null) {
            Logger.log(new RuntimeException("db context is null"));
        }

        // The external file is tried only when logging is on and a path is given; a null result
        // here, for example from missing storage permission, falls through to the helper.
        if (Logger.enabled && !TextUtils.isEmpty(config.getDbPath())) {
            database = openDatabase(config.getContext(), config.getDbPath(), config.getDbName());
        }

        if (database == null) {
            // getWritableDatabase runs onCreate for a new file, or onUpgrade when the stored
            // version is lower than config's version, before returning.
            ReportOpenHelper helper = new ReportOpenHelper(config.getContext().getApplicationContext(), config.getDbName(), config.getVersion());
            database = helper.getWritableDatabase();
        }
    }

    @Override
    public synchronized long insert(@NonNull ClickEvent clickEvent) {
        // Starts at -1, which is returned unchanged if anything below throws.
        long result = super.insert(clickEvent);

        try {
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("user_id", clickEvent.getUserId());
            values.put("click_id", clickEvent.getClickId());
            values.put("click_time", clickEvent.getClickTime());
            values.put("ext", clickEvent.getAdditionalParameters());
            // SQLite has no boolean type, so the flag is stored as 1 or 0; query maps 1 back to
            // true.
            values.put("is_right_now", clickEvent.isReported() ? 1 : 0);
            // insertOrThrow throws instead of returning -1, for example when click_id is null and
            // violates NOT NULL; the catch then keeps the -1.
            result = database.insertOrThrow("report", null, values);

            // Without this call endTransaction rolls the insert back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            }
        }

        return result;
    }

    @Override
    public synchronized boolean insertAll(@NonNull List<ClickEvent> list) {
        // Stays false unless every row is inserted and the transaction commits.
        boolean result = super.insertAll(list);

        try {
            String sql = "INSERT INTO " + tableName + " (user_id, click_id, click_time, ext, is_right_now) VALUES (?,?,?,?,?)";
            // Compiled once and rebound for each row, avoiding a SQL parse per event.
            SQLiteStatement statement = database.compileStatement(sql);

            database.beginTransaction();
            ClickEvent clickEvent;
            // All rows share one transaction, so a failure on any row rolls back the whole batch.
            // Example: with three events where the second has a null click id, bindString throws,
            // nothing is stored and false is returned.
            for (int i = 0; i < list.size(); ++i) {
                clickEvent = list.get(i);
                // drop the previous row's values so skipped columns stay NULL
                statement.clearBindings();
                // Null or empty user ids are stored as NULL rather than as an empty string; the
                // same applies to ext below.
                if (!TextUtils.isEmpty(clickEvent.getUserId())) {
                    statement.bindString(1, clickEvent.getUserId());
                }
                statement.bindString(2, clickEvent.getClickId());
                statement.bindLong(3, clickEvent.getClickTime());
                if (!TextUtils.isEmpty(clickEvent.getAdditionalParameters())) {
                    statement.bindString(4, clickEvent.getAdditionalParameters());
                }
                statement.bindLong(5, clickEvent.isReported() ? 1 : 0);
                statement.executeInsert();
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            }
        }

        return result;
    }

    @Override
    public synchronized int update(ClickEvent clickEvent, String whereClause, String[] whereArgs) {
        // Returns 0 on failure, otherwise the number of matched rows; a null whereClause updates
        // every row.
        int result = super.update(clickEvent, whereClause, whereArgs);

        try {
            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("user_id", clickEvent.getUserId());
            values.put("click_id", clickEvent.getClickId());
            values.put("click_time", clickEvent.getClickTime());
            values.put("ext", clickEvent.getAdditionalParameters());
            // A Boolean value is bound as 1 or 0, matching what insert stores.
            values.put("is_right_now", clickEvent.isReported());
            result = database.update(tableName, values, whereClause, whereArgs);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            }
        }

        return result;
    }

    @Override
    public synchronized int delete(String whereClause, String[] whereArgs) {
        // Returns 0 on failure; a null whereClause deletes every row.
        int result = super.delete(whereClause, whereArgs);

        try {
            database.beginTransaction();
            result = database.delete(tableName, whereClause, whereArgs);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            }
        }

        return result;
    }

    @Override
    public synchronized List<ClickEvent> query(String[] args) {
        List<ClickEvent> list = new ArrayList<>();
        try {
            String querySql = "SELECT * FROM " + tableName + " WHERE is_right_now=? ORDER BY click_time ASC LIMIT ?";
            Cursor cursor = database.rawQuery(querySql, args);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("id");
                    int id = cursor.getInt(index);

                    String userId;
                    index = cursor.getColumnIndex("user_id");
                    userId = cursor.getString(index);

                    String clickId;
                    index = cursor.getColumnIndex("click_id");
                    clickId = cursor.getString(index);

                    int clickTime;
                    index = cursor.getColumnIndex("click_time");
                    clickTime = cursor.getInt(index);

                    String ext;
                    index = cursor.getColumnIndex("ext");
                    ext = cursor.getString(index);

                    boolean isRightNow;
                    index = cursor.getColumnIndex("is_right_now");
                    // Any stored value other than 1 gives false.
                    isRightNow = cursor.getInt(index) == 1;

                    list.add(new ClickEvent(id, userId, clickId, clickTime, ext, isRightNow));
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logWarn(e.getMessage());
        }

        return list;
    }

    /**
     * Non-static so it can read the enclosing DAO's tableName.
     */
    private class ReportOpenHelper extends SQLiteOpenHelper {
        ReportOpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
            Logger.logInfo("SQLiteDatabase version " + version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                sqLiteDatabase.beginTransaction();

                // AUTOINCREMENT on id makes SQLite keep the sqlite_sequence table, which onUpgrade
                // skips. click_id NOT NULL is the constraint that makes insertOrThrow fail for
                // null ids.
                String createTableSql = "CREATE TABLE " + tableName
                        + " (id INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL, "
                        + " user_id CHAR(20), "
                        + " click_id CHAR(30) NOT NULL, "
                        + "click_time INTEGER, "
                        + "ext NVARCHAR, "
                        + "is_right_now INTEGER"
                        + ")";
                sqLiteDatabase.execSQL(createTableSql);

                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            } finally {
                try {
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    Logger.logWarn(e.getMessage());
                }
            }
            Logger.logInfo("SQLiteDatabase onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // delete all tables
            Cursor cursor = null;
            try {
                sqLiteDatabase.beginTransaction();
                // sqlite_sequence is excluded because it is an internal SQLite table that DROP
                // TABLE refuses.
                cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // This local shadows the tableName field, so each listed table is dropped,
                        // not only report.
                        String tableName = cursor.getString(0);
                        String dropTaleSql = "DROP TABLE " + tableName;
                        sqLiteDatabase.execSQL(dropTaleSql);
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                sqLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.logWarn(e.getMessage());
            } finally {
                try {
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    Logger.logWarn(e.getMessage());
                }
            }

            Logger.logInfo("onUpgrade oldVersion:" + oldVersion + ", newVersion:" + newVersion);
            // Runs after the drops have committed and rebuilds an empty report table, so every
            // stored event is discarded on upgrade.
            onCreate(sqLiteDatabase);
        }
    }
}
