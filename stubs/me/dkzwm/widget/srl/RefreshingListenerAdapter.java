// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl), which no registry serves: an OnRefreshListener
// that does nothing, for the app to override what it wants.
package me.dkzwm.widget.srl;

public class RefreshingListenerAdapter implements SmoothRefreshLayout.OnRefreshListener {
    @Override
    public void onRefreshing() {
    }

    @Override
    public void onLoadingMore() {
    }
}
