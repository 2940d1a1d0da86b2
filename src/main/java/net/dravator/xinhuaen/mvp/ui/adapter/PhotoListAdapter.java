/*
 * Lays out picture-list rows in which each image is half the screen width minus side margins, with
 * its height taken from the item's focus picture ratio. A blurred copy of the same image is loaded
 * into a mask view. Only NewsData entries are bound; any other entry leaves the row as inflated.
 * Light mode is read once, when the adapter is created, and it picks the placeholder and the mask
 * color. playerTag is only stored and returned here.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;

public class PhotoListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * The theme is captured at construction, so a later theme change needs a new adapter.
     */
    private final boolean lightMode = ThemeUtils.isLightPattern();
    public static final int TYPE_PHOTO_LIST = 0x1111;

    /**
     * Captured once in the constructor and reused for every row's size.
     */
    private final int screenWidth;
    private String playerTag;

    public PhotoListAdapter(Context context) {
        super(R.layout.item_pic_list);
        screenWidth = (int) ScreenUtils2.getScreenWidth(context);

    }

    /**
     * Returns a builder that bindItem sends into both the main image and the mask view.
     */
    private ImageConfig.ImageConfigBuilder buildImageRequest(NewsData item, int placeHolderId) {
        return ImageLoader.with(getContext()).cacheStrategy(3).imageUrl(item.getDetailImg()).placeholder(placeHolderId);
    }

    private void bindItem(BaseViewHolder helper, NewsData item) {
        TextView tvTitle = helper.getView(R.id.tv_home_title);

        // The title is hidden only for item type 3034 when streamTitleShow is not 1; in every
        // other case it is shown with the item's title.
        if (item.getItemType() == 3034 && item.streamTitleShow != 1) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.title);
        }

        ImageConfig.ImageConfigBuilder builder = buildImageRequest(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        ImageView ivDetail = helper.getView(R.id.iv_home_detail);
        ImageView ivMask = helper.getView(R.id.iv_home_vmask);
        float ratio = item.getFocusPicRatio();
        applyPicRatio(ivDetail, ratio);
        applyPicRatio(ivMask, ratio);
        builder.into(ivDetail);
        setMaskBackground(ivMask);
        // blurred copy of the image fills the mask view
        builder.placeholder(0).sampling(3, 3).blurRadius(20).into(ivMask);
        // The tag view's visibility follows the item's getPinNewsSafe value.
        helper.setGone(R.id.tv_tag, item.getPinNewsSafe());
    }

    private void applyPicRatio(ImageView iv, float ratio) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv.getLayoutParams();
        // Views without layout params keep their inflated size; the cast expects FrameLayout
        // params.
        if (lp != null) {
            // A ratio of 0 is treated as missing and becomes 0.75.
            if (ratio == 0) {
                ratio = 3 / 4f;
            }
            Logger.logMessage("focusPicRatio: " + ratio);
            // For example, a 1080 px screen at density 3 gives (1080 - 72) / 2 = 504 px wide, and
            // a ratio of 0.75 gives 378 px high.
            lp.width = (screenWidth - DensityUtil.dp2px(12 * 2)) / 2;
            lp.height = (int) (lp.width * ratio);
            iv.setLayoutParams(lp);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item instanceof NewsData) bindItem(helper, (NewsData) item);
    }


    public String getPlayerTag() {
        return playerTag;
    }

    public void setMaskBackground(ImageView iv) {
        if (iv != null) {
            // White in light mode, dark gray otherwise.
            iv.setBackgroundColor(lightMode ? Color.WHITE : 0xFF1F1F1F);
        }
    }

    public void setPlayerTag(String playerTag) {
        this.playerTag = playerTag;
    }


}
