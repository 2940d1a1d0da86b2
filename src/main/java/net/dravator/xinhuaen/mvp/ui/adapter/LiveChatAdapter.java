/*
 * Binds live chat comments into list rows, each showing the commenter's avatar, the nickname and
 * comment as one two-colour string, and at most one attached image. Pixel sizes and the light or
 * dark choice are read once in the constructor and reused for every row, so a theme change applies
 * only to a newly created adapter. convert sets the edge padding and the text, then bindImage
 * sizes and loads the image and wires its tap to openPhotoDetail.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;

public class LiveChatAdapter extends BaseQuickAdapter<CommentData, BaseViewHolderKt> {
    /**
     * Captured once at construction; every colour and placeholder choice below branches on it.
     */
    private final boolean lightMode;
    private final int smallPadding;
    private final int mediumPadding;
    private final int largePadding;
    /**
     * Fixed 72dp edge, used for square images and for the short side of non-square images in
     * bindImage.
     */
    private final int imageSize;

    public LiveChatAdapter() {
        super(R.layout.recycler_item_live_chat);
        lightMode = ThemeUtils.isLightPattern();
        // The dp values are converted to pixels once with the application context: 8dp between
        // rows, 16dp at the list ends, 14dp on the sides.
        smallPadding = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 8);
        mediumPadding = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 14);
        largePadding = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 16);
        imageSize = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 72);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt holder, CommentData item) {
        ConstraintLayout clContainer = holder.getView(R.id.cl_container);
        // The last-row test comes first, so a list with a single comment gets the last-row padding
        // (8dp top, 16dp bottom) rather than the first-row padding.
        if (holder.getAdapterPosition() == getItemCount() - 1) {
            clContainer.setPadding(mediumPadding, smallPadding, mediumPadding, largePadding);
        } else if (holder.getAdapterPosition() == 0) {
            clContainer.setPadding(mediumPadding, largePadding, mediumPadding, smallPadding);
        } else {
            clContainer.setPadding(mediumPadding, smallPadding, mediumPadding, smallPadding);
        }
        ImageView ivHead = holder.getView(R.id.iv_head);
        Glide.with(getContext())
                .load(item.userHead)
                .placeholder(R.drawable.default_header_bg)
                .error(R.drawable.default_header_bg)
                .into(ivHead);
        TextView tvComment = holder.getView(R.id.tv_comment);
        tvComment.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent90translucentBlack : net.dravator.core.R.color.color_e9e9e9));
        String header = item.userNick + "  ";
        String comment = item.comment;
        // The nickname part is shown in a secondary color
        SpannableString spannableString = new SpannableString(header + comment);
        // The span runs from 0 to header.length() - 1, covering the nickname and the first of its
        // two trailing spaces. For the nickname "Ann" the header has 5 chars and indices 0 to 3
        // are coloured, while the comment keeps the text colour set above.
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.percent60translucentBlack : net.dravator.core.R.color.color_8f8f8f)),
                0, header.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvComment.setText(spannableString);
        bindImage(holder, item);
    }

    private void bindImage(@NonNull BaseViewHolderKt holder, CommentData item) {
        // getViewOrNull lets a layout without the image view pass through; nothing image-related
        // is bound then.
        ImageView ivImage = holder.getViewOrNull(R.id.iv_image);
        if (ivImage == null) {
            return;
        }
        List<CommentResourceData> resources = item.resources;
        if (resources == null || resources.isEmpty()) {
            // Hiding is explicit because holders are recycled, and a previous row may have made
            // the view visible.
            ivImage.setVisibility(View.GONE);
            return;
        }
        // Only the first resource is shown, even when several are attached.
        CommentResourceData resourceData = resources.get(0);
        if (resourceData == null || TextUtils.isEmpty(resourceData.getUrl())) {
            ivImage.setVisibility(View.GONE);
            return;
        }
        ivImage.setVisibility(View.VISIBLE);
        // The width cap is the screen width less 66dp. The height cap is a fixed 128dp and does
        // not depend on the screen.
        int screenWidthPixels = (int) (ScreenUtils2.getScreenWidth(getContext()) - ScreenUtils2.dp2px(getContext(), 66));
        int screenHeightPixels = (int) ScreenUtils2.dp2px(getContext(), 128);
        ivImage.setMaxWidth(screenWidthPixels);
        ivImage.setMaxHeight(screenHeightPixels);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        int imageWidth = resourceData.getWidth();
        int imageHeight = resourceData.getHeight();
        // Equal sides give a 72dp square, and this includes both sides being reported as 0.
        if (imageWidth == imageHeight) {
            layoutParams.height = layoutParams.width = imageSize;
            ivImage.setAdjustViewBounds(true);
            ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (imageWidth > imageHeight) {
            layoutParams.height = imageSize;
            if (imageHeight * screenWidthPixels >= imageWidth * imageSize) {
                ivImage.setAdjustViewBounds(true);
                ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                ivImage.setAdjustViewBounds(false);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layoutParams.width = screenWidthPixels;
            }
        } else {
            // Tall images mirror this: the width is pinned to imageSize and the scaled height is
            // tested against the 128dp cap. At 3x density that cap is 384px. A 300x400 image
            // scales to 288px and wraps; a 300x1000 image would need 720px, so it is cropped at
            // 384px.
            layoutParams.width = imageSize;
            if (imageWidth * screenHeightPixels >= imageHeight * imageSize) {
                ivImage.setAdjustViewBounds(true);
                ivImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                ivImage.setAdjustViewBounds(false);
                ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layoutParams.height = screenHeightPixels;
            }
        }
        // The params object is changed in place. Setting it back and requesting layout makes the
        // new size apply to a recycled view.
        ivImage.setLayoutParams(layoutParams);
        ivImage.requestLayout();
        Glide.with(getContext())
                .load(resourceData.getUrl())
                .placeholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .error(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .into(ivImage);

        // The listener is replaced on every bind, so a recycled view always opens the current
        // row's image.
        ivImage.setOnClickListener(v -> openPhotoDetail(resourceData, v));
    }

    /**
     * Opens the photo viewer with a one-element list starting at index 0, passed under the keys
     * current, imgList and isCanSlideClose.
     */
    private void openPhotoDetail(CommentResourceData data, View v) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(data.getUrl());
        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("current", 0);
        bundle.putStringArrayList("imgList", imgList);
        bundle.putBoolean("isCanSlideClose", true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }
}
