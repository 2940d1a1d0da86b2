// Stand-in for Getui's PushManager. No push server is reached: initialize gives the app a client id
// (derived from its package and push service), registerPushIntentService names the app's service,
// and pushMessage is the server's delivery of a payload: the message is handed to that service the
// way the SDK does it (a service start carrying the event). Receipts sent back are recorded.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> userServiceClass;
    private Class<?> pushActivityClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private final List<String> feedbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private synchronized void registerPushActivity(Context context, Class<?> activityClass) {
        pushActivityClass = activityClass;
    }

    public synchronized void initialize(Context context, Class<?> serviceClass) {
        userServiceClass = serviceClass;
        String seed = context.getPackageName() + "/" + (serviceClass == null ? "" : serviceClass.getName());
        clientId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        announce(context);
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        intentServiceClass = serviceClass;
        announce(context);
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }

    /** Receipt for a delivered message; false when the task or message id is missing. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(messageId)) {
            return false;
        }
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** The receipts sent so far, as "taskId/messageId/actionId". */
    public synchronized List<String> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** The push server delivers a pass-through message to this device; false before registration. */
    public synchronized boolean pushMessage(Context context, String taskId, String messageId, byte[] payload) {
        if (intentServiceClass == null || clientId == null) {
            return false;
        }
        GTTransmitMessage message = new GTTransmitMessage(context.getPackageName(), clientId,
                context.getPackageName(), taskId, messageId, payload);
        deliver(context, GTIntentService.EVENT_MESSAGE, message);
        return true;
    }

    private void announce(Context context) {
        if (intentServiceClass != null && clientId != null) {
            deliver(context, GTIntentService.EVENT_CLIENT_ID, clientId);
            deliver(context, GTIntentService.EVENT_ONLINE, Boolean.TRUE);
        }
    }

    private void deliver(Context context, String event, Serializable value) {
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_EVENT, event);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        context.startService(intent);
    }
}
