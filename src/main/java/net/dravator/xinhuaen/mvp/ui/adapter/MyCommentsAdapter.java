/*
 * Renders a list of comment rows, each with the commenter's avatar, a frame overlay, name, comment
 * text, time and an optional attached picture. The frame, the 72dp box size and the theme are read
 * once in the constructor and then used for every row. bindImage sizes the picture box from the
 * first resource's width and height, loads the picture with Glide and opens a full-screen photo
 * view on tap. Taps on ll_article reach the base adapter's child-click listener.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

/**
 * 我的评论
 */

public class MyCommentsAdapter extends BaseQuickAdapter<CommentData, BaseViewHolderKt> implements DividerDecorations.SizeProvider {

    /**
     * Box edge in pixels (72dp). Square pictures use it for both sides, landscape pictures use it
     * as their fixed height and portrait pictures use it as their fixed width.
     */
    private final int avatarSize;
    private final boolean lightMode;
    /**
     * Stays 0 when no user profile is stored or the profile has a reporter entry, and
     * setImageResource(0) then shows no frame.
     */
    private int frameResId;

    public MyCommentsAdapter() {
        super(R.layout.recycler_item_my_comments);
        avatarSize = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 72f);
        lightMode = ThemeUtils.isLightPattern();
        // Taps on ll_article go to the adapter's child-click listener instead of the row click.
        addChildClickViewIds(R.id.ll_article);
        UserInfoResult userInfo = AppPrefs.getUserInfo(EnApp.getInstance());
        if (userInfo != null) {
            if (userInfo.reporter != null) {
                frameResId = 0;
            } else {
                frameResId = IntegralHelper.INSTANCE.getFrameMidIcon(userInfo.headFrame);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolderKt holder, CommentData item) {
        ImageLoader.with(getContext())
                .load(item.userHead)
                .placeholder(R.drawable.default_header_bg)
                .transform(2)
                .centerCrop()
                .error(R.drawable.default_header_bg)
                .into(holder.getView(R.id.iv_avatar));
        ImageView ivFrame = holder.getView(R.id.iv_frame);
        // Every row gets the same frame, because it comes from the stored profile and not from the
        // item.
        ivFrame.setImageResource(frameResId);
        holder.setText(R.id.tv_name, item.userNick);
        holder.setText(R.id.tv_comment, item.comment);
        holder.setText(R.id.tv_time, item.createTime);
        bindImage(holder, item);
    }

    private void bindImage(BaseViewHolderKt holder, CommentData item) {
        ImageView imageView = holder.getViewOrNull(R.id.iv_image);
        if (imageView == null) {
            return;
        }
        List<CommentResourceData> resources = item.resources;
        // Rows are recycled, so the picture is hidden explicitly when there is nothing to show.
        // Otherwise the previous row's picture would stay on screen.
        if (resources == null || resources.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            // Only the first resource is shown.
            CommentResourceData resourceData = resources.get(0);
            if (resourceData != null && !TextUtils.isEmpty(resourceData.getUrl())) {
                imageView.setVisibility(View.VISIBLE);
                // The widest allowed size is the screen width minus 67dp, and the tallest is
                // 128dp.
                int maxWidth = (int) (ScreenUtils2.getScreenWidth(getContext()) - ScreenUtils2.dp2px(getContext(), 67f));
                int maxHeight = (int) ScreenUtils2.dp2px(getContext(), 128f);
                imageView.setMaxWidth(maxWidth);
                imageView.setMaxHeight(maxHeight);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                final int imgWidth = resourceData.getWidth();
                final int imgHeight = resourceData.getHeight();
                // Every branch sets both params.width and params.height, because the params belong
                // to a recycled view and would otherwise keep the last row's size. Equal sides,
                // including a resource reporting 0 by 0, get a plain 72dp square.
                if (imgWidth == imgHeight) {
                    params.width = params.height = avatarSize;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else if (imgWidth > imgHeight) {
                    // 横图：固定高度
                    params.height = avatarSize;
                    // This cross-multiplied test asks whether the picture, scaled to the fixed
                    // height, is wider than maxWidth. At density 3 on a 1080px screen, the height
                    // is 216 and maxWidth is 1080-201=879. A 1000x200 picture gives 175800 <
                    // 216000, so it is cropped to 879px wide. A 400x300 picture gives 263700 >
                    // 86400, so it wraps its content.
                    if (imgHeight * maxWidth < imgWidth * params.height) {
                        imageView.setAdjustViewBounds(false);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        params.width = maxWidth;
                    } else {
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                } else {
                    // 竖图：固定宽度
                    params.width = avatarSize;
                    // The same test on the other axis. With a 216px width and a 384px maxHeight, a
                    // 200x1000 picture gives 76800 < 216000, so it is cropped to 384px high.
                    if (imgWidth * maxHeight < imgHeight * params.width) {
                        imageView.setAdjustViewBounds(false);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        params.height = maxHeight;
                    } else {
                        imageView.setAdjustViewBounds(true);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                imageView.setLayoutParams(params);
                imageView.requestLayout();
                // The placeholder and error drawables follow the theme as it was when the adapter
                // was created.
                Glide.with(getContext())
                        .load(resourceData.getUrl())
                        .placeholder(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                        .error(lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                        .into(imageView);
                // The listener is replaced on each bind, so a tap opens the picture of the row now
                // shown.
                imageView.setOnClickListener(v -> openPhotoDetail(resourceData, v));
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes a one-entry URL list, starts at index 0 and allows slide-to-close. The bundle keys
     * must match the ones PhotoDetailActivity reads.
     */
    private void openPhotoDetail(CommentResourceData resourceData, View v) {
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(resourceData.getUrl());
        Intent intent = new Intent(getContext(), PhotoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("current", 0);
        bundle.putStringArrayList("imgList", imgUrlList);
        bundle.putBoolean("isCanSlideClose", true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    @Override
    public int dividerSize(int position, RecyclerView recyclerView) {
        // The first row has no divider, and each later row gets a 0.5dp divider.
        if (position == 0) {
            return 0;
        }
        return (int) ScreenUtils2.dp2px(getContext(), 0.5f);
    }
}
