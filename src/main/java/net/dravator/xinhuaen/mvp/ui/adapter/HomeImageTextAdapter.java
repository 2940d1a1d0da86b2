/*
 * Binds a home-feed item that pairs a title with a cover image. The title can be prefixed by a
 * block label plus " | " in the block's colour. That label is either plain coloured text or a
 * tappable span that opens a topic screen or a theme detail, depending on the block type and on
 * the isColorOnly hook. Hyphens in the title get zero-width spaces around them. The cover request
 * is loaded into the main image and again, blurred and rounded, into a mask view that first gets a
 * themed background colour.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.ClickableLinkMovementMethod;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;

public class HomeImageTextAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    /**
     * Protected, so subclasses see the same theme flag sampled in the constructor.
     */
    protected boolean lightMode;

    public HomeImageTextAdapter() {
        super(R.layout.item_home_image_text);
        lightMode = ThemeUtils.isLightPattern();
    }

    private ImageConfig.ImageRequest buildImageRequest(NewsData data, @DrawableRes int placeholder) {
        return ImageLoader.with(getContext())
                .type(3)
                .load(data.getDetailImg())
                .placeholder(placeholder);
    }

    /**
     * 设置简略文字
     */
    private void setGuideText(BaseViewHolder holder, NewsData data) {
        TextView tvGuide = holder.getViewOrNull(R.id.tv_guide);

        if (tvGuide != null) {
            String guide = data.getGuide();
            if (TextUtils.isEmpty(guide)) {
                guide = data.getRoundup();
            }

            if (TextUtils.isEmpty(guide)) {
                tvGuide.setVisibility(View.GONE);
            } else {
                tvGuide.setVisibility(View.VISIBLE);
                tvGuide.setText(guide.contains("-") && !guide.contains("\u200B") ? guide.replace("-", "\u200B-\u200B") : guide);
            }
        }
    }

    /**
     * Takes a plain View because getViewOrNull may return null or a non-TextView; in either case
     * nothing is set.
     */
    private void setTitleText(View tvTitle, NewsData data) {
        if (tvTitle instanceof TextView) {

            TextView textView = (TextView) tvTitle;

            String title = data.getTitle();
            if (!TextUtils.isEmpty(title) && title.contains("-") && !title.contains("\u200B")) {
                title = title.replace("-", "\u200B-\u200B");
            }

            String blockName = data.getBlockName();

            if (!TextUtils.isEmpty(blockName)) {
                // Parsed only for a block name, as an item without one has no colour. The block
                // colour string must be something Color.parseColor accepts, such as "#RRGGBB" or
                // "#AARRGGBB", or it throws.
                int color = Color.parseColor(data.getBlockColorStr());

                // The separator is appended before the span ranges are taken, so the span covers
                // both the label and the separator. For block "World" and title "Tech", the text
                // is "World | Tech" and the span runs from 0 to 8.
                blockName += " " + "|" + " ";
                SpannableString spannableString = new SpannableString(blockName + title);
                // When isColorOnly returns true, the label gets only a foreground colour and no
                // click handling. The default in this class returns false, so here the clickable
                // span is always built.
                if (isColorOnly(data)) {
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, blockName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {

                            String blockType = data.getBlockType();

                            // A "topic" block opens TopicNewsActivity with the block name, id and
                            // colour string under the keys title, id and color. A "theme" block
                            // opens a detail page for a new NewsData carrying the block id and
                            // content type 1002. Any other block type does nothing on tap.
                            if (TextUtils.equals("topic", blockType)) {
                                Intent intent = new Intent(getContext(), TopicNewsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", data.getBlockName());
                                bundle.putString("id", data.getBlockId());
                                bundle.putString("color", data.getBlockColorStr());

                                intent.putExtras(bundle);
                                getContext().startActivity(intent);

                            } else if (TextUtils.equals("theme", blockType)) {
                                NewsData newsData = new NewsData();
                                newsData.setId(data.getBlockIdSafe());
                                newsData.setContentType(1002);
                                NewsJumpHelper.getInstance().openNewsDetail(getContext(), newsData);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Draws the span in the block colour and drops the default link
                            // underline.
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }
                    };

                    // A TextView dispatches taps to a ClickableSpan only through a link-style
                    // movement method. Setting one also makes the view focusable, clickable and
                    // long-clickable, so the next three lines turn those flags back off.
                    textView.setMovementMethod(new ClickableLinkMovementMethod());
                    spannableString.setSpan(clickableSpan, 0, blockName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTitle.setClickable(false);
                    tvTitle.setFocusable(false);
                    tvTitle.setLongClickable(false);
                }

                textView.setText(spannableString);

            } else {
                textView.setText(title);
            }
        }

    }

    /**
     * Hook for subclasses: returning true keeps the block label as coloured text only.
     */
    protected boolean isColorOnly(NewsData data) {
        return false;
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt holder, NewsData data) {
        setTitleText(holder.getViewOrNull(R.id.tv_home_title), data);

        // In light mode the non-dark placeholder is used.
        int placeholder = lightMode ? R.drawable.default_img_bg_4_3 : R.drawable.default_img_bg_4_3_dark;
        ImageConfig.ImageRequest imageRequest = buildImageRequest(data, placeholder);
        ImageView imageView = holder.getViewOrNull(R.id.iv_home_detail);
        ImageView vmaskView = holder.getViewOrNull(R.id.iv_home_vmask);

        // The main image is loaded first with the themed placeholder. The same request is then
        // changed to placeholder 0, blur(3, 3) and roundedCorners(20) and loaded into the mask
        // view after its backdrop is set.
        imageRequest.into(imageView);
        setMaskBackground(vmaskView);
        imageRequest
                .placeholder(0)
                .blur(3, 3)
                .roundedCorners(20)
                .into(vmaskView);

    }

    /**
     * Gives a non-null mask view an opaque backdrop: white in light mode, 0xFF1F1F1F otherwise.
     */
    public void setMaskBackground(ImageView vmaskView) {
        if (vmaskView != null) {
            vmaskView.setBackgroundColor(lightMode ? Color.WHITE : 0xFF1F1F1F);
        }
    }
}
