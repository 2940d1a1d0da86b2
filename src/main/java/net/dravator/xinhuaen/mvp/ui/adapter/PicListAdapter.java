/*
 * Binds list cards for MultiItemEntity entries, drawing only entries that are NewsData. Each card
 * gets a title, optionally prefixed with a clickable, coloured block name. It also gets a list
 * image, loaded sharp and again blurred into a mask, with both views sized to a half-width column
 * at the item's focus ratio. Pin, video length, live status and image count badges complete the
 * card. The theme and screen width are captured at construction. selectedId is only stored and
 * returned; binding never reads it.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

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
import net.dravator.xinhuaen.app.utils.ClickableLinkMovementMethod;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;

public class PicListAdapter extends BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final boolean lightMode = ThemeUtils.isLightPattern();
    private final int screenWidth;
    private String selectedId;

    public PicListAdapter(Context context) {
        super(R.layout.item_pic_list);
        // The screen width is captured once; applyImageRatio derives each card's column width from
        // it.
        screenWidth = (int) ScreenUtils2.getScreenWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        // Entries that are not NewsData are left unbound, so their recycled views keep whatever
        // they last showed.
        if (item instanceof NewsData) {
            bindNewsItem(holder, (NewsData) item);
        }
    }

    private void bindNewsItem(BaseViewHolder holder, NewsData item) {
        TextView tvHomeTitle = holder.getView(R.id.tv_home_title);
        if (item.isHideSpecialTitle()) {
            tvHomeTitle.setVisibility(View.GONE);
        } else {
            tvHomeTitle.setVisibility(View.VISIBLE);
            bindBlockTitle(tvHomeTitle, item);
        }

        ImageConfig.ImageRequest imgR = loadListImage(item, lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark);
        ImageView ivHomeDetail = holder.getView(R.id.iv_home_detail);
        ImageView ivVmask = holder.getView(R.id.iv_home_vmask);
        float focusPicRatio = item.getFocusPicRatio();
        // The image and its mask get identical sizes so the blurred copy lines up behind the sharp
        // one.
        applyImageRatio(ivHomeDetail, focusPicRatio);
        applyImageRatio(ivVmask, focusPicRatio);
        imgR.into(ivHomeDetail);
        setMaskBackground(ivVmask);
        // The request object is reused after the main image load. Clearing the placeholder and
        // adding blur and corners affects only the mask load.
        imgR.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).into(ivVmask);
        // The tag is shown only for pinned items.
        holder.setGone(R.id.tv_tag, !item.getPinNewsSafe());
        TextView tvTimeLength = holder.getView(R.id.tvTimeLength);
        String videoLength = NewsDataTool.getVideoLength(item);
        // The duration appears only when it is non-empty, not "0", and the item is not pinned.
        // INVISIBLE keeps its space in the layout, unlike GONE.
        if (!TextUtils.isEmpty(videoLength) && !"0".equals(videoLength) && !item.getPinNewsSafe()) {
            tvTimeLength.setVisibility(View.VISIBLE);
            tvTimeLength.setText(videoLength);
        } else {
            tvTimeLength.setVisibility(View.INVISIBLE);
        }
        bindLiveTag(holder, item);
        bindImageCount(holder, item);
    }

    private ImageConfig.ImageRequest loadListImage(NewsData item, int id) {
        return ImageLoader.with(getContext())
                .setType(3)
                .setUrl(item.getListImg())
                .setPlaceholder(id);
    }

    private void bindImageCount(BaseViewHolder holder, NewsData item) {
        TextView tvImgCount = holder.getView(R.id.tv_img_count);
        int imgCountSafe = item.getImgCountSafe();
        // A count of zero or less hides the badge.
        if (imgCountSafe > 0) {
            tvImgCount.setVisibility(View.VISIBLE);
            tvImgCount.setText(String.valueOf(imgCountSafe));
            Drawable background = tvImgCount.getBackground();
            // A rounded translucent background is created only when the view has none. A
            // background from the layout is kept, and a recycled view reuses the one made on an
            // earlier bind.
            if (background == null) {
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(ContextCompat.getColor(getContext(), net.dravator.core.R.color.percent70translucentBlack));
                shape.setCornerRadius(ScreenUtils2.dp2px(getContext(), 4.0F));
                tvImgCount.setBackground(shape);
            }
        } else {
            tvImgCount.setVisibility(View.GONE);
        }
    }

    private void bindLiveTag(BaseViewHolder holder, NewsData item) {
        ImageView ivTag = holder.getView(R.id.iv_home_tag);
        // Two item types get a status badge. For each type, live status values 1 to 4 pick one of
        // four icons (upcoming, live, playback, ended), and any other value hides the badge. All
        // other item types never show it.
        if (item.getItemType() == 3033) {
            int liveStatus = item.getLiveStatusSafe();
            switch (liveStatus) {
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
            int liveStatus = item.getLiveStatusSafe();
            switch (liveStatus) {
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
            ivTag.setVisibility(View.GONE);
        }
    }

    private void applyImageRatio(ImageView imageView, float ratio) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (params != null) {
            // A ratio of 0 falls back to 0.75, making the height three quarters of the width.
            if (ratio == 0f) {
                ratio = 0.75f;
            }
            Logger.logMessage("focusPicRatio: " + ratio);
            // For example, on a 1080 px screen where 26 dp is 78 px, each image is (1080 − 78)/2 =
            // 501 px wide, and at ratio 0.75 it is 375 px high.
            int imageWidth = (this.screenWidth - com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(26.0F)) / 2;
            int height = (int) (imageWidth * ratio);
            params.width = imageWidth;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    private void bindBlockTitle(View tvHomeTitle, NewsData item) {
        if (tvHomeTitle instanceof TextView) {
            String itemTitle = item.getTitle();
            String blockName = item.getBlockName();
            // The block colour string is parsed before the block name is checked, so it must be a
            // colour that Color.parseColor accepts, such as "#RRGGBB", even when no prefix is
            // shown.
            int color = Color.parseColor(item.getBlockColorStr());

            if (!TextUtils.isEmpty(blockName)) {
                // For example, block "World" and title "Hi" give "World | Hi". The span covers
                // indexes 0 to 8, "World | ", so the separator is coloured and clickable too.
                SpannableString spannableString = new SpannableString(blockName + " | " + itemTitle);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // "topic" opens TopicNewsActivity with the block's title, id and colour as
                        // extras. "theme" opens a news detail for a NewsData built from the block
                        // id with content type 1002. Any other type does nothing.
                        String blockType = item.getBlockType();
                        if (TextUtils.equals("topic", blockType)) {
                            Intent intent = new Intent(getContext(), TopicNewsActivity.class);
                            Bundle data = new Bundle();
                            data.putString("title", item.getBlockName());
                            data.putString("id", item.getBlockId());
                            data.putString("color", item.getBlockColorStr());
                            intent.putExtras(data);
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
                        // The prefix is drawn in the block colour with no underline.
                        ds.setUnderlineText(false);
                    }
                };
                ((TextView) tvHomeTitle).setMovementMethod(new ClickableLinkMovementMethod());
                spannableString.setSpan(clickableSpan, 0, blockName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // setMovementMethod makes the TextView clickable and focusable, so these calls
                // switch those flags off again for the view itself.
                tvHomeTitle.setClickable(false);
                tvHomeTitle.setFocusable(false);
                tvHomeTitle.setLongClickable(false);
                ((TextView) tvHomeTitle).setText(spannableString);
            } else {
                ((TextView) tvHomeTitle).setText(itemTitle);
            }
        }
    }


    /**
     * A null view is ignored. The light-mode colour is white; otherwise the same fixed value as in
     * the explore adapter is used.
     */
    public void setMaskBackground(ImageView mAppLogo) {
        if (mAppLogo != null) {
            // In light mode the mask background is white; otherwise it uses the fixed
            // colour value.
            mAppLogo.setBackgroundColor(lightMode ? Color.WHITE : -14737633);
        }
    }

    /**
     * Returns whatever setSelectedId last stored, or null before any call.
     */
    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
