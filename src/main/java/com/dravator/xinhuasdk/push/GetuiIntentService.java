/*
 * Receives pass-through push messages from the push SDK, acknowledges each one, parses its payload
 * through the subclass, and shows it either as a dialog over the top activity or as a system
 * notification. onCreate chooses the notification channel once from the sound, vibration and
 * quiet-hours settings, creates it from Android O on, and stores its id in channelId for
 * showNotification. Subclasses provide the payload parsing, the activity class that a tap opens,
 * and optionally the dialog and the sound and vibration switches. The other SDK callbacks only log
 * or do nothing.
 */
package com.dravator.xinhuasdk.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.HBaseApplication;
import com.bumptech.glide.Glide;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.DeviceUtils;

import java.util.Calendar;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * 接收个推透传消息，以通知或弹窗的形式展示
 */

public abstract class GetuiIntentService<T extends BasePushItem> extends GTIntentService {

    /**
     * Intent extra keys read by the activity that a notification opens. With bundle extras, the
     * item, task id and message id sit inside the bundle stored under EXTRA_PUSH_BUNDLE.
     */
    public static final String EXTRA_PUSH_BUNDLE = "KEY_PUSH_BUNDLE";
    public static final String EXTRA_PUSH_ITEM = "KEY_PUSH_ITEM";
    public static final String EXTRA_TASK_ID = "KEY_TASK_ID";
    public static final String EXTRA_MESSAGE_ID = "KEY_MESSAGE_ID";

    /**
     * 反馈执行结果编码：执行成功
     */
    public final static int ACTION_FEEDBACK_RECEIVED = 90001;
    /**
     * 反馈执行结果其他错误
     */
    public final static int ACTION_FEEDBACK_OTHER = 90002;
    public static final String LOG_TAG = GetuiPushService.class.getName();


    /**
     * The id constants are suffixes appended to the package name to form four channel ids, one per
     * sound and vibration combination; the names are the channel labels the user sees.
     */
    public final static String CHANNEL_ID_STANDARD = "standard";
    public final static String CHANNEL_ID_BELL = "bell";
    public final static String CHANNEL_NAME_BELL = "响铃通知";
    public final static String CHANNEL_ID_VIBRATE = "vibrate";
    public final static String CHANNEL_NAME_VIBRATE = "震动通知";
    public final static String CHANNEL_ID_ALL_MUTE = "allMute";
    public final static String CHANNEL_NAME_SILENT = "静默通知";
    public final static String CHANNEL_NAME_IMPORTANT = "重要通知";


    /**
     * Set in onCreate; ensureNotificationChannel and showNotification both dereference it, so
     * neither may run before onCreate.
     */
    protected NotificationManager notificationManager;
    /**
     * Replaced by each push item's hashCode in showNotification, which also uses it as the
     * PendingIntent request code.
     */
    protected int notificationId = 1000;
    /**
     * Stays null unless ensureNotificationChannel has run, which happens only on Android O and
     * later.
     */
    protected String channelId;
    /**
     * Vibration timings in milliseconds, alternating between wait and vibrate; used both for the
     * vibrating channels and for the builder's setVibrate.
     */
    protected long[] vibratePattern = {200, 200, 200, 200};


    @TargetApi(Build.VERSION_CODES.O)
    protected void ensureNotificationChannel(boolean sound, boolean vibration) {
        String channelName;
        if (sound && vibration) {
            channelId = getPackageName() + CHANNEL_ID_STANDARD;
            channelName = CHANNEL_NAME_IMPORTANT;
        } else if (!sound && !vibration) {
            channelId = getPackageName() + CHANNEL_ID_ALL_MUTE;
            channelName = CHANNEL_NAME_SILENT;
        } else if (sound) {
            channelId = getPackageName() + CHANNEL_ID_BELL;
            channelName = CHANNEL_NAME_BELL;
        } else {
            channelId = getPackageName() + CHANNEL_ID_VIBRATE;
            channelName = CHANNEL_NAME_VIBRATE;
        }

        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        // An existing channel is reused as is, so its sound and vibration stay as they were when
        // it was first created. A different switch combination selects a different channel id
        // instead of altering this one.
        if (notificationChannel == null) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (vibration) {
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(vibratePattern);
            } else {
                notificationChannel.enableVibration(false);
                notificationChannel.setVibrationPattern(new long[]{0});
            }

            if (sound) {
                notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                // Uri.EMPTY with no audio attributes gives the silent and vibrate-only channels no
                // sound.
                notificationChannel.setSound(Uri.EMPTY, null);
            }

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Quiet hours are checked only here for the channel, so the channel reflects the time
            // the service was created, not the time each message arrives.
            ensureNotificationChannel(isSoundEnabled() && !isSilentPeriod(), isVibrationEnabled());
        }
    }


    /**
     * 接收 clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Timber.tag(LOG_TAG).w("onReceiveClientId -> " + "clientid = " + clientid);
    }


    /**
     * 接收命令执行结果
     *
     * @param context
     * @param cmdMessage 参考属性说明 {@link com.igexin.sdk.message.GTCmdMessage#getAction()}
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Timber.tag(LOG_TAG).w("onReceiveCommandResult -> " + cmdMessage);
        cmdMessage.getAction();
    }

    /**
     * 记录回执命令的执行结果
     *
     * @param cmdMessage
     */
    protected void logFeedbackResult(FeedbackCmdMessage cmdMessage) {
        String appid = cmdMessage.getAppid();
        String taskid = cmdMessage.getTaskId();
        String actionId = cmdMessage.getActionId();
        String result = cmdMessage.getResult();
        long timestamp = cmdMessage.getTimeStamp();
        String cid = cmdMessage.getClientId();
        Timber.tag(LOG_TAG).w("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionId + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }

    protected boolean isSilentPeriod() {
        // Quiet mode counts as on when the preference was never stored, because the default passed
        // is true. Equal begin and end hours make the whole day quiet.
        if (SharedPrefUtils.getBoolean(this, "KEY_PUSH_SILENT_MODE", true)) {
            int beginHour = SharedPrefUtils.getInt(this, "KEY_PUSH_SILENT_BEGIN_HOUR");
            int endHour = SharedPrefUtils.getInt(this, "KEY_PUSH_SILENT_END_HOUR");
            if (beginHour == endHour) {
                return true;
            }

            // 跨越午夜的时段，结束时间顺延到次日
            int endBound = beginHour > endHour ? endHour + 24 : endHour;

            int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // In a window that crosses midnight, early-morning hours are shifted by 24 so they
            // line up with endBound. Example with begin 22 and end 7: endBound is 31; at 3 o'clock
            // nowHour becomes 27 and 22 <= 27 < 31 gives true; at 23 it stays 23 and is also
            // inside; at 12 it stays 12 and is outside. With begin 9 and end 17 there is no shift,
            // and 9 <= now < 17 decides.
            if (beginHour > endHour && nowHour < endHour) {
                nowHour += 24;
            }

            if (nowHour >= beginHour && nowHour < endBound) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hooks that a subclass can override; both default to true. They are read in onCreate for the
     * channel and again in showNotification for the builder.
     */
    protected boolean isVibrationEnabled() {
        return true;
    }

    protected boolean isSoundEnabled() {
        return true;
    }

    /**
     * 推送图标采取应用内logo
     *
     * @param pushItem
     * @param taskId
     * @param msgId
     */
    public void showNotification(BasePushItem pushItem, String taskId, String msgId) {
        // The item's hashCode is both the notification id and the PendingIntent request code. A
        // later item with the same hashCode therefore replaces the earlier notification and,
        // through FLAG_UPDATE_CURRENT, its tap extras.
        notificationId = pushItem.hashCode();
        Intent intent = new Intent();
        // A tap opens the subclass-named activity in this package. CLEAR_TOP closes any activities
        // above an existing instance of it instead of stacking a new copy.
        intent.setComponent(new ComponentName(getPackageName(), getActivityClassName()));
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving activity must read the extras the same way: either from the bundle under
        // EXTRA_PUSH_BUNDLE or directly from the intent, depending on
        // DeviceUtils.useBundleExtras().
        if (DeviceUtils.useBundleExtras()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_PUSH_ITEM, pushItem);
            bundle.putString(EXTRA_TASK_ID, taskId);
            bundle.putString(EXTRA_MESSAGE_ID, msgId);
            intent.putExtra(EXTRA_PUSH_BUNDLE, bundle);
        } else {
            intent.putExtra(EXTRA_PUSH_ITEM, pushItem);
            intent.putExtra(EXTRA_TASK_ID, taskId);
            intent.putExtra(EXTRA_MESSAGE_ID, msgId);
        }

        // FLAG_IMMUTABLE is added only from Android M, the first version that defines it.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        String title;
        // An empty or null title falls back to the app name. The ticker instead falls back from
        // empty content to the raw item title.
        if (TextUtils.isEmpty(pushItem.getTitle())) {
            title = getResources().getString(R.string.app_name);
        } else {
            title = pushItem.getTitle();
        }
        // Builds the legacy defaults mask. With sound on outside quiet hours and vibration on, it
        // is DEFAULT_SOUND | DEFAULT_VIBRATE; during quiet hours only DEFAULT_VIBRATE remains.
        int audioAndVideoDefaults = 0;
        if (isSoundEnabled() && !isSilentPeriod()) {
            audioAndVideoDefaults |= Notification.DEFAULT_SOUND;
        }
        if (isVibrationEnabled()) {
            audioAndVideoDefaults |= Notification.DEFAULT_VIBRATE;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, this.channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(TextUtils.isEmpty(pushItem.getContent()) ? pushItem.getTitle() : pushItem.getContent())
                .setContentTitle(title)
                .setContentText(pushItem.getContent())
                .setAutoCancel(true)
                .setVibrate(isVibrationEnabled() ? vibratePattern : new long[]{0})
                .setSound(isSoundEnabled() && !isSilentPeriod() ? Settings.System.DEFAULT_NOTIFICATION_URI : Uri.EMPTY)
                .setDefaults(audioAndVideoDefaults)
                .setContentIntent(contentIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC);


        // Without an image, the launcher icon is the large icon and the full content is shown in
        // the expanded BigTextStyle.
        if (TextUtils.isEmpty(pushItem.getImageUrl())) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            NotificationCompat.BigTextStyle bigTextStyleNotfication = new NotificationCompat.BigTextStyle();
            bigTextStyleNotfication.bigText(pushItem.getContent());
            bigTextStyleNotfication.setBigContentTitle(title);
            builder.setStyle(bigTextStyleNotfication);

        } else {
            Bitmap bitmap = null;
            try {
                // Blocks the calling thread until the image has loaded; Integer.MIN_VALUE for both
                // sizes asks Glide for the original size. An interruption or a failed load leaves
                // bitmap null.
                bitmap = Glide.with(this).asBitmap().load(pushItem.getImageUrl()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // If the image could not be loaded, the notification has no large icon and no style.
            // The big picture layout is used only when the item asks for it.
            if (null != bitmap) {
                builder.setLargeIcon(bitmap);
                if (pushItem.isShowBigPictrue()) {
                    NotificationCompat.BigPictureStyle bigPictureStyleNotfication = new NotificationCompat.BigPictureStyle();
                    bigPictureStyleNotfication.setBigContentTitle(title);
                    bigPictureStyleNotfication.setSummaryText(pushItem.getContent());
                    bigPictureStyleNotfication.bigPicture(bitmap);
                    builder.setStyle(bigPictureStyleNotfication);
                }
            }
        }
        notificationManager.notify(notificationId, builder.build());


    }

    /**
     * 记录设置标签的执行结果
     *
     * @param setTagCmdMessage
     */
    protected void logSetTagResult(SetTagCmdMessage setTagCmdMessage) {
        String sn = setTagCmdMessage.getSn();
        String code = setTagCmdMessage.getCode();
        int textRes = R.string.add_tag_unknown_exception;
        // The code string must be numeric, since Integer.valueOf parses it before the switch.
        // Codes that are not listed keep the unknown-exception text set as the default.
        switch (Integer.valueOf(code)) {
            case 0:
                textRes = R.string.add_tag_success;
                break;
            case 20001:
                textRes = R.string.add_tag_error_count;
                break;
            case 20002:
                textRes = R.string.add_tag_error_frequency;
                break;
            case 20003:
                textRes = R.string.add_tag_error_repeat;
                break;
            case 20004:
                textRes = R.string.add_tag_error_unbind;
                break;
            case 20005:
                textRes = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                textRes = R.string.add_tag_error_null;
                break;
            case 20008:
                textRes = R.string.add_tag_error_not_online;
                break;
            case 20009:
                textRes = R.string.add_tag_error_black_list;
                break;
            case 20010:
                textRes = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }
        Timber.tag(LOG_TAG).w("settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(textRes));
    }


    /**
     * 将透传消息内容解析为推送条目
     */

    public abstract BasePushItem parsePushItem(String script);

    /**
     * 自定义推送弹窗，默认不做处理
     *
     * @param topActivity
     * @param pushItem
     */
    public void showPushDialog(Activity topActivity, BasePushItem pushItem) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * 获取透传（payload）消息
     *
     * @param context
     * @param gtTransmitMessage
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appId = gtTransmitMessage.getAppid();
        String taskId = gtTransmitMessage.getTaskId();
        String messageId = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkgName = gtTransmitMessage.getPkgName();
        String clientId = gtTransmitMessage.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, ACTION_FEEDBACK_RECEIVED);
        Timber.tag(LOG_TAG).w("call sendFeedbackMessage = " + (result ? "success" : "failed"));
        Timber.tag(LOG_TAG).w("onReceiveMessageData -> " + "appid = " + appId + "\ntaskid = " + taskId + "\nmessageid = " + messageId + "\npkg = " + pkgName
                + "\ncid = " + clientId);

        if (payload != null) {
            // The payload bytes are decoded with the platform default charset.
            final String payloadStr = new String(payload);
            Timber.tag(LOG_TAG).w("receiver payload = " + payloadStr);
            final BasePushItem pushItem = parsePushItem(payloadStr);
            // Messages that parse to nothing, or to an item without content, are dropped without a
            // dialog or a notification.
            if (null == pushItem || null == pushItem.getContent()) {
                return;
            }
            Activity topActivity = HBaseApplication.getInstance().getAppComponent().appManager().getTopActivity();
            // A dialog needs an activity in front that is not finishing and an item that asks for
            // it; runOnUiThread moves the dialog onto the activity's UI thread. In every other
            // case a notification is posted instead.
            if (null != topActivity && !topActivity.isFinishing() && pushItem.isShowGetuiDialog()) {
                topActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPushDialog(topActivity, pushItem);
                    }
                });
            } else {
                showNotification(pushItem, taskId, messageId);
            }

        }
    }

    /**
     * cid 在线状态回调
     *
     * @param context
     * @param online
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Timber.tag(LOG_TAG).w("onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    /**
     * 获取服务进程id
     *
     * @param context
     * @param pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * Fully qualified class name that showNotification pairs with this package to build the tap
     * intent's component.
     */
    public abstract String getActivityClassName();
}
