package net.dravator.common.base

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 列表项 ViewHolder：在 BaseViewHolder 之上提供位置与根视图的便捷读取。
 * bindPosition 为在 RecyclerView 适配器中的位置（含头部），itemPosition 为在数据中的位置（减去头部数）。
 */
open class BaseViewHolderKt(view: View) : BaseViewHolder(view) {

    fun getBindPosition(): Int = bindingAdapterPosition

    fun getHolderPosition(): Int = bindingAdapterPosition

    fun getItemPosition(): Int {
        val adapter = bindingAdapter
        val headers = if (adapter is BaseQuickAdapter<*, *>) adapter.headerLayoutCount else 0
        return bindingAdapterPosition - headers
    }

    /**
     * 数据位置；尚未绑定或已移除时为 0
     */
    fun getSafePosition(): Int {
        val position = getItemPosition()
        return if (bindingAdapterPosition == RecyclerView.NO_POSITION || position < 0) 0 else position
    }

    fun getItemView(): View = itemView

    fun getRootView(): View = itemView

    fun getItemRootView(): View = itemView

    fun getViewType(): Int = itemViewType

    fun getViewCount(): Int = (itemView as? ViewGroup)?.childCount ?: 0
}
