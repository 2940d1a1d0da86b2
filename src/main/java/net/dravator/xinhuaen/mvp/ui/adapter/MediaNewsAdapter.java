/*
 * Extends the home news adapter so each row is built inside a shared outer layout and then
 * restyled for media listings. createBaseViewHolder nests the per-type layout into the outer
 * layout's fl_container. convert runs the parent binding and then adds related news, divider,
 * media source info and top padding, in that order. The overridden hooks push content down with
 * fixed dp top margins and paint a gradient behind the row, while getItemSpacing supplies the
 * per-show-type top padding that bindPadding converts to pixels.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.utils.ActivityUtils;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;

import com.chad.library.adapter.base.util.AdapterUtilsKt;

public class MediaNewsAdapter extends HomeNewsAdapter {
    /**
     * Outer layout inflated for every view type; createBaseViewHolder requires it to hold a
     * FrameLayout with the id fl_container.
     */
    protected final int layoutId = R.layout.recycler_item_media_news;

    public MediaNewsAdapter(Context context) {
        super(context);
    }

    /**
     * Moves the quick zone's container down 32 dp after the parent has bound it; the cast requires
     * the container's layout params to be MarginLayoutParams.
     */
    @Override
    protected void convertQuickZone(BaseViewHolder helper, NewsData item) {
        super.convertQuickZone(helper, item);
        FrameLayout flContainer = helper.getViewOrNull(R.id.fl_container);
        if (flContainer != null) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) flContainer.getLayoutParams();
            lp.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(32.0F);
            flContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected void bindBackground(BaseViewHolderKt helper, NewsData item) {
        View background = helper.getViewOrNull(R.id.view_bg_media);
        // Rows without view_bg_media are left untouched, and that includes the margin changes
        // further down.
        if (background == null) {
            return;
        }
        // GradientDrawable defaults to a top-to-bottom orientation, so the fixed ARGB color at the
        // top fades into the SDK's trans color at the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{0x261D6BD3, ContextCompat.getColor(background.getContext(), com.dravator.xinhuasdk.R.color.trans)});
        background.setBackground(gradientDrawable);

        View rlRootKillTime = helper.getViewOrNull(R.id.home_item);
        if (rlRootKillTime != null) {
            // Makes the row root transparent, whatever background it had before.
            rlRootKillTime.setBackgroundColor(Color.TRANSPARENT);

        }
        // For these four item types the offset depends on the special title: when the title is
        // hidden the whole container moves down 32 dp, and when it is visible only tv_title moves
        // down 42 dp.
        if (item.getItemType() == 3041 || item.getItemType() == 3039 || item.getItemType() == 3044 || item.getItemType() == 3035) {
            if (item.isHideSpecialTitle()) {
                FrameLayout flContainer = helper.getViewOrNull(R.id.fl_container);
                if (flContainer != null) {
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) flContainer.getLayoutParams();
                    lp.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(32.0F);
                    flContainer.setLayoutParams(lp);
                }

            } else {
                View title = helper.getViewOrNull(R.id.tv_title);
                if (title != null) {
                    ViewGroup.MarginLayoutParams lp =
                            (ViewGroup.MarginLayoutParams) title.getLayoutParams();
                    lp.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(42.0F);
                    title.setLayoutParams(lp);
                }

            }
        } else if (item.getItemType() == 3036) {
            // Type 3036 shifts its ll_top block down by 42 dp instead.
            View llTop = helper.getViewOrNull(R.id.ll_top);
            if (llTop != null) {
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) llTop.getLayoutParams();
                lp.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(42.0F);
                llTop.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolderKt helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        // The parent binding runs first; bindPadding is the last of these calls, so the top
        // padding it writes is the one this method leaves on the row.
        super.convert(helper, item);
        convertRelatedNews(helper, item);
        convertDivider(helper, item);
        bindMediaInfo(helper, item);
        bindPadding(helper, item);


    }

    @Override
    protected void bindPadding(BaseViewHolderKt helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        // Only NewsData items have a show type for getItemSpacing, so other entities keep their
        // padding. Left, right and bottom padding are read back so that only the top changes; for
        // example, show type 3019 gives 5 dp, converted to pixels for the current density.
        if (item instanceof NewsData) {
            View rl = helper.getViewOrNull(R.id.home_item);
            if (rl != null) {
                int left = rl.getPaddingLeft();
                int right = rl.getPaddingRight();
                int bottom = rl.getPaddingBottom();
                rl.setPadding(left, ActivityUtils.dpToPx(context, getItemSpacing((NewsData) item)), right, bottom);
            }
        }
    }

    /**
     * Shows the source's logo and name when the news item has media data, and hides the whole info
     * block otherwise. It uses getView rather than getViewOrNull, so every NewsData row layout is
     * expected to contain these three views.
     */
    protected void bindMediaInfo(BaseViewHolderKt helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        if (item instanceof NewsData) {
            MediaData media = ((NewsData) item).getMedia();
            View infoView = helper.getView(R.id.ll_media_info);
            if (media != null) {
                infoView.setVisibility(View.VISIBLE);
                ImageView mediaLogo = helper.getView(R.id.iv_media_logo);

                // The header placeholder shows while the logo loads and stays in place if the load
                // fails.
                Glide.with(getContext()).load(media.getLogo())
                        .placeholder(R.drawable.default_header_bg)
                        .error(R.drawable.default_header_bg)
                        .into(mediaLogo);

                TextView tvMediaName = helper.getView(R.id.tv_media_name);
                tvMediaName.setText(media.getName());

            } else {
                infoView.setVisibility(View.GONE);
            }
        }
    }


    // Wraps the layout of the view type inside the shared container layout.
    @NonNull
    @Override
    protected BaseViewHolderKt createBaseViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType value itself is inflated as a layout resource, so view types must be layout
        // ids. The holder wraps the outer view, which lets lookups reach both the outer views and
        // the nested ones.
        View itemView = AdapterUtilsKt.getItemView(parent, layoutId);
        View flContainer = AdapterUtilsKt.getItemView(parent, viewType);

        FrameLayout fl = itemView.findViewById(R.id.fl_container);
        fl.addView(flContainer);

        return super.createBaseViewHolder(itemView);
    }

    /**
     * Returns dp, not pixels; bindPadding does the conversion. Any show type not listed falls to
     * 42 dp, so a new type gets the widest gap unless it is added here.
     */
    @Override
    protected int getItemSpacing(NewsData item) {
        int showType = item.getShowTypeSafe();
        switch (showType) {
            case -101:
            case -102:
            case 3035:
            case 3036:
            case 3037:
            case -104:
            case -105:
            case 3039:
            case 3041:
            case 3051:
            case 3044:
            case 3043:
                return 0;
            case -107:
                return 11;
            case 3019:
                return 5;
            default:
                return 42;
        }
    }

    /**
     * After the parent binds the flash card, its rl block moves down 42 dp, the same offset
     * bindBackground uses for titles.
     */
    @Override
    protected void convertFlashCard(BaseViewHolder helper, NewsData item) {
        super.convertFlashCard(helper, item);
        View rl = helper.getViewOrNull(R.id.rl);
        if (rl != null) {
            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) rl.getLayoutParams();
            lp.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(42.0F);
            rl.setLayoutParams(lp);
        }
    }
}
