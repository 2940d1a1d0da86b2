/*
 * Bottom-sheet menu offering rename, delete and cancel for a bookmark folder. Rename and delete
 * call the matching OptionsListener method if one is set, then close the menu. Cancel only closes
 * it.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.xinhuaen.R;

/**
 * 收藏夹选项
 */
public class CollectionOptionsDialog extends BaseBottomDialog {


    private OptionsListener listener;


    /**
     * Set from ThemeUtils.isLightPattern() in initContentView; when true, the rename and cancel
     * texts are black, otherwise white.
     */
    private boolean isDark;


    private void onCancelClick(View v) {
        dismiss();
    }

    private void onRenameClick(View v) {
        if (listener != null) {
            listener.onRename();
        }
        // The menu closes whether or not a listener is set.
        dismiss();
    }

    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onDelete();
        }
        dismiss();
    }

    public void setListener(OptionsListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_collection_options;
    }

    @Override
    protected void initContentView(Bundle bundle) {
        super.initContentView(bundle);
        isDark = ThemeUtils.isLightPattern();
        TextView tv_rename = contentView.findViewById(R.id.tv_rename);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_delete = contentView.findViewById(R.id.tv_delete);


        // Only rename and cancel are recoloured; delete keeps the colour from the layout.
        tv_rename.setTextColor(ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.black : net.dravator.core.R.color.white));
        tv_cancel.setTextColor(ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.black : net.dravator.core.R.color.white));

        tv_cancel.setOnClickListener(this::onCancelClick);
        tv_rename.setOnClickListener(this::onRenameClick);
        tv_delete.setOnClickListener(this::onDeleteClick);
    }

    public interface OptionsListener {
        void onRename();

        void onDelete();
    }
}
