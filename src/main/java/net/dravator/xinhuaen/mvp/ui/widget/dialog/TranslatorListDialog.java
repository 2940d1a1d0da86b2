/*
 * Supplies BaseBottomDialog with its layout and background colour. In initContentView it wires the
 * cancel text, sets the title and fills a TranslatorAdapter with the language list. The light or
 * dark choice is read once, when the object is built, so both colours follow that value for the
 * dialog's whole life. A row tap reads the item back from the adapter, reports its code and
 * dismisses the sheet.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.dao.model.entity.news.TranslatorBean;
import net.dravator.xinhuaen.mvp.ui.adapter.TranslatorAdapter;

/**
 * Bottom sheet listing the languages a translator offers; picking one reports its code and
 * closes the sheet.
 */
public class TranslatorListDialog extends BaseBottomDialog {

    private final List<TranslatorBean> languages;
    private final boolean isLight = ThemeUtils.isLightPattern();
    private final Function1<String, Unit> onLanguageSelected;

    public TranslatorListDialog(List<TranslatorBean> languages, Function1<String, Unit> onLanguageSelected) {
        this.languages = languages;
        this.onLanguageSelected = onLanguageSelected;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter item is cast back to TranslatorBean. A null item or null callback only skips
        // the report; the sheet still closes.
        TranslatorBean bean = (TranslatorBean) adapter.getItem(position);
        if (bean != null && onLanguageSelected != null) {
            onLanguageSelected.invoke(bean.getCode());
        }
        dismiss();
    }

    @Override
    protected int getBackgroundColor() {
        // Light theme takes the main background colour and dark theme a near-black; the title
        // colour follows the same flag.
        return ContextCompat.getColor(context, isLight ? R.color.bg_main_normal : R.color.black_2e);
    }

    @Override
    protected int getLayoutId() {
        return net.dravator.xinhuaen.R.layout.dialog_translator;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Base setup runs before the views below are looked up in contentView.
        super.initContentView(savedInstanceState);
        TextView cancelView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_cancel);
        cancelView.setOnClickListener(v -> dismiss());
        TextView titleView = contentView.findViewById(net.dravator.xinhuaen.R.id.tv_translator);
        titleView.setText(net.dravator.xinhuaen.R.string.translate_language);
        titleView.setTextColor(ContextCompat.getColor(context, isLight ? R.color.black : R.color.gray_c));
        RecyclerView recyclerView = contentView.findViewById(net.dravator.xinhuaen.R.id.recycler_view);
        TranslatorAdapter adapter = new TranslatorAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(languages);
        adapter.setOnItemClickListener(this::onItemClick);
    }
}
