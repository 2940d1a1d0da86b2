/*
 * A set of aliases over RecyclerView.ViewHolder: the three position getters all return
 * bindingAdapterPosition, and the three view getters all return itemView.
 */
package net.dravator.common.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表项 ViewHolder：在 BaseViewHolder 之上提供位置与根视图的便捷读取。
 * bindPosition 与 itemPosition 均为在 RecyclerView 适配器中的位置（含头部），数据下标由调用方减去头部数。
 */
open class BaseViewHolderKt(view: View) : BaseViewHolder(view) {

    fun getBindPosition(): Int = bindingAdapterPosition

    fun getHolderPosition(): Int = bindingAdapterPosition

    fun getItemPosition(): Int = bindingAdapterPosition

    /**
     * 适配器位置（含头部）；尚未绑定或已移除时为 0
     */
    fun getSafePosition(): Int {
        val position = getItemPosition()
        // NO_POSITION is -1, and the 0 that replaces it is also the real position of the first
        // item.
        return if (bindingAdapterPosition == RecyclerView.NO_POSITION || position < 0) 0 else position
    }

    fun getItemView(): View = itemView

    fun getRootView(): View = itemView

    fun getItemRootView(): View = itemView

    fun getViewType(): Int = itemViewType

    /**
     * Counts direct children only, and gives 0 when itemView is not a ViewGroup.
     */
    fun getViewCount(): Int = (itemView as? ViewGroup)?.childCount ?: 0
}
