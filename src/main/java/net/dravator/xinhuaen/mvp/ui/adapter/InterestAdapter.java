/*
 * Each adapter item is one row of interest tags, and convert turns it into TextViews inside the
 * item's LinearLayout. A tap flips the isSelect flag on the InterestData object itself, so the
 * selection lives in the adapter's data and not in the views. Because of that, a rebound row shows
 * the same state when convert reads the flag back. After each toggle, getSelectedData scans every
 * row again and sends the result to the listener.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.InterestData;

/**
 * One row of interest tags per item (the screen groups them to fit the width); a tap on a tag
 * selects or unselects it and reports the whole selection.
 */
public class InterestAdapter extends BaseQuickAdapter<List<InterestData>, BaseViewHolder> {

    public interface OnSelectChangeListener {
        void onSelectChange(List<InterestData> selected);
    }

    /**
     * Used to build the tag views, to convert dp sizes and to look up colours.
     */
    private final Context context;
    /**
     * Stays null until it is set, and the click handler checks for that, so taps still toggle tags
     * when no listener is attached.
     */
    private OnSelectChangeListener onSelectChangeListener;

    public InterestAdapter(Context context) {
        super(R.layout.choose_interest_item);
        this.context = context;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }

    /** The selected tags, row by row. */
    public List<InterestData> getSelectedData() {
        // A new list is built on every call by scanning every tag, and it is empty when nothing is
        // selected.
        List<InterestData> selected = new ArrayList<>();
        for (List<InterestData> row : getData()) {
            for (InterestData tag : row) {
                if (tag.isSelect) {
                    selected.add(tag);
                }
            }
        }
        return selected;
    }

    @Override
    protected void convert(BaseViewHolder holder, List<InterestData> row) {
        // Padding 16dp a side and 10dp between tags, 16sp text: the widths the screen measures rows by.
        LinearLayout line = (LinearLayout) holder.itemView;
        // Item views are recycled, so the views of the previous row must be removed first, or its
        // tags would stay ahead of the new ones.
        line.removeAllViews();
        int padding = (int) ScreenUtils2.dp2px(context, 16);
        // This value is also the vertical padding, and the 5dp margin on each side of a tag adds
        // up to the 10dp gap between neighbours.
        int margin = (int) ScreenUtils2.dp2px(context, 5);
        for (InterestData tag : row) {
            TextView tv = new TextView(context);
            tv.setText(tag.tagName);
            tv.setTextSize(16);
            tv.setPadding(padding, margin, padding, margin);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            paint(tv, tag.isSelect);
            // The lambda captures this tag and its view, and it changes the model flag before
            // repainting. The listener gets the whole recomputed selection, not just the tag that
            // changed.
            tv.setOnClickListener(v -> {
                tag.isSelect = !tag.isSelect;
                paint(tv, tag.isSelect);
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getSelectedData());
                }
            });
            line.addView(tv, lp);
        }
    }

    private void paint(TextView tv, boolean selected) {
        // The background and the text colour always change together, so the two can never show
        // different states.
        tv.setBackgroundResource(selected ? R.drawable.interest_item_select_shape : R.drawable.interest_item_unselect_shape);
        tv.setTextColor(context.getResources().getColor(selected ? R.color.interest_item : R.color.interest_item_unselected));
    }
}
