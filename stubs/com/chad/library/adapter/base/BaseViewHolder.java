// Stand-in for the BaseViewHolder of BRVAH 2.x (com.chad.library.adapter.base), which no registry
// serves, built on the served 3.x holder: setGone keeps 2.x's meaning (false hides), and
// addOnClickListener sends a child's clicks to the adapter's OnItemChildClickListener.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {
    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /** 2.x meaning: visible shows the view, false makes it GONE. */
    @Override
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        super.setGone(viewId, !visible);
        return this;
    }

    public BaseViewHolder setBackgroundRes(@IdRes int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (!(getBindingAdapter() instanceof BaseQuickAdapter)) return;
                BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) getBindingAdapter();
                OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                int position = getBindingAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemChildClick(adapter, v, position - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }
}
