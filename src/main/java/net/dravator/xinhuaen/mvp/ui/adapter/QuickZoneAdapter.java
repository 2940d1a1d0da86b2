/*
 * Lays out NewsData items as fixed-width cards in a horizontal strip. Each card has a title, a 4:3
 * cover, a masked copy of the cover under a blur view, a pin tag and, for certain show types, a
 * video length. Card width and edge padding are computed once in the constructor. convert widens
 * the first and last cards by that padding and sizes the three image layers through
 * applyAspectRatio. It then loads one image request twice, first into the cover and then, with a
 * transform, into the mask.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mmin18.widget.RealtimeBlurView;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;

public class QuickZoneAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    private final boolean lightMode;
    private final int itemWidth;
    private final int horizontalPadding;

    public QuickZoneAdapter(Context context) {
        super(R.layout.list_item_quick_zone);
        this.lightMode = ThemeUtils.isLightPattern();
        // Float division keeps the fraction until the cast: a 1080 px screen gives 1080 * 120 /
        // 375 = 345.6, stored as 345.
        this.itemWidth = (int) (ScreenUtils2.getScreenWidth(context) * 120 / 375f);
        this.horizontalPadding = (int) ScreenUtils2.dipToPx(context, 14);
    }

    private ImageConfig.ImageRequest buildImageRequest(NewsData item, int placeholder) {
        // Prefers the 4:3 picture and falls back to the detail image when that is empty or null.
        String url = !TextUtils.isEmpty(item.getPic4x3()) ? item.getPic4x3() : item.getDetailImg();
        return ImageLoader.load(getContext())
                .setType(3)
                .thumbUrl(url)
                .placeholder(placeholder);
    }

    private void applyAspectRatio(View view, float ratio) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = itemWidth;
            // A zero ratio falls back to 0.75, so a 345 px wide view becomes 258 px tall.
            float finalRatio = ratio == 0f ? 0.75f : ratio;
            layoutParams.height = (int) (itemWidth * finalRatio);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void convert(BaseViewHolderKt helper, NewsData item) {
        ViewGroup.LayoutParams layoutParams = helper.getItemView().getLayoutParams();
        View itemView = helper.getItemView();
        // first and last items carry the outer edge padding
        if (helper.getPosition() == 0) {
            layoutParams.width = itemWidth + horizontalPadding;
            itemView.setPadding(horizontalPadding, 0, 0, 0);
        } else if (helper.getPosition() == getData().size() - 1) {
            layoutParams.width = itemWidth + horizontalPadding;
            itemView.setPadding(0, 0, horizontalPadding, 0);
        } else {
            layoutParams.width = itemWidth;
            itemView.setPadding(0, 0, 0, 0);
        }
        itemView.setLayoutParams(layoutParams);
        ((TextView) helper.getView(R.id.tv_home_title)).setText(item.getTitle());

        RealtimeBlurView mRealTimeBlurView = helper.getView(R.id.view_blur);
        mRealTimeBlurView.setOverlayColor(lightMode ? 0x33ffffff : 0x99000000);

        ImageConfig.ImageRequest request = buildImageRequest(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);

        ImageView ivHomeDetail = helper.getView(R.id.iv_home_detail);
        ImageView ivHomeVMask = helper.getView(R.id.iv_home_vmask);

        applyAspectRatio(ivHomeDetail, 0.75f);
        applyAspectRatio(ivHomeVMask, 0.75f);
        applyAspectRatio(mRealTimeBlurView, 0.75f);

        request.into(ivHomeDetail);
        applyMaskColor(ivHomeVMask);
        // The request object is reused after the cover load: its placeholder is set to 0 and a
        // transform is added before it loads into the mask layer.
        request.placeholder(0)
                .transform(3, 3)
                .into(ivHomeVMask);

        helper.setGone(R.id.tv_tag, !item.getPinNewsSafe());
        TextView tvTimeLength = helper.getView(R.id.tvTimeLength);
        // The video length shows only for show types 3007, 3008, 3015 and 3013, and only when it
        // is non-empty and not "0". Otherwise the view is INVISIBLE and keeps its space in the
        // layout.
        if (item.getShowTypeSafe() == 3007 || item.getShowTypeSafe() == 3008 || item.getShowTypeSafe() == 3015 || item.getShowTypeSafe() == 3013) {
            if (!TextUtils.isEmpty(item.getVideoLength()) && !"0".equals(item.getVideoLength())) {
                tvTimeLength.setVisibility(View.VISIBLE);
                tvTimeLength.setText(item.getVideoLength());
            } else {
                tvTimeLength.setVisibility(View.INVISIBLE);
            }
        } else {
            tvTimeLength.setVisibility(View.INVISIBLE);
        }
    }

    public void applyMaskColor(ImageView ivHomeVMask) {
        if (ivHomeVMask != null) {
            ivHomeVMask.setBackgroundColor(lightMode ? Color.WHITE : 0xff1f1f1f);
        }
    }
}
