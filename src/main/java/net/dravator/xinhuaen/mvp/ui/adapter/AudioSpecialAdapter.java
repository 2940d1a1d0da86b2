/*
 * Binds each news item of an audio special list: title, release time, a related-column label that
 * opens the column when tapped, a cover image, a second copy of that image on a mask view, and two
 * overlay layers. The light or dark theme is read once when the adapter is built. Every
 * theme-dependent colour, placeholder and background below is chosen from that one flag, so rows
 * bound after a theme switch keep the old look until a new adapter is made.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;

public class AudioSpecialAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    private final boolean lightMode;

    public AudioSpecialAdapter() {
        super(R.layout.recycler_item_audio_special);
        lightMode = ThemeUtils.isLightPattern();
    }

    private ImageConfig.ImageRequest buildImageRequest(NewsData data, @DrawableRes int placeholder) {
        return ImageLoader.with(getContext())
                .type(3)
                .load(data.getDetailImg())
                .placeholder(placeholder);
    }

    private void openChannel(NewsData data, View view) {
        NewsJumpHelper.getInstance().openNewsOrColumn(getContext(), data);
    }

    /**
     * Gives the mask view an opaque backdrop behind its copy of the image: white in light mode,
     * dark grey 0xFF1F1F1F otherwise. A null view, which getViewOrNull allows, is skipped.
     */
    private void setMaskBackground(ImageView vmaskView) {
        if (vmaskView != null) {
            vmaskView.setBackgroundColor(lightMode ? Color.WHITE : 0xFF1F1F1F);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt holder, NewsData data) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        //set title
        tvTitle.setText(data.getTitle());

        //set time
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(data.getReleaseTime());

        //set tv_channel
        TextView tvChannel = holder.getView(R.id.tv_channel);
        // Both branches set the text and the listener because rows are recycled. Without the else,
        // a row with no related column would keep the previous item's title and click target.
        if (data.getRelativeColumn() != null) {
            tvChannel.setText(data.getRelativeColumn().title);
            tvChannel.setOnClickListener(view -> openChannel(data, view));
        } else {
            tvChannel.setText("");
            tvChannel.setOnClickListener(null);
        }

        final int placeholder = lightMode ? R.drawable.default_img_bg_1_1 : R.drawable.default_img_bg_1_1_dark;
        ImageConfig.ImageRequest imageRequest = buildImageRequest(data, placeholder);
        ImageView imageView = holder.getViewOrNull(R.id.iv_home_detail);
        ImageView vmaskView = holder.getViewOrNull(R.id.iv_home_vmask);

        // The same request object is used twice. It is loaded first into the main image with the
        // themed placeholder, then reset to placeholder 0 and loaded into the mask view after that
        // view's background colour has been set.
        imageRequest.into(imageView);
        setMaskBackground(vmaskView);
        imageRequest.placeholder(0).into(vmaskView);

        //设置颜色灰色蒙版
        int colorId = lightMode ?
                net.dravator.core.R.color.percent20translucentBlack :
                net.dravator.core.R.color.percent20translucentWhite;
        final View colorMask = holder.getView(R.id.view_mask);
        colorMask.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));

        // 渐变蒙版
        View gradientMask = holder.getView(R.id.view_gradient_mask);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The first stop, 0xFFFFFF, has alpha 0 and so is fully transparent. The second,
        // 0x4D000000, is black at 77/255, about 30% opacity. The result is a fade from clear to
        // dark in GradientDrawable's default top-to-bottom orientation.
        int[] colors = {0xFFFFFF, 0x4D000000};
        gradientDrawable.setColors(colors);
        gradientMask.setBackground(gradientDrawable);


    }
}
