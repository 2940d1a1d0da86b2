/*
 * Shows search ranking rows with their title and rank number. Ranks 1 to 3 get their own font
 * colour and a tinted badge background, and the badge is hidden for every other rank.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.RankBean;
import net.dravator.xinhuaen.R;

public class SearchRankAdapter extends BaseQuickAdapter<RankBean, BaseViewHolder> {
    /**
     * Read once when the adapter is built, so a theme switch takes effect only with a new adapter.
     */
    private final boolean isLightMode = ThemeUtils.isLightPattern();

    public SearchRankAdapter() {
        super(R.layout.item_search_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean item) {
        helper.setText(R.id.tv_title, item.getName());
        TextView tv_rank = helper.getView(R.id.tv_rank);
        int localIndex = item.getLocalIndex();
        tv_rank.setText(String.valueOf(localIndex));
        View viewById = helper.getView(R.id.view_rank);
        int bgColor, fontColor;
        // For example, rank 2 in dark mode gives font #FFFF6104 and badge tint #66FF6104; light
        // mode uses the same hue at alpha 0x33 instead of 0x66.
        switch (localIndex) {
            case 1:
                fontColor = Color.parseColor("#FFF50800");
                bgColor = Color.parseColor(isLightMode ? "#33EB3731" : "#66EB3731");
                break;
            case 2:
                fontColor = Color.parseColor("#FFFF6104");
                bgColor = Color.parseColor(isLightMode ? "#33FF6104" : "#66FF6104");
                break;
            case 3:
                fontColor = Color.parseColor("#FFFEA010");
                bgColor = Color.parseColor(isLightMode ? "#33FEA010" : "#66FEA010");
                break;
            default:
                // Zero doubles as the flag that hides the badge view below.
                bgColor = 0;
                if (isLightMode) {
                    fontColor = ContextCompat.getColor(getContext(), net.dravator.core.R.color.percent35translucentBlack);
                } else {
                    fontColor = Color.parseColor("#FF777777");
                }

        }
        tv_rank.setTextColor(fontColor);
        // The badge drawable is tinted with SRC_ATOP, so it keeps its shape's alpha while taking
        // the rank colour.
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_rank_bg);
        if (bgDrawable != null) {
            bgDrawable.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
        }
        viewById.setBackground(bgDrawable);
        viewById.setVisibility(bgColor == 0 ? View.GONE : View.VISIBLE);
    }
}
