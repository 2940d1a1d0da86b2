/*
 * Extends the refresh layout's refresh-and-load-more listener with optional state hooks. Each hook
 * has an empty default, so implementers override only the hooks they need and must still implement
 * the listener's own methods.
 */
package listener;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 列表页：下拉刷新、上拉加载，以及加载状态的通知（实现方按需覆写）
 */
public interface ListDataView extends OnRefreshLoadMoreListener {

    default void setLoading(boolean loading) {
    }

    default void setRefreshing(boolean refreshing) {
    }

    default void setLoadingMore(boolean loadingMore) {
    }

    default void setNoMoreData(boolean noMoreData) {
    }

    default void onDataChanged() {
    }

    default void onRequestFinished() {
    }

    default void onLoadFinished() {
    }

    default void onRefreshFinished() {
    }
}
