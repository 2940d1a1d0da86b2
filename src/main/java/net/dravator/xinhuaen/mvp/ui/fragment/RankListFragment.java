/*
 * Shows a ranking list for the type given to newInstance, loads it once when data is initialised
 * and opens a topic page or a news detail when an item is tapped. The type string travels in the
 * fragment arguments under the key "type". initArguments reads it back, initData sends it to the
 * presenter and onItemClick checks it again. The presenter answers through showRanking, and pull
 * refresh and load-more are turned off.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import java.util.List;

import app.contract.RankingContract;
import app.layout.EdgeSelection;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.RankBean;
import net.dravator.dao.model.entity.response.RankResult;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.FragmentComponentImpl;
import net.dravator.xinhuaen.di.module.WriterModule;
import net.dravator.xinhuaen.mvp.presenter.RankingPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.SearchRankAdapter;

public class RankListFragment extends BaseRecyclerFragment<RankingPresenter> implements RankingContract.RankingView {

    /**
     * Holds the result of ThemeUtils.isLightPattern(); true selects a white background, false
     * selects bg_main_dark.
     */
    private boolean darkMode;
    private String rankType;

    public static RankListFragment newInstance(String type) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Dividers use a size_0_5 line with size_20 margins, and one is drawn after the last row
        // as well.
        return new DividerDecorations.DividerBuilder(context)
                .drawable(net.dravator.xinhuaen.R.drawable.shape_divider_0_5_alpha_6)
                .marginResId(R.dimen.size_20)
                .sizeResId(R.dimen.size_0_5)
                .showLastDivider().build();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new SearchRankAdapter();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onEvent(Object event) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        FragmentComponentImpl.builder()
                .sdkComponent(appComponent)
                .fragmentModule(new WriterModule(this))
                .build().inject(this);
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    protected void initArguments(Bundle extras) {
        if (extras != null) {
            // Read before calling super; with null extras the type stays null and the presenter
            // receives null.
            rankType = extras.getString("type");
        }
        super.initArguments(extras);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.loadRanking(rankType);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        darkMode = ThemeUtils.isLightPattern();
        this.rootView.setBackgroundColor(ContextCompat.getColor(context,
                darkMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.bg_main_dark));
        setLoadMode(EdgeSelection.NONE);
    }

    /**
     * Only the types "topic" and "theme" act on a tap. A topic opens TopicNewsActivity with the
     * item's name, source id, share URL and color as extras. A theme opens the item's theme news
     * after setting tag source 12. Any other type, or a null item, does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        RankBean rank = (RankBean) adapter.getItem(position);
        if (rank == null) {
            return;
        }
        if(TextUtils.equals("topic", rankType)) {
            Intent intent = new Intent(context, TopicNewsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", rank.getName());
            bundle.putString("id", rank.getSourceId());
            bundle.putString("shareUrl", rank.getShareUrl());
            bundle.putString("color", rank.getColor());
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else if(TextUtils.equals("theme", rankType)) {
            NewsData newsData = rank.getThemeNews();
            newsData.setTagSource(12);
            NewsJumpHelper.getInstance().openNewsDetail(context, newsData);
        }
    }

    @Override
    public void showRanking(RankResult rankResult) {
        if (rankResult != null) {
            List<RankBean> data = rankResult.getData();
            if (data != null && !data.isEmpty()) {
                // Numbers the items from 1, so the first row gets 1 and the tenth gets 10.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setLocalIndex(i + 1);
                }
            }
            // A null rankResult leaves the list unchanged. A null data list empties it.
            adapter.setList(data);
        }
    }
}
