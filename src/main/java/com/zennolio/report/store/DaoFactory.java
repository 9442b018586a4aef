/*
 * Hands out one cached DAO per class name, built lazily with double-checked locking around a
 * concurrent map. Only ReportDao is ever constructed, using a DbConfig that names the report
 * database file and schema version.
 */
package com.zennolio.report.store;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DaoFactory {
    private static final Map<String, Dao> daoCache = new ConcurrentHashMap<>();

    private static String dbName = "data_hub_report.db";
    private static int version = 1;

    public static <T extends Dao> T getDao(Context context, Class<T> clzz) {
        String daoName = clzz.getName();
        Dao dao = daoCache.get(daoName);
        if (dao != null) {
            return (T) dao;
        }

        // The second lookup inside the lock stops two racing threads from each building a
        // ReportDao.
        synchronized (daoCache) {
            if (clzz == ReportDao.class) {
                dao = daoCache.get(daoName);
                if (dao != null) {
                    return (T) dao;
                }
                DbConfig config = new DbConfig();
                config.setContext(context);
                config.setDbName(dbName);
                config.setVersion(version);
                dao = new ReportDao(config);
                daoCache.put(daoName, dao);
            }

            // For any class other than ReportDao, dao is still null here, so null is returned and
            // nothing is cached.
            return (T) dao;
        }
    }
}
