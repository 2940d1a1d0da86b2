/*
 * Runs the event pipeline for one SDK channel on a given Looper. Messages record events into the
 * database and, once enough pile up or on a flush request, package pending events into an upload
 * batch. A batch stamps the events with a new header id inside a database transaction, then hands
 * the JSON body to a second handler on a shared background thread. The uploading flag blocks new
 * batches until a MSG_RESET_UPLOADING or MSG_DELETE_UPLOADED message clears it. Private methods
 * are reached only through handleMessage, so they run one at a time on the looper's thread.
 */
package com.netease.datacollector;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

class TrackerHandler extends Handler {
    public static final String TAG = "h";
    /**
     * MSG_UPLOAD has no case in handleMessage; it is the code sent to workerHandler.
     */
    static final int MSG_UPLOAD = 0;
    static final int MSG_RESERVED_1 = 1;
    static final int MSG_RESERVED_2 = 2;
    static final int MSG_FLUSH = 3;
    static final int MSG_RECORD_EVENT = 4;
    static final int MSG_CLEAR = 5;
    static final int MSG_DELETE_UPLOADED = 6;
    static final int MSG_RESET_UPLOADING = 7;
    static final int MSG_SET_UPLOAD_ENABLED = 23;
    static final int MSG_LOCATION = 24;
    static final int MSG_SCREEN = 25;

    /**
     * Static, so every TrackerHandler shares this one background thread for uploads.
     */
    private static final HandlerThread handlerThread = DataTracker.makeHandlerThread(
            BackgroundHandler.class.getSimpleName());
    boolean enabled;
    boolean uploadEnabled;

    private Context context;
    private String appKey;
    private String sdkVersion;
    private String sdkChannel;
    private Handler workerHandler;
    private InfoProxy infoProxy;
    private String userId;
    /**
     * Set when a batch is built and cleared by the reset or delete messages or a failed step, so
     * one handler has at most one batch in flight.
     */
    private boolean uploading;
    /**
     * Screen name from the previous MSG_SCREEN message; empty until the first one.
     */
    private String lastScreenName;

    public TrackerHandler(Context context, String appKey, String sdkVersion, String sdkCh, Looper looper) {
        this(context, appKey, sdkVersion, sdkCh, looper, true, false);
    }

    private void setUploadEnabled(Boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    private void recordEvent(
            String eventId,
            int duration,
            double latitude,
            double longitude,
            String category,
            String label,
            Map<String, String> attributes,
            boolean placeHolder) {
        // Times are whole seconds: 1500 ms gives 1.
        String jsonData = JsonBuilder.buildEventJson(
                eventId,
                System.currentTimeMillis() / 1000,
                duration,
                userId,
                latitude,
                longitude,
                category,
                label,
                attributes,
                sdkChannel);

        DADatabase.getDatabase(context).getEventDao().saveEventWithJsonString(jsonData, this.sdkChannel);
        // The threshold is checked after each save, so the event that brings the table to 100 rows
        // starts the upload.
        flushIfFull();
    }

    private void flushIfFull() {
        long eventCountInDatabase = DADatabase.getDatabase(context).getEventDao().getEventCount();
        // The count covers all channels, while the upload takes only this channel's unmarked rows.
        if (eventCountInDatabase >= 100) {
            uploadPendingEvents();
        }
    }

    private void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    private void uploadPendingEvents() {
        if (isUploading()) return;

        DADatabase database = DADatabase.getDatabase(context);
        long count = database.getEventDao().unmarkEventCount(sdkChannel);
        // With nothing to batch, no transaction is opened and the flag stays clear.
        if (count <= 0) return;

        try {
            // The counter bump, header save and event stamping commit together. If
            // setTransactionSuccessful is not reached, endTransaction in the finally block rolls
            // all three back.
            database.getDB().beginTransaction();
            setUploading(true);

            long uploadNum = database.getInfoDao().incrementUploadNumberByOneAsNewUploadNumber();
            long persistedTime = database.getInfoDao().getPersistedTimestamp();
            long timestamp = System.currentTimeMillis() / 1000;
            String customDid = "";
            if (infoProxy != null) {
                customDid = infoProxy.getCustomDeviceId();
            }
            String headerJson = JsonBuilder.buildHeaderJson(
                uploadNum,
                persistedTime,
                timestamp,
                appKey,
                sdkVersion,
                sdkChannel,
                context,
                customDid);

            // Saving replaces the channel's previous header, and the new row id becomes the batch
            // id stamped on the events.
            long metricsId = database.getHeadDao().saveMetricsWithJsonString(headerJson, uploadNum, this.sdkChannel);
            boolean success = metricsId != -1;
            if (success) success = database.getEventDao().markEventsForUpload(metricsId, this.sdkChannel);
            if (success) database.getDB().setTransactionSuccessful();
            else {
                // Clearing the flag lets a later flush retry. The return still runs the finally
                // block, so the transaction is ended.
                setUploading(false);
                return;
            }
        } catch (Exception e) {
            // an exception still lets the already marked data be sent
            e.printStackTrace();
        } finally {
            database.getDB().endTransaction();
        }
        // Read after the transaction ends, so the body reflects the committed marks.
        String httpBody = database.jsonStringForUploading(sdkChannel);
        boolean taskScheduled = workerHandler.sendMessage(workerHandler.obtainMessage(
            MSG_UPLOAD,
            new DataTracker.MessagePayload(httpBody, "https://collector.example/ai/da")));

        // sendMessage returns false when the message was not queued. The flag is cleared so later
        // flushes are not blocked.
        if (!taskScheduled) setUploading(false);
    }

    private boolean isUploading() {
        return uploading;
    }

    public void setInfoProxy(InfoProxy infoProxy) {
        this.infoProxy = infoProxy;
    }

    TrackerHandler(Context context, String appKey, String sdkVersion, String sdkCh, Looper looper,
                   boolean enabled, boolean uploadEnabled) {
        super(looper);

        this.context = context;
        this.appKey = appKey;
        this.sdkVersion = sdkVersion;
        this.sdkChannel = sdkCh;
        this.enabled = enabled;
        this.uploadEnabled = uploadEnabled;

        this.userId = "";

        this.lastScreenName = "";

        this.uploading = false;
        this.workerHandler = new BackgroundHandler(this, handlerThread.getLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case MSG_RESET_UPLOADING:
                    setUploading(false);
                    break;

                case MSG_DELETE_UPLOADED:
                    try {
                        DADatabase.getDatabase(context).deleteUploadedData(sdkChannel);
                    } finally {
                        setUploading(false);
                    }
                    break;

                case MSG_FLUSH:
                    uploadPendingEvents();
                    break;

                case MSG_RECORD_EVENT:
                    EventData eventData = (EventData) msg.obj;
                    recordEvent(eventData.getEventId(), eventData.getDuration(), eventData.getLatitude(), eventData.getLongitude(), eventData.getCategory(), eventData.getLabel(), eventData.getAttributes(), eventData.isPlaceHolder());
                    break;

                case MSG_SET_UPLOAD_ENABLED:
                    setUploadEnabled((Boolean) msg.obj);
                    break;

                case MSG_LOCATION:
                    DataTracker.MessagePayload pl = (DataTracker.MessagePayload) msg.obj;
                    // Both coordinates come from the payload pair as Doubles. The JSON leaves them
                    // out if either is 0.
                    recordEvent(
                        "da_location",
                        0,
                        (Double) pl.first,
                        (Double) pl.second,
                        "",
                        "",
                        null,
                        true);
                    break;

                case MSG_SCREEN:
                    final String screen = (String) msg.obj;
                    Map<String, String> attr = new HashMap<String, String>();
                    attr.put("screenName", screen);
                    attr.put("lastScreenName", this.lastScreenName);
                    // Updated before recording: after screens A then B, the second event carries
                    // screenName B and lastScreenName A.
                    lastScreenName = screen;
                    recordEvent(
                        "da_screen",
                        0,
                        0.0,
                        0.0,
                        "",
                        "",
                        attr,
                        true);
                    break;
            }
        } catch (final Throwable e) {
            // Catching Throwable keeps one bad message from escaping handleMessage and stopping
            // the looper. The failure is only logged.
            StringBuilder crashReportBuilder = new StringBuilder();
            crashReportBuilder.append("Exception occurs, name: ").append(e.toString()).append(" reason: ").append(e.getLocalizedMessage());
            android.util.Log.e(TAG, crashReportBuilder.toString(), e);
        }
    }
}
