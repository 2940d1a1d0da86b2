/*
 * Adapter for a list of news audio items that shows each title and highlights the one currently
 * playing. convert binds the title and the play state. A partial update with the PAYLOAD_TITLE
 * payload rebinds only the play state. setPlayingId stores the id that bindPlayState compares
 * against each item's id.
 */
package net.dravator.core.mvp.ui.adpater;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.common.utils.AppContext;
import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class AudioListAdapter extends BaseQuickAdapter<NewsData, BaseViewHolderKt> {

    /**
     * Read once when the adapter is built, so a theme change afterwards does not change the
     * colours chosen here.
     */
    private final boolean isLightMode = ThemeUtils.isLightPattern();
    /**
     * Defaults to 0, so before setPlayingId is called, any item whose getIdSafe returns 0 is drawn
     * as playing.
     */
    private long currentPlayingId;

    public AudioListAdapter() {
        super(R.layout.recycler_item_audio_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt helper, NewsData item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.getTitle());
        bindPlayState(helper, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolderKt helper, NewsData item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        // Only the first matching payload matters; other payload values change nothing here.
        for (Object object : payloads) {
            if (object != null && object instanceof String && TextUtils.equals(PAYLOAD_TITLE, (String) object)) {
                bindPlayState(helper, item);
                break;
            }
        }
    }

    private void bindPlayState(BaseViewHolderKt helper, NewsData newsData) {
        int titleColor;
        int imageResId;
        GradientDrawable gradientDrawable = null;
        // A matching row gets an accent title colour, a playing icon and a rounded, outlined
        // background of 8 dp radius with a 0.5 dp stroke.
        if (currentPlayingId == newsData.getIdSafe()) {
            titleColor = isLightMode ? R.color.color_1D6BD3 : R.color.white;
            imageResId = isLightMode ? R.drawable.ic_audio_playing : R.drawable.ic_audio_playing_dark;
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ContextCompat.getColor(getContext(), isLightMode ? R.color.percent2translucentBlack : R.color.percent4translucentWhite));
            gradientDrawable.setStroke(SmartUtil.dp2px(0.5f), ContextCompat.getColor(getContext(), isLightMode ? R.color.percent4translucentBlack : R.color.percent8translucentWhite));
            gradientDrawable.setCornerRadius(SmartUtil.dp2px(8));
        } else {
            // The rest of the branch resets the background and icon, because view holders are
            // reused and may still show a previous highlight.
            titleColor = isLightMode ? R.color.percent60translucentBlack : R.color.percent60translucentWhite;
            imageResId = 0;
        }
        final TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), titleColor));
        helper.getView(R.id.ll_container).setBackground(gradientDrawable);
        final ImageView ivImage = helper.getView(R.id.iv_image);
        // A zero resource id marks a row that is not playing, and its icon is hidden rather than
        // loaded.
        if (imageResId == 0) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(AppContext.getApplication()).load(imageResId).into(ivImage);
        }
    }

    public static final String PAYLOAD_TITLE = "PAY_LOAD_TITLE";

    /**
     * Only stores the id; rows change appearance when they are next bound, for example after a
     * notify call with PAYLOAD_TITLE.
     */
    public void setPlayingId(long playingId) {
        this.currentPlayingId = playingId;
    }
}
