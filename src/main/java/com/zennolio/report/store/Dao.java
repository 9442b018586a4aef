/*
 * Empty marker interface that types DaoFactory's cache and bounds getDao.
 */
package com.zennolio.report.store;

public interface Dao<T> {
}
