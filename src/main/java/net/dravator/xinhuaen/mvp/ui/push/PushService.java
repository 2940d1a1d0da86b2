/*
 * Receives Getui client ids and pass-through messages and turns each message into either an in-app
 * dialog or a system notification. onReceiveMessageData acknowledges the message, parses its
 * payload with parsePushItem and logs an exposure built by toNewsData. If a live activity is in
 * front and the item asks for it, the dialog is shown on the UI thread; otherwise showNotification
 * posts a notification that opens PushSkipActivity with the raw payload. showNotification and
 * showBigTextNotification share the inherited notificationId field, so it must hold the current id
 * before the big-text path posts.
 */
package net.dravator.xinhuaen.mvp.ui.push;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.base.HBaseApplication;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.push.GetuiIntentService;
import com.dravator.xinhuasdk.push.BasePushItem;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.Calendar;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.VideoAutoPlayState;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.push.PushItem;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.event.RefreshCid;
import net.dravator.xinhuaen.mvp.model.entity.NewsSkipParam;
import net.dravator.xinhuaen.mvp.ui.view.dialog.WarmDialog;

import timber.log.Timber;

public class PushService extends GetuiIntentService<PushItem> {
    private static final String TAG = "PushService";
    /**
     * Extra key for the raw payload JSON in the notification intent; PushSkipActivity reads it
     * back under the same key.
     */
    public static String EXTRA_PUSH_DATA = "push_data";

    /**
     * Decides whether the current hour is in the quiet window, which mutes notification sound in
     * showNotification. Silent mode defaults to on when never set, and turning it off means never
     * silent. Equal begin and end hours make the whole day silent.
     */
    @Override
    public boolean isSilentPeriod() {
        boolean isSilentMode = SharedPrefUtils.getBoolean(this, "KEY_PUSH_SILENT_MODE", true);
        if (!isSilentMode) return isSilentMode;
        int startHour = SharedPrefUtils.getInt(this, "KEY_PUSH_SILENT_BEGIN_HOUR");
        int endHour = SharedPrefUtils.getInt(this, "KEY_PUSH_SILENT_END_HOUR");
        if (startHour == endHour) return true;
        // A window that wraps past midnight has its end moved into the next day, e.g. begin 23 and
        // end 5 gives last = 29.
        int last = endHour;
        if (startHour > endHour) {
            //23 5
            last += 24;
        }
        int now = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Early-morning hours of a wrapping window shift the same way: at 2:00 now becomes 26 and
        // 23 <= 26 < 29 is silent, while at 12:00 now stays 12 and is not.
        if (startHour > endHour && now < endHour) {
            //23:00 0:00 1:00 2:00 3:00 4:00 <5>
            now += 24;
        }
        // The end hour is exclusive: with begin 9 and end 17, 16:xx is silent and 17:xx is not.
        return now >= startHour && now < last;
    }

    /**
     * Names the activity that notification taps launch; showNotification builds its ComponentName
     * from it.
     */
    @Override
    public String getActivityClassName() {
        return PushSkipActivity.class.getName();
    }

    /**
     * Shows a dialog at 85% of screen width with the item's abstract, not closed by touches
     * outside it. Only news notifications get a confirm button; other items pass a null confirm
     * text and keep just the cancel button. The item is cast to PushItem, and only a missing
     * string resource is caught.
     */
    @Override
    public void showPushDialog(final Activity activity, BasePushItem pushItem) {
        super.showPushDialog(activity, pushItem);
        new StringBuilder().append("showGetuiDialog: ").append(pushItem);
        try {
            final PushItem item = (PushItem) pushItem;
            WarmDialog dialog = new WarmDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentWidth((int) (ScreenUtils2.getScreenWidth(activity) * 0.85));
            final NewsData newsData = toNewsData(item);
            if (item.isNewsNotification()) {
                dialog.setTexts(null, item.abs + "",
                        activity.getResources().getString(R.string.push_dialog_yes_txt), activity.getResources().getString(R.string.push_dialog_no_txt));
            }else {
                dialog.setTexts(null, item.abs + "",
                        null, activity.getResources().getString(R.string.push_dialog_no_txt));
            }

            dialog.setListener(new WarmDialog.WarmDialogListener() {
                // Confirm resets the video autoplay state, opens the news marked as coming from a
                // notification and logs the click; cancel has no action here.
                @Override
                public void onConfirm() {
                    VideoAutoPlayState.reset();
                    NewsSkipParam param = new NewsSkipParam();
                    param.isFromNotification = true;
                    //开启详情
                    NewsJumpHelper.getInstance().openNewsWithParam(activity, newsData, param);
                    AliLogReporter.logPushClick(item);
                }

                @Override
                public void onCancel() {

                }
            });
            // The activity may have started finishing between the post to the UI thread and this
            // point, and showing a dialog on a finishing activity can fail.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * The id is saved only when none is stored yet, so a later id never replaces the first one,
     * and only that first save posts RefreshCid(true) on the RxBus.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        super.onReceiveClientId(context, clientid);
        Logger.debug(TAG, "clientid:" + clientid);

        if (TextUtils.isEmpty(SharedPrefUtils.getString(context, "gettui_client_id"))) {
            SharedPrefUtils.putString(context, "gettui_client_id", clientid);
            RxBus.getDefault().post(new RefreshCid(true));
        }


    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Every message is acknowledged through sendFeedbackMessage before its payload is looked
        // at, so messages without a payload or with bad JSON are reported too.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Timber.tag(TAG).w("call sendFeedbackMessage = " + (result ? "success" : "failed"));

        Timber.tag(TAG).w("onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);

        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Timber.tag(TAG).w("receiver payload = " + data);
            PushItem item = parsePushItem(data);
            // Items without content are dropped: no exposure, dialog or notification.
            if (item != null && item.getContent() != null) {
                AliLogReporter.logExposureNews(toNewsData(item), "PushDialog");
                Activity activity = HBaseApplication.getInstance().getAppComponent().appManager().getTopActivity();
                // If no activity is in front (the app is in the background), or the item does not
                // ask for a dialog, a notification is posted instead.
                if (activity != null
                        && !activity.isFinishing()
                        && item.isShowGetuiDialog()) {
                    // 在主线程显示弹窗
                    activity.runOnUiThread(() -> showDialogOnUiThread(activity, item));
                } else {
                    // The full payload text is passed on so the tap can forward it through
                    // PushSkipActivity.
                    showNotification(item, taskid, messageid, data);
                }
            }
        }
    }

    /**
     * Maps the fields needed to open a story into a NewsData, used both for exposure logging and
     * for the dialog's confirm action. The tag source is always 3, and a showType of 3008 also
     * sets noTurnToRecommendList.
     */
    private NewsData toNewsData(PushItem item) {
        NewsData data = new NewsData();
        data.setId(item.docId);
        data.setContentType(item.newsType);
        data.setShowType(item.showType);
        data.setTitle(item.name);
        data.setPushInfoType(item.pushInfoType);
        data.setReplyType(item.replyType);
        data.setArType(item.arType);
        data.setTagSource(3);
        data.setSimpleActivity(item.isSimpleActivity);
        if (item.showType == 3008) {
            data.setNoTurnToRecommendList(true);
        }
        return data;
    }

    private void showDialogOnUiThread(Activity activity, PushItem item) {
        showPushDialog(activity, item);
    }

    @Override
    public PushItem parsePushItem(final String data) {
        // Malformed JSON makes Gson throw; it is treated like an empty payload and yields null.
        PushItem item;
        try {
            item = new Gson().fromJson(data, PushItem.class);
        } catch (JsonParseException e) {
            return null;
        }
        // Gson can also return null, e.g. for an empty string, so the log is guarded and callers
        // check for null.
        if (item != null) {
            Logger.debug("PushItem", item.toString());
        }
        return item;
    }


    /**
     * Posts a notification that opens getActivityClassName() with the task id, message id and raw
     * payload as extras. Without an image URL it posts a big-text notification at once; with one
     * it loads the bitmap asynchronously and posts from the load callback, falling back to big
     * text on failure. Exceptions are caught and printed rather than propagated.
     */
    public void showNotification(BasePushItem pushItem, String taskid, String messageid, String data) {

        try {
            //获取hashCode值，用于区分显示通知栏
            final int id = pushItem.hashCode();
            // Must be set before showBigTextNotification, which posts under this field rather than
            // a parameter.
            notificationId = id;

            Intent intent = new Intent();
            //设置Component用于跳转
            ComponentName componentName = new ComponentName(
                    getPackageName(),
                    getActivityClassName());
            intent.setComponent(componentName);
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP closes
            // activities above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //传递数据
            intent.putExtra("KEY_TASK_ID", taskid);
            intent.putExtra("KEY_MESSAGE_ID", messageid);
            intent.putExtra(EXTRA_PUSH_DATA, "" + data);
            // The notification id as request code keeps the pending intents of different pushes
            // apart, so UPDATE_CURRENT only replaces extras for the same id; FLAG_IMMUTABLE is
            // required when targeting Android 12 or later.
            PendingIntent resultIntent = PendingIntent.getActivity(
                    this,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE);

            String title = null;
            if (TextUtils.isEmpty(pushItem.getTitle())) {
                title = getResources().getString(R.string.app_name);
            } else {
                title = pushItem.getTitle();
            }

            int flags = 0;

            // Quiet hours mute only the sound; vibration follows its own setting alone.
            if (isSoundEnabled() && !isSilentPeriod()) {
                flags |= Notification.DEFAULT_SOUND;
            }

            if (isVibrationEnabled()) {
                flags |= Notification.DEFAULT_VIBRATE;
            }
            final String notificationTitle = title;
            // The ticker shows the content, or the raw title when content is empty; sound and
            // vibration are also set explicitly, to Uri.EMPTY and a zero pattern when off.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(net.dravator.core.R.mipmap.ic_launcher)
                    .setTicker(TextUtils.isEmpty(pushItem.getContent()) ?
                            pushItem.getTitle() :
                            pushItem.getContent())
                    .setContentTitle(title)
                    .setContentText(pushItem.getContent())
                    .setAutoCancel(true)
                    .setVibrate(isVibrationEnabled() ? vibratePattern : new long[]{0})
                    .setSound(isSoundEnabled() && !isSilentPeriod() ?
                            Settings.System.DEFAULT_NOTIFICATION_URI :
                            Uri.EMPTY)
                    .setDefaults(flags)
                    .setContentIntent(resultIntent)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            if (TextUtils.isEmpty(pushItem.getImageUrl())) {
                showBigTextNotification(pushItem, title, builder);
            } else {
                try {
                    // The callbacks run after the load finishes, so they post with the captured id
                    // rather than the shared field, which a later push may have changed meanwhile.
                    ImageLoader.with(getApplicationContext()).loadType(3).url(pushItem.getImageUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // A loaded bitmap always becomes the large icon; the big-picture style
                            // is added only when the item asks for it.
                            if (bitmap != null) {
                                builder.setLargeIcon(bitmap);
                                if (pushItem.isShowBigPictrue()) {
                                    NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                                    bigStyle.setBigContentTitle(notificationTitle);
                                    bigStyle.setSummaryText(pushItem.getContent());
                                    bigStyle.bigPicture(bitmap);
                                    builder.setStyle(bigStyle);
                                }
                            }
                            notificationManager.notify(id, builder.build());
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Restores the shared field because showBigTextNotification posts
                            // under notificationId, which a later push may have overwritten while
                            // the image loaded.
                            notificationId = id;
                            showBigTextNotification(pushItem, notificationTitle, builder);

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts with the launcher icon as large icon and the full content in big-text style, under the
     * notificationId field, so callers set that field first.
     */
    private void showBigTextNotification(BasePushItem pushItem, String title, NotificationCompat.Builder builder) {
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), net.dravator.core.R.mipmap.ic_launcher));
        //大文本样式
        NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
        bts.bigText(pushItem.getContent());
        bts.setBigContentTitle(title);
        builder.setStyle(bts);
        notificationManager.notify(notificationId, builder.build());
    }
}
