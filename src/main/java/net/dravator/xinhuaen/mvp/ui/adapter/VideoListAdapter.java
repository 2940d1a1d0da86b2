/*
 * Renders a video feed of MultiItemEntity rows, binding only NewsData items through bindNewsItem.
 * For each item it picks one of two title views and prefixes the title with a clickable block name
 * when one exists. It sizes the cover and mask images to cardWidth and the item's focus picture
 * ratio, then loads one image request into both. It also fills the release time, video length,
 * column label and live-status badge. Theme mode and card width are read once in the constructor
 * and shared by every bind.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.utils.Logger;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.ClickableLinkMovementMethod;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;

public class VideoListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final boolean lightMode;
    private final int cardWidth;

    public VideoListAdapter(Context context) {
        super(R.layout.item_video_list);
        this.lightMode = ThemeUtils.isLightPattern();
        int padding = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(45.0F);
        // Each card is half of what remains after 45 dp. On a 1080 px screen at density 3, 45 dp
        // is 135 px, so each card is (1080 - 135) / 2 = 472 px wide.
        this.cardWidth = ((int) ScreenUtils2.getScreenWidth(context) - padding) / 2;
    }

    private ImageConfig.ImageRequest buildImageRequest(NewsData item, int placeholder) {
        // Uses the list image as the thumbnail URL with the given placeholder; callers add targets
        // and further options.
        return ImageLoader.load(getContext())
                .setType(3)
                .thumbUrl(item.getListImg())
                .placeholder(placeholder);
    }

    private void bindLiveTag(BaseViewHolder helper, NewsData item) {
        ImageView ivTag = helper.getView(R.id.iv_home_tag);
        // Badges apply only to item types 3033 and 3038, which draw from two icon sets. Live
        // status 1 to 4 selects upcoming, live, playback or ended, and any other status hides the
        // badge.
        if (item.getItemType() == 3033) {
            switch (item.getLiveStatusSafe()) {
                case 1:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_upcoming);
                    break;
                case 2:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_live);
                    break;
                case 3:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_playback);
                    break;
                case 4:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_ended);
                    break;
                default:
                    ivTag.setVisibility(View.GONE);
                    break;
            }
        } else if (item.getItemType() == 3038) {
            ivTag.setVisibility(View.GONE);
            switch (item.getLiveStatusSafe()) {
                case 1:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_vr_upcoming);
                    break;
                case 2:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_vr_live);
                    break;
                case 3:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_vr_playback);
                    break;
                case 4:
                    ivTag.setVisibility(View.VISIBLE);
                    ivTag.setImageResource(R.drawable.ic_vr_ended);
                    break;
                default:
                    ivTag.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Every other item type hides the badge, so a recycled view does not keep an earlier
            // item's icon.
            ivTag.setVisibility(View.GONE);
        }
    }

    private void bindTypeLabel(BaseViewHolder helper, NewsData item) {
        TextView tvType = helper.getView(R.id.iv_home_type);
        if (tvType != null) {
            if (item.getRelativeColumn() != null) {
                tvType.setText(item.getRelativeColumn().title);
                tvType.setOnClickListener(view -> openRelativeColumn(item, view));
            } else {
                // Text and listener are cleared for items without a related column, so a recycled
                // row drops the previous item's label and click target.
                tvType.setText("");
                tvType.setOnClickListener(null);
            }
        }
    }

    private static void openRelativeColumn(NewsData item, View v) {
        NewsJumpHelper.getInstance().openNewsOrColumn(EnApp.getInstance(), item);
    }

    private void bindNewsItem(BaseViewHolder helper, NewsData item) {
        TextView tvHomeTitle = helper.getView(R.id.tv_home_title);
        TextView tvVerticalTitle = helper.getView(R.id.tv_vertical_title);
        // A hidden special title suppresses both title views. Item type 3013 uses the vertical
        // title view, and every other type uses the regular one.
        if (item.isHideSpecialTitle()) {
            tvHomeTitle.setVisibility(View.GONE);
            tvVerticalTitle.setVisibility(View.GONE);
        } else if (item.getItemType() == 3013) {
            tvHomeTitle.setVisibility(View.GONE);
            tvVerticalTitle.setVisibility(View.VISIBLE);
            bindTitle(tvVerticalTitle, item);
        } else {
            tvHomeTitle.setVisibility(View.VISIBLE);
            tvVerticalTitle.setVisibility(View.GONE);
            bindTitle(tvHomeTitle, item);
        }

        ImageConfig.ImageRequest request = buildImageRequest(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);

        ImageView ivHomeDetail = helper.getView(R.id.iv_home_detail);
        ImageView ivHomeVMask = helper.getView(R.id.iv_home_vmask);

        float focusPicRatio = item.getFocusPicRatio();
        // Both image layers get the same size, so the mask lines up with the cover.
        applyAspectRatio(ivHomeDetail, focusPicRatio);
        applyAspectRatio(ivHomeVMask, focusPicRatio);

        request.into(ivHomeDetail);
        applyMaskColor(ivHomeVMask);

        // The request is reused for the mask after the cover load, with its placeholder set to 0
        // and a transform and a radius of 20 added.
        request.placeholder(0)
                .transform(3, 3)
                .radius(20)
                .into(ivHomeVMask);

        helper.setGone(R.id.tv_tag, !item.getPinNewsSafe());
        TextView tvCommentTime = helper.getView(R.id.tv_home_comment_time);
        // Content type 1004 hides the release time; any other type shows it.
        if (item.getContentTypeSafe() == 1004) {
            tvCommentTime.setVisibility(View.GONE);
        } else {
            tvCommentTime.setVisibility(View.VISIBLE);
            tvCommentTime.setText(item.getReleaseTime());
        }
        TextView tvTimeLength = helper.getView(R.id.tvTimeLength);
        String videoLength = NewsDataTool.getVideoLength(item);
        // The length shows only when it is non-empty, not "0" and the item is not pinned.
        // Otherwise INVISIBLE keeps the layout space.
        if (!TextUtils.isEmpty(videoLength) && !"0".equals(videoLength) && !item.getPinNewsSafe()) {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(videoLength);
        } else {
            tvTimeLength.setVisibility(View.INVISIBLE);
        }
        bindTypeLabel(helper, item);
        bindLiveTag(helper, item);
    }

    private void applyAspectRatio(ImageView ivMask, float focusPicRatio) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivMask.getLayoutParams();
        if (layoutParams != null) {
            // A zero ratio means 0.75, so with a 472 px card the image becomes 354 px tall, while
            // a ratio of 1.5 would make it 708 px.
            float finalRatio = focusPicRatio == 0f ? 0.75f : focusPicRatio;
            Logger.logMessage("focusPicRatio: " + finalRatio);
            layoutParams.width = cardWidth;
            layoutParams.height = (int) (cardWidth * finalRatio);
            ivMask.setLayoutParams(layoutParams);
        }
    }

    private void bindTitle(View v, final NewsData item) {
        if (v instanceof TextView) {
            String title = item.getTitle();
            String blockName = item.getBlockName();
            // The block color is parsed up front because the span's draw state paints the block
            // name in it.
            int color = Color.parseColor(item.getBlockColorStr());
            // A non-empty block name turns the text into "block | title" with a clickable, colored
            // prefix; otherwise the plain title is set.
            if (!TextUtils.isEmpty(blockName)) {

                SpannableString ss = new SpannableString(blockName + " | " + title);
                ClickableSpan blockSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View v) {
                        String blockType = item.getBlockType();

                        // A "topic" block opens TopicNewsActivity with the block name, id and
                        // color as the title, id and color extras. A "theme" block opens a news
                        // detail built from the block id with content type 1002. Any other block
                        // type does nothing.
                        if (TextUtils.equals("topic", blockType)) {
                            //专题
                            Intent intent = new Intent(getContext(), TopicNewsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", item.getBlockName());
                            bundle.putString("id", item.getBlockId());
                            bundle.putString("color", item.getBlockColorStr());
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        } else if (TextUtils.equals("theme", blockType)) {
                            NewsData newsData = new NewsData();
                            newsData.setId(item.getBlockIdSafe());
                            newsData.setContentType(1002);
                            NewsJumpHelper.getInstance().openNewsDetail(getContext(), newsData);
                        }

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        ds.setUnderlineText(false);      //去掉下划线
                    }
                };
                ((TextView) v).setMovementMethod(new ClickableLinkMovementMethod());
                // The span covers the block name plus the three characters of " | ": for "World"
                // it runs from 0 to 8.
                ss.setSpan(blockSpan, 0, blockName.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The TextView itself is made non-clickable, non-focusable and non-long-clickable,
                // leaving taps on the prefix to the span through the link movement method set
                // above.
                v.setClickable(false);
                v.setFocusable(false);
                v.setLongClickable(false);
                ((TextView) v).setText(ss);
            } else {
                ((TextView) v).setText(title);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multipleItem) {
        // Entities that are not NewsData keep the inflated layout with nothing bound.
        if (multipleItem instanceof NewsData) {
            bindNewsItem(baseViewHolder, ((NewsData) multipleItem));
        }
    }

    private String currentId;

    public String getCurrentId() {
        return currentId;
    }

    public void applyMaskColor(ImageView ivHomeVMask) {
        // The mask gets a plain white background in light mode and the fixed color 0xff1f1f1f
        // otherwise.
        if (ivHomeVMask != null) {
            ivHomeVMask.setBackgroundColor(lightMode ? Color.WHITE : 0xff1f1f1f);
        }
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
}
