/*
 * Bottom-sheet picker of translators. The list given to the constructor is shown in a RecyclerView
 * through TranslatorAdapter with item dividers. Tapping a row passes that bean's code to
 * onTranslatorSelected and closes the sheet. Cancel only closes it, and the colours follow the
 * theme read at construction.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.xinhuaen.mvp.ui.adapter.TranslatorAdapter;

public class TranslatorDialog extends BaseBottomDialog {

    private final List<TranslatorBean> translators;
    /**
     * Read at construction, so a theme change while the sheet is open is not reflected.
     */
    private final boolean isLight = ThemeUtils.isLightPattern();
    private final Function1<String, Unit> onTranslatorSelected;

    public TranslatorDialog(List<TranslatorBean> translators, Function1<String, Unit> onTranslatorSelected) {
        this.translators = translators;
        this.onTranslatorSelected = onTranslatorSelected;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Any row tap closes the sheet. Nothing is reported when there is no callback or the adapter
     * returns null for the position. The cast assumes the adapter items are TranslatorBean.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onTranslatorSelected != null) {
            TranslatorBean bean = (TranslatorBean) adapter.getItem(position);
            if (bean != null) {
                // Only the bean's code is reported, not the bean itself.
                onTranslatorSelected.invoke(bean.getCode());
            }
        }
        dismiss();
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context, isLight ? R.color.bg_main_normal : R.color.black_2e);
    }

    @Override
    protected int getLayoutId() {
        return net.dravator.xinhuaen.R.layout.dialog_translator;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        TextView cancelView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_cancel);
        cancelView.setTextColor(ContextCompat.getColor(context,isLight ? R.color.black :R.color.gray_c));
        cancelView.setOnClickListener(this::onCancelClick);
        TextView titleView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_translator);
        titleView.setTextColor(ContextCompat.getColor(context,isLight ? R.color.black :R.color.gray_c));
        RecyclerView recyclerView = contentView.findViewById(net.dravator.xinhuaen.R.id.recycler_view);
        // The divider uses a shared shape drawable sized by size_12, and first and last dividers
        // are switched on in addition to those between rows.
        recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(context)
                .drawable(net.dravator.xinhuaen.R.drawable.shape_divider_0_5_alpha_6)
                .sizeResId(net.dravator.xinhuaen.R.dimen.size_12)
                .showFirstDivider()
                .showLastDivider()
                .build());
        TranslatorAdapter adapter = new TranslatorAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is attached to the RecyclerView before the list and the click listener are
        // supplied.
        adapter.setList(translators);
        adapter.setOnItemClickListener(this::onItemClick);
    }
}
