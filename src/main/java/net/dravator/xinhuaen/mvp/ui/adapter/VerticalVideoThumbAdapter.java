/*
 * Binds NewsData into thumbnail cards for vertical videos. The title falls back to the roundup
 * text, and the cover image is loaded twice: once plainly and once into a rounded, transformed
 * mask layer. Width and gap come from the caller. When itemWidth is positive the container is
 * resized, and only the first card gets the gap as left padding.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;

public class VerticalVideoThumbAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    private final int itemWidth;
    private final int gap;
    private final int placeholderId;

    public VerticalVideoThumbAdapter(int itemWidth, int gap) {
        super(R.layout.item_vertical_video_thumb);
        this.itemWidth = itemWidth;
        this.gap = gap;
        this.placeholderId = R.drawable.ic_vertical_video_thumb_9_16;
    }

    @Override
    protected void convert(BaseViewHolderKt helper, NewsData item) {
        // A width of zero or less leaves the container's width and padding as the layout and
        // earlier binds set them.
        if (itemWidth > 0) {
            ConstraintLayout clContainer = helper.getView(R.id.cl_container);
            ViewGroup.LayoutParams layoutParams = clContainer.getLayoutParams();
            if (helper.getPosition() == 0) {
                clContainer.setPadding(gap, 0, 0, 0);
                // The first card's width grows by the gap so the padding does not shrink its
                // content: with itemWidth 300 and gap 20 it is 320 wide.
                layoutParams.width = itemWidth + gap;
            } else {
                clContainer.setPadding(0, 0, 0, 0);
                layoutParams.width = itemWidth;
            }
            clContainer.setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tv_title, !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getRoundup());
        ImageView ivImage = helper.getView(R.id.iv_image);
        ImageView ivMask = helper.getView(R.id.iv_home_vmask);

        // The cover drawable is both the error and the placeholder image. The same request is
        // reused for the mask after its placeholder is set to 0, with a transform and a radius of
        // 20 added.
        ImageConfig.ImageRequest request = ImageLoader.load(EnApp.getInstance())
                .setType(3)
                .url(item.getVerticalVideoCoverImage())
                .error(placeholderId)
                .placeholder(placeholderId);

        request.into(ivImage);
        request.placeholder(0)
                .transform(3, 3)
                .radius(20)
                .into(ivMask);
    }
}
