/*
 * Home news adapter variant for related news, wrapping each view type's layout in a shared outer
 * layout. Binding branches on the inherited useBigFastPic flag. When the flag is set, the bottom
 * include is hidden and the bottom line follows bottomLineHidden; otherwise the divider, padding
 * and related news steps run.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.dravator.common.base.BaseViewHolderKt;
import net.dravator.xinhuaen.R;

import com.chad.library.adapter.base.util.AdapterUtilsKt;

public class RelatedNewsAdapter extends HomeNewsAdapter {
    private final int layoutId = R.layout.recycler_item_related_news;
    /**
     * Read only during binding. Changing it through setBottomLineHidden does not refresh any rows,
     * so the new value applies to rows bound afterwards.
     */
    private boolean bottomLineHidden = false;

    public RelatedNewsAdapter(Context context) {
        super(context);
    }



    /**
     * A missing include_bottom view is ignored.
     */
    private void hideIncludeBottom(BaseViewHolder helper) {
        View flContainer = helper.getViewOrNull(R.id.include_bottom);
        if (flContainer != null) {
            flContainer.setVisibility(View.GONE);
        }
    }


    private void updateBottomLine(BaseViewHolder helper) {
        View vItemBottomLine = helper.getViewOrNull(R.id.vItemBottomLine);
        if (vItemBottomLine != null) {
            vItemBottomLine.setVisibility(bottomLineHidden ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    protected void convert(final BaseViewHolderKt helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        super.convert(helper, item);
        // super.convert runs first in both branches, so these calls adjust views it has already
        // bound.
        if (this.useBigFastPic) {
            hideIncludeBottom(helper);
            updateBottomLine(helper);
        } else {
            convertDivider(helper, item);
            bindPadding(helper, item);
            convertRelatedNews(helper, item);
        }
    }

    // Wraps the layout of the view type inside the shared container layout.
    @NonNull
    @Override
    protected BaseViewHolderKt createBaseViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource, and the outer layout must contain
        // fl_container or the addView call fails.
        View itemView = AdapterUtilsKt.getItemView(parent, layoutId);
        View flContainer = AdapterUtilsKt.getItemView(parent, viewType);

        FrameLayout fl = itemView.findViewById(R.id.fl_container);
        fl.addView(flContainer);

        return super.createBaseViewHolder(itemView);
    }

    public void setBottomLineHidden(boolean bottomLineHidden) {
        this.bottomLineHidden = bottomLineHidden;
    }



}
