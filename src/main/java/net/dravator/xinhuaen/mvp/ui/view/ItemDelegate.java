/*
 * Lets an adapter hand off building a row's view holder and binding one item to it.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDelegate<T> {
    RecyclerView.ViewHolder createViewHolder(View itemView);

    void bindViewHolder(T item, RecyclerView.ViewHolder holder);
}
