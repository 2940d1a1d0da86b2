/*
 * Loads a bitmap for a Twitter share from VideoDetailActivity. On failure it still shares the
 * title and URL with a null image, so the share goes out with or without a picture.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class VideoDetailBitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * Reads shareHelper, detailData and shareUrl from this activity when the load finishes, so
     * they must be set before the load starts.
     */
    final VideoDetailActivity activity;

    VideoDetailBitmapTarget(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        activity.shareHelper.shareTwitter(activity.detailData.title, activity.shareUrl, null);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        activity.shareHelper.shareTwitter(activity.detailData.title, activity.shareUrl, bitmap);
    }
}
