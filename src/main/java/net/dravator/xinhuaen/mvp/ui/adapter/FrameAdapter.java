/*
 * Lists frame identifiers as rows, each showing the frame's big icon and name from IntegralHelper
 * plus a select indicator. The indicator is visible only for the default frame or for rows whose
 * position is below selectLimit, and its image shows whether the row equals selectedFrame. After
 * calling setSelectedFrame, a caller can notify with PAYLOAD_SELECT so that onBindViewHolder swaps
 * only the indicator image and does not rebind the whole row. Colours follow the theme read in the
 * constructor.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;

public class FrameAdapter extends BaseQuickAdapter<String, BaseViewHolderKt> {
    /**
     * Payload tag that onBindViewHolder treats as a request to refresh only the selection icon.
     */
    public static final String PAYLOAD_SELECT = "PAY_LOAD_SELECT";
    private final String defaultFrame;
    /**
     * Number of leading rows that always show the indicator, compared with
     * holder.getItemPosition(). For example, with 2, rows 0 and 1 show it, and row 2 shows it only
     * if its item equals defaultFrame.
     */
    private final int selectLimit;
    private final boolean lightMode;
    /**
     * Null until setSelectedFrame is called; while it is null or empty, every row gets the normal
     * icon.
     */
    private String selectedFrame;


    public FrameAdapter(String defaultFrame, int selectLimit) {
        super(R.layout.item_user_frame);
        this.defaultFrame = defaultFrame;
        this.selectLimit = selectLimit;
        // In light mode the row gets a white background and black name text.
        this.lightMode = ThemeUtils.isLightPattern();
    }


    @Override
    protected void convert(BaseViewHolderKt holder, String item) {
        ConstraintLayout view = holder.getView(R.id.cl_container);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e));
        ImageView ivFrame = holder.getView(R.id.iv_frame);
        int frameBigIcon = IntegralHelper.INSTANCE.getFrameBigIcon(item);
        ivFrame.setImageResource(frameBigIcon);
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(IntegralHelper.INSTANCE.getFrameName(item));
        tvName.setTextColor(ContextCompat.getColor(getContext(), lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.gray_c));

        ImageView ivSelect = holder.getView(R.id.iv_select);
        // Visibility and icon are set independently. A row with a hidden indicator still has its
        // icon updated, so the icon is correct if that row is later shown.
        if (TextUtils.equals(item, defaultFrame) || holder.getItemPosition() < selectLimit) {
            ivSelect.setVisibility(View.VISIBLE);
        } else {
            ivSelect.setVisibility(View.GONE);
        }
        updateSelectState(holder, item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolderKt holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind, delegated to the two-argument overload, which ends in
        // convert.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Only the first PAYLOAD_SELECT string is acted on. Other payload objects are ignored, so
        // a payload-only notify without that tag leaves the row as it was.
        for (Object data : payloads) {
            if (data != null && (data instanceof String)) {
                String payloadData = (String) data;
                if (TextUtils.equals(PAYLOAD_SELECT, payloadData)) {
                    // The adapter position counts header rows, so the header count is subtracted
                    // to index the data list; with one header, position 3 reads item 2.
                    updateSelectState(holder, getItem(position - getHeaderLayoutCount()));
                    return;
                }
            }
        }
    }

    private void updateSelectState(BaseViewHolder holder, String item) {
        ImageView ivSelect = holder.getView(R.id.iv_select);
        // An empty selection counts as none even when the item is also empty; otherwise only an
        // exact string match gets the selected icon.
        if (TextUtils.isEmpty(selectedFrame) || !TextUtils.equals(selectedFrame, item)) {
            ivSelect.setImageResource(R.drawable.ic_frame_normal);
        } else {
            ivSelect.setImageResource(R.drawable.ic_frame_select);
        }
    }

    /**
     * Only stores the value. The caller must notify the adapter, for example with PAYLOAD_SELECT,
     * before visible rows show the new selection.
     */
    public void setSelectedFrame(String selectedFrame) {
        this.selectedFrame = selectedFrame;
    }
}
