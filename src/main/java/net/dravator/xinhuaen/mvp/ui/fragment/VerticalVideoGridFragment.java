/*
 * Shows a three-column grid of vertical-video thumbnails whose data and paging belong to a hosting
 * VerticalVideoSpecialActivity. initData takes the activity's list, item clicks ask it to scroll
 * to that item, and load-more asks it to load more, with new items arriving through appendNews.
 * hasMoreData, set by a 10-item threshold, decides in updateLoadState whether load-more ends with
 * a no-more footer.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.VerticalVideoThumbAdapter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;

public class VerticalVideoGridFragment extends BaseRecyclerFragment {

    /**
     * Found in initViews; receives the themed background and the top padding.
     */
    RelativeLayout rootLayout;
    /**
     * True while the last batch or initial list reached 10 items; read by setFooterText and
     * updateLoadState.
     */
    private boolean hasMoreData;

    /**
     * 绑定布局文件
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_vertical_video_grid;
    }

    private void initRootLayout() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_parent);
    }

    /**
     * Footer hint callback: success or no-more text after a good load, failure text otherwise.
     */
    private void setFooterText(boolean result, TextView tvFooter) {
        if (result) {
            if (hasMoreData) {
                tvFooter.setText(ListRefreshFooter.successText);
            } else {
                tvFooter.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            tvFooter.setText(ListRefreshFooter.loadFailedText);
        }
    }

    private void initRefreshLayout() {
        // Refresh and load-more stay disabled. The footer is still configured so
        // updateLoadState can show its hints.
        refreshLayout.setEnableRefresh(false);  //禁用刷新
        refreshLayout.setEnableLoadMore(false);//禁用加载更多
        refreshLayout.setEnableOverScrollDrag(false);//禁用越界拖动
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载
        ListRefreshFooter refreshFooter = new ListRefreshFooter(context);
        refreshFooter.setmOnHintLoadMore(this::setFooterText);
        refreshLayout.setRefreshFooter(refreshFooter);
    }

    /**
     * 初始化View
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initRootLayout();
        // Forces updateLoadState into the load-more branch.
        pullRefresh = false;
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark));
        // Top padding is 45dp, which is 135px at density 3, plus the status bar height.
        rootLayout.setPadding(0, ScreenUtils2.dpToPx(context, 45.0F) + StatusBarUtils.getStatusBarHeight(context), 0, 0);
        initRefreshLayout();
    }

    public static VerticalVideoGridFragment newInstance() {
        return new VerticalVideoGridFragment();
    }

    @Override
    public void onEvent(Object event) {

    }

    /**
     * 子类回调方法
     *
     * @param adapter
     * @param v
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        super.onItemClick(adapter, v, position);
        // Only a VerticalVideoSpecialActivity host is told to scroll; other hosts ignore the
        // click.
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoSpecialActivity) {
            ((VerticalVideoSpecialActivity) activity).scrollToItem(position);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Three spans with 3dp spacing, matching createLayoutManager.
        return new GridSpacingItemDecoration(3, ScreenUtils2.dpToPx(context, 3.0F), false);
    }

    /**
     * 创建 RecyclerView.LayoutManager
     *
     * @return 返回一个 RecyclerView.LayoutManager
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 3);
    }

    /**
     * 创建 BaseQuickAdapter
     *
     * @return 返回一个 BaseQuickAdapter
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        return new VerticalVideoThumbAdapter(0, 0);
    }

    public void appendNews(List<NewsData> newsList, int totalNews) {
        if (newsList != null && !newsList.isEmpty()) {
            adapter.addData(newsList);

            // totalNews, not newsList.size(), is tested: a value of 7 ends paging, and a null or
            // empty batch ends it regardless.
            if (totalNews < 10) {
                hasMoreData = false;
            } else {
                hasMoreData = true;
            }
        } else {
            hasMoreData = false;
        }
    }

    @Override
    public void updateLoadState() {
        // With no more data, load-more is closed, footer translation turned off and all adapter
        // footers swapped for a fresh foot_news view, so repeated calls keep one footer.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else {
            if (hasMoreData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableFooterTranslationContent(false);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View footView = inflater.inflate(R.layout.foot_news, null);
                adapter.removeAllFooterView();
                adapter.addFooterView(footView);
            }
        }
    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        // Loading is delegated to the host, which must be a VerticalVideoSpecialActivity.
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoSpecialActivity) {
            ((VerticalVideoSpecialActivity) activity).loadMore();
        }
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    /**
     * 子类回调方法
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A host of another type leaves the grid empty.
        FragmentActivity activity = requireActivity();
        if (activity instanceof VerticalVideoSpecialActivity) {
            List<NewsData> newsDatas = ((VerticalVideoSpecialActivity) activity).getDataList();
            adapter.setList(newsDatas);
            // Same 10-item threshold as appendNews: 9 items end paging, 10 keep it open.
            hasMoreData = newsDatas.size() >= 10;
        }
    }
}
