/*
 * Opens the reply screen for one comment, passing only its id, through a lazily created shared
 * instance.
 */
package net.dravator.xinhuaen.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.xinhuaen.mvp.ui.activity.CommentReplyActivity;

public class CommentReplyLauncher {
    public static CommentReplyLauncher  instance;

    public static CommentReplyLauncher getInstance() {
        if (instance == null) {
            instance = new CommentReplyLauncher();
        }
        return instance;
    }

    public  void openCommentReply(Context context,CommentData commentData){
        // A null comment opens nothing.
        if (commentData == null) {
            return;
        }


        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("id", commentData.id);
        intent.setClass(context, CommentReplyActivity.class);
        // The context must be an Activity, because it is cast for startActivityForResult; the
        // reply result comes back to that Activity's onActivityResult with request code 111.
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 111);
    }
}
