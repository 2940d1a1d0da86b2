package net.dravator.xinhuaen.mvp.ui.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravator.xinhuanews.R;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;

public class HeadLinesAdapter extends BaseQuickAdapter<NewsData, BaseViewHolder> {
    public HeadLinesAdapter() {
        super(R.layout.item_head_lines);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsData item) {
        TextView textView = helper.getView(R.id.tv_title);
        textView.setText(item.title);

        // Translucent white by default; light mode switches to black. The theme is read on every
        // bind, so a change shows once rows are rebound.
        int textColor = R.color.percent90translucentWhite;
        boolean lightMode = ThemeUtils.isLightPattern();
        if (lightMode) {
            textColor = com.luck.picture.lib.R.color.black;
        }
        textView.setTextColor(ContextCompat.getColor(getContext(), textColor));
    }
}
