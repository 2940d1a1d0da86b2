/*
 * Opens the comment list screen for a news item and records an analytics event, through a lazily
 * created shared instance.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.AnalyticsEvents;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.mvp.ui.activity.CommentActivity;

public class CommentLauncher {
    public static CommentLauncher  instance;

    /**
     * The instance is created on first call; the field is public, so other code can also assign
     * it.
     */
    public static CommentLauncher getInstance() {
        if (instance == null) {
            instance = new CommentLauncher();
        }
        return instance;
    }


    public void openComments(Context context,NewsData data){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The screen receives the item's id, content type and show type as extras under these
        // keys; the event is tracked after the activity start is requested.
        bundle.putLong("id", data.getIdSafe());
        bundle.putInt("contentType", data.getContentTypeSafe());
        bundle.putInt("showType", data.getShowTypeSafe());
        intent.setClass(context, CommentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.allCommentView);
    }
}
