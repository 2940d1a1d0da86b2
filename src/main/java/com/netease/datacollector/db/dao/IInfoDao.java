package com.netease.datacollector.db.dao;

/**
 * The information table, as InfoDaoImpl keeps it.
 */
public interface IInfoDao {
    long getPersistedTimestamp();

    long incrementUploadNumberByOneAsNewUploadNumber();
}
