package com.netease.datacollector.db.dao;

/**
 * The head_metrics table, as HeadDaoImpl keeps it.
 */
public interface IHeadDao {
    void deleteUploadedData(String sdkChannel);

    String getHeaderJsonArrayInString(String sdkChannel);

    long saveMetricsWithJsonString(String jsonString, long uploadNum, String sdkChannel);
}
