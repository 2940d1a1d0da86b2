/*
 * Shows the user's saved news as a paged list, 20 items per request, with pull-to-refresh,
 * load-more and a multi-select delete mode. Every load path (initData, onRefresh, onLoadMore,
 * onReload) calls presenter.getSaveNewsList. The results return through showSaveNews, which wraps
 * each NewsData in an unselected SaveNewsData and either appends or replaces the rows. The
 * header's right button (tvDelete) first switches into edit mode, where taps toggle selection. A
 * second press sends the selected ids to presenter.deleteSaveNews, and onSaveNewsDeleted then
 * removes those rows and clears their saved flags. The hasData field, set while loading, decides
 * in updateLoadState whether load-more ends with no more data.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.Preconditions;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.utils.NewsDataUtils;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.di.component.DaggerSaveNewsComponent;
import net.dravator.xinhuaen.di.module.SaveNewsModule;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.model.entity.SaveNewsData;
import net.dravator.xinhuaen.mvp.model.entity.results.BaseResult;
import net.dravator.xinhuaen.mvp.model.entity.results.UserCollectionResult;
import net.dravator.xinhuaen.mvp.presenter.SaveNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.SaveWarehouseAdapter;

import mode.LoadMode;

import contract.SaveNewsContract;

public class SaveNewsFragment extends BaseListFragment<SaveNewsPresenter> implements SaveNewsContract.View {

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvDelete)
    TextView tv_saveRight;
    @BindView(R.id.save_topLayout)
    View save_topLayout;
    @BindView(R.id.v_save_top_line)
    View v_save_top_line;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    //当前模式是否是编辑模式
    private boolean editMode = false;

    /**
     * Set true when a response carried items and false when a later page came back empty, so
     * updateLoadState can tell an exhausted list from a normal load-more.
     */
    private boolean hasData = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public void updateLoadState() {
        // An empty load-more (not a refresh) closes the footer for good instead of only finishing
        // the current load.
        if(!hasData&&!isRefresh){
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter also gets a back-reference to this fragment, which onDestroy clears.
        adapter = new SaveWarehouseAdapter(getContext());
        ((SaveWarehouseAdapter) adapter).setPlayerTag(getPlayerTag());
        ((SaveWarehouseAdapter) adapter).setColumnData(getColumnData());
        ((SaveWarehouseAdapter)adapter).setFragment(this);
        return adapter;
    }

    @Override
    protected String getPlayerTag() {
        // Gives the fully qualified class name followed by "_SaveNewsFragment".
        return SaveNewsFragment.class.getName()+"_SaveNewsFragment";
    }

    /**
     * A null or empty input returns an empty list with no footer, so an empty response never
     * produces a lone footer row.
     */
    private List<SaveNewsData> convertToSaveData(List<NewsData> newsDatas){
        List<SaveNewsData> list = new ArrayList<>();
        if (newsDatas==null||newsDatas.size()==0){
            return list;
        }
        for (NewsData newsData : newsDatas) {
            list.add(new SaveNewsData(false, newsData));
        }
        addFooterItem(list);
        return list;
    }
    public void addFooterItem(List<SaveNewsData> data) {
        // The size is checked before the footer is added, so only a short page of 1 to 19 items
        // (fewer than the 20 requested) gets one. For example, 7 items become 8 rows with the
        // footer last, while a full page of 20 gets none. A short page also switches the load mode
        // to TOP.
        if (data.size() > 0 && data.size() < 20) {
            setTopLoadMode();
            data.add(new SaveNewsData(false, NewsDataUtils.createFooterData()));
        }
    }

    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Returns early when the adapter has no item at this position.
        SaveNewsData newsData = (SaveNewsData) adapter.getItem(position);
        if (newsData==null){
            return;
        }
        if (editMode){
            // In edit mode a tap only flips the row's selection and redraws that one row; the news
            // is not opened.
            newsData.isSelectByUser = !newsData.isSelectByUser;
            adapter.notifyItemChanged(position,666);
        }else{
            // tagSource is set on the wrapped NewsData before the navigator receives it.
            newsData.saveNewsData.tagSource=2;
            NewsNavigator.getInstance().openNews(getContext(), newsData.saveNewsData);
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // Each load entry asks for 20 items using the page field after the base class handles the
        // call; the 20 matches the threshold in addFooterItem.
        super.onRefresh(refreshLayout);
        presenter.getSaveNewsList(page, 20);
    }

    @Override
    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.getSaveNewsList(page, 20);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.getSaveNewsList(page, 20);
    }


    @Override
    public void showSaveNews(boolean b, UserCollectionResult userCollectionResult) {
        // The flag b chooses between appending (addData) and replacing (replaceData). An empty
        // response on page 1 clears the rows and shows the empty layout. An empty later page only
        // sets hasData to false.
        finishLoading();
        if (userCollectionResult != null && userCollectionResult.data != null && userCollectionResult.data.size() > 0) {
            hasData = true;
            List<SaveNewsData> saveNews = convertToSaveData(userCollectionResult.data);
            if (b) {
                adapter.addData(saveNews);
            } else {
                adapter.replaceData(saveNews);
            }
        }else{
            if (page == 1) {
                adapter.replaceData(new ArrayList<>());
                showEmpty();
            }else {
                hasData = false;
            }
        }
        // Edit mode is left after every response, which also recomputes whether the Edit button is
        // enabled from the new row count.
        setEditMode(false);
    }

    @Override
    public void onLoadFailed(boolean b) {
        handleLoadFailed(b);
    }

    @Override
    public void showEmpty() {
        showEmptyLayout();
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected ViewGroup getFullContainer() {
        return (ViewGroup) findViewById(R.id.save_full_container);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The day/night theme picks the back icon, header background, divider visibility and title
        // colour.
        boolean day = ThemeUtils.isDayMode();
        // Runs before the listeners are attached; setEditMode copes with a null adapter by greying
        // out and disabling the Edit button.
        setEditMode(false);
        img_back.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tv_saveRight.setOnClickListener(this);
        img_back.setImageResource(day ? R.drawable.goback_black : R.drawable.goback_black_dark);
        save_topLayout.setBackgroundColor(day ? Color.WHITE : Color.parseColor("#2E2E2E"));
        v_save_top_line.setVisibility(day?View.VISIBLE:View.GONE);
        int resId = day?R.color.txt_setting_color:R.color.txt_setting_color_dark;
        tvTitle.setTextColor(getResources().getColor(resId));
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    protected void onReload() {
        presenter.getSaveNewsList(page, 20);
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the Dagger component, passing this fragment as the contract view to the module,
        // and injects the presenter.
        DaggerSaveNewsComponent.builder().appComponent(appComponent).saveNewsModule(new SaveNewsModule(this)).build().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's reference to this fragment so it no longer points at a destroyed
        // fragment.
        if (adapter != null) {
            ((SaveWarehouseAdapter) adapter).setFragment(null);
        }
    }

    @Override
    public void onViewClick(View view) {
        // The tvDelete view serves as both the Edit and the Delete button, depending on editMode.
        int id = view.getId();
        if (id == R.id.img_back) {
            getActivity().finish();
        } else if (id == R.id.tvCancel) {
            setEditMode(false);
        } else if (id == R.id.tvDelete) {
            //编辑模式下点将是删除
                if (editMode) {
                    if (((SaveWarehouseAdapter) adapter).getSelectedNewsIds().size() != 0) {
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < ((SaveWarehouseAdapter) adapter).getSelectedNewsIds().size(); i++) {
                            if (i > 0) {
                                sb.append(",");
                            }
                            sb.append(((SaveWarehouseAdapter) adapter).getSelectedNewsIds().get(i));
                        }
                    }
                    // The delete request goes out only when at least one id is selected; otherwise
                    // nothing happens and edit mode stays on.
                    if (((SaveWarehouseAdapter) adapter).getSelectedNewsIds().size() > 0) {
                        presenter.deleteSaveNews(((SaveWarehouseAdapter) adapter).getSelectedNewsIds());
                    }
                } else {
                    // editMode is false on this branch, so this always enters edit mode.
                    setEditMode(!editMode);
                }

        }

    }


    private void setEditMode(boolean edit) {
        // Every mode switch first stops all playing videos, then hides the three header controls
        // and shows again only those the new mode needs.
        GSYVideoManager.releaseAllVideos();
        img_back.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tv_saveRight.setVisibility(View.GONE);
        if (edit) {
            editMode=true;
            tv_saveRight.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tv_saveRight.setText(R.string.delete);
            tv_saveRight.setTextColor(getResources().getColor(R.color.red_500));
            // Tells the adapter to show selection state and redraws every row.
            if (adapter != null) {
                ((SaveWarehouseAdapter) adapter).setEditMode(true);
                adapter.notifyDataSetChanged();
            }
        } else {
            editMode = false;
            tv_saveRight.setVisibility(View.VISIBLE);
            tv_saveRight.setText(R.string.edit);
            if (adapter != null) {
                // With no rows the Edit button is greyed out and made unclickable, so edit mode
                // cannot be entered on an empty list.
                if (adapter.getData().size() == 0) {
                    tv_saveRight.setTextColor(getResources().getColor(R.color.darkgray));
                    tv_saveRight.setClickable(false);
                } else {
                    tv_saveRight.setTextColor(getResources().getColor(R.color.blue_500));
                    tv_saveRight.setClickable(true);
                }
            } else {
                tv_saveRight.setTextColor(getResources().getColor(R.color.darkgray));
                tv_saveRight.setClickable(false);
            }
            img_back.setVisibility(View.VISIBLE);
            if (adapter != null) {
                ((SaveWarehouseAdapter) adapter).setEditMode(false);
            }
        }
    }

    @Override
    public void onSaveNewsDeleted(BaseResult<String> stringBaseResult) {
        // The response body is not inspected. For each selected item, the shared-preference flag
        // keyed by the news id as a string is set to false, and then the selected rows are
        // removed.
        finishLoading();
        List<SaveNewsData> list = ((SaveWarehouseAdapter) adapter).getSelectedItems();
        if (list!=null&&!list.isEmpty()){
            for (SaveNewsData saveNewsData : list) {
                if (saveNewsData !=null&&saveNewsData.saveNewsData!=null){
                    NewsData newsData = saveNewsData.saveNewsData;
                    SharedPrefUtils.putBoolean(context,String.valueOf(newsData.id),false);
                }
            }
        }
        // The loop walks backward so that removing index i does not shift rows not yet visited.
        // For example, with 4 rows and 1 and 2 selected, index 2 is removed first and then index
        // 1.
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            SaveNewsData item = (SaveNewsData) adapter.getItem(i);
            if (item != null && item.isSelectByUser) {
                adapter.getData().remove(i);
            }
        }
        // The rows were removed straight from the backing list, so a full redraw is needed to show
        // the change.
        adapter.notifyDataSetChanged();
        // Leaving edit mode here also greys out Edit if the deletion emptied the list.
        setEditMode(false);
    }

    private void setTopLoadMode() {
        setLoadMode(LoadMode.TOP);
    }


}
