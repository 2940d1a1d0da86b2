/*
 * Binds reply comments into a RecyclerView list, where each row shows the replier's avatar,
 * nickname, reply text, time and at most one attached image. convert fills in the text and the
 * avatar, then calls bindImage. bindImage sizes the image view from the image's own width and
 * height before Glide loads the picture. Tapping the image opens PhotoDetailActivity with that
 * single URL. The constructor fixes the image box size and the light or dark placeholder choice
 * once, and every row shares them.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.CommentReplyData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.PhotoDetailActivity;

public class CommentReplyAdapter2 extends BaseQuickAdapter<CommentReplyData, BaseViewHolderKt> {

    /**
     * Short side of the image box in pixels, converted once from 72dp; for example, 216 px at
     * density 3.
     */
    private final int imageSize;

    /**
     * Read once at construction, so a theme switch after the adapter exists does not change which
     * placeholder the rows use.
     */
    private final boolean isLightTheme;

    public CommentReplyAdapter2() {
        super(R.layout.recycler_item_my_comments);
        this.imageSize = (int) ScreenUtils2.dp2px(AppContext.getApplication(), 72);
        this.isLightTheme = ThemeUtils.isLightPattern();
        // Registers the article area so that the base adapter's child-click listener receives taps
        // on it.
        addChildClickViewIds(R.id.ll_article);
    }

    @Override
    protected void convert(net.dravator.common.base.BaseViewHolderKt helper, CommentReplyData item) {
        ImageLoader.with(getContext())
                .load(item.getUserHead())
                .placeholder(R.drawable.default_header_bg)
                .transformType(2)
                .centerCrop()
                .error(R.drawable.default_header_bg)
                .into(helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getUserNick());
        helper.setText(R.id.tv_comment, item.getReplyComment());
        helper.setText(R.id.tv_time, item.getCreateTime());
        bindImage(helper, item);
    }

    private void bindImage(net.dravator.common.base.BaseViewHolderKt helper, CommentReplyData item) {
        // Null when the row layout has no iv_image; the row is then bound without an image.
        ImageView imageView = helper.getViewOrNull(R.id.iv_image);
        if (imageView == null) {
            return;
        }
        List<CommentResourceData> images = item.getResources();
        // Rows are recycled, so a row without an image must hide the view explicitly, or it would
        // keep the previous row's picture.
        if (images == null || images.isEmpty()) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Only the first resource is shown; the rest are ignored.
        final CommentResourceData image = images.get(0);
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // The horizontal limit is the screen width minus 67dp and the vertical limit is 128dp.
        // ImageView honours setMaxWidth and setMaxHeight only while adjustViewBounds is on.
        int maxWidth = (int) (ScreenUtils2.getScreenWidth(getContext()) - ScreenUtils2.dp2px(getContext(), 67));
        int maxHeight = (int) ScreenUtils2.dp2px(getContext(), 128);
        imageView.setMaxWidth(maxWidth);
        imageView.setMaxHeight(maxHeight);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = image.getWidth();
        int height = image.getHeight();
        // Every branch sets both layout sizes, the scale type and adjustViewBounds, because a
        // recycled view still carries the last row's values. Equal sizes, including both 0, give a
        // square box.
        if (width == height) {
            lp.width = lp.height = imageSize;
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if (width > height) {
            lp.height = imageSize;
            // Tests whether the image, scaled to the fixed height, fits within maxWidth. At 1080
            // px width and density 3 (imageSize 216, maxWidth 879), 800x400 gives 351600 >=
            // 172800, so the view wraps at about 432 px. 2000x400 gives 351600 < 432000, so it is
            // cropped to 879 px.
            if (height * maxWidth >= width * lp.height) {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lp.width = maxWidth;
            }
        } else {
            lp.width = imageSize;
            // The same test turned for tall images against maxHeight. With imageSize 216 and
            // maxHeight 384, 300x400 gives 115200 >= 86400 and wraps to about 288 px, while
            // 300x900 gives 115200 < 194400 and is cropped to 384 px.
            if (width * maxHeight >= height * lp.width) {
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                imageView.setAdjustViewBounds(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                lp.height = maxHeight;
            }
        }
        // Reassigning the params applies the changed sizes before the image loads.
        imageView.setLayoutParams(lp);
        imageView.requestLayout();
        Glide.with(getContext())
                .load(image.getUrl())
                .placeholder(isLightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .error(isLightTheme ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark)
                .into(imageView);
        // The listener captures this row's resource, so a tap opens the image bound last, not one
        // from an earlier use of the recycled view.
        imageView.setOnClickListener(v -> openPhotoDetail( image, v));
    }

    /**
     * Builds a one-element list so the viewer starts at index 0 on this image. The extras travel
     * under these key names, so renaming a key changes what the viewer is handed.
     */
    private void openPhotoDetail(CommentResourceData sourceItem, View v) {
            ArrayList<String> picList = new ArrayList<>();
        picList.add(sourceItem.getUrl());

        Intent photoIntent = new Intent(getContext(), PhotoDetailActivity.class);
        Bundle b = new Bundle();
        b.putInt("current", 0);
        b.putStringArrayList("imgList", picList);
        b.putBoolean("isCanSlideClose", true);
        photoIntent.putExtras(b);
        getContext().startActivity(photoIntent);
    }

}
