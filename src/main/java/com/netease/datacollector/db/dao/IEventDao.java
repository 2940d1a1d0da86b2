/*
 * Operations on the stored events; every method except getEventCount is scoped by an SDK channel
 * string, and two of them return a boolean.
 */
package com.netease.datacollector.db.dao;

/**
 * The events table, as EventDaoImpl keeps it.
 */
public interface IEventDao {
    void deleteUploadedData(String sdkChannel);

    long getEventCount();

    String getEventJsonArrayString(String sdkChannel);

    boolean markEventsForUpload(long metricsId, String sdkChannel);

    boolean saveEventWithJsonString(String jsonString, String sdkChannel);

    long unmarkEventCount(String sdkChannel);
}
