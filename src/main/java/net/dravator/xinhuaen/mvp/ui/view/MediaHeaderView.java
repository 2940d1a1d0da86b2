/*
 * A header view holding a horizontal strip of media items in a horizontal refresh layout, themed
 * to the light or dark pattern. Tapping an item opens MediaInfoActivity with that item. Pulling
 * past the end of the strip opens MediaListActivity and closes the pull at once. setData feeds the
 * adapter, and the whole view is hidden when there is nothing to show.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;

import java.util.List;

import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.activity.MediaInfoActivity;
import net.dravator.xinhuaen.mvp.ui.activity.MediaListActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.MediaGridAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalFooter;
import net.dravator.xinhuaen.mvp.ui.widget.CustomHorizontalRefreshLayout;

public class MediaHeaderView extends RelativeLayout {

    private CustomHorizontalRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MediaGridAdapter adapter;
    /**
     * This is the constructor's context, used for inflation, colors and starting both activities.
     */
    private Context context;

    public MediaHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MediaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MediaHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.view_media_header, null);
        addView(view);

        // The divider is black in light mode and 40% translucent white otherwise.
        view.findViewById(R.id.view_divider).setBackgroundColor(ContextCompat.getColor(context, ThemeUtils.isLightPattern() ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent40translucentWhite));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // Transparent dividers, including one before the first item and one after the last, act as
        // size_10 spacing around every item.
        RecyclerView.ItemDecoration decor = ((DividerDecorations.DividerBuilder) new DividerDecorations.DividerBuilder(context)
                .showFirstDivider()
                .showLastDivider()
                .colorResId(com.dravator.common.R.color.transparent)
                .sizeResId(com.dravator.xinhuasdk.R.dimen.size_10))
                .build();
        recyclerView.addItemDecoration(decor);

        adapter = new MediaGridAdapter(context);
        // The lambda's parameters shadow the adapter field and the outer view. It forwards the
        // adapter the click came from.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            onItemClick(adapter, view1, position);
        });

        recyclerView.setAdapter(adapter);

        refreshLayout.setDisableWhenAnotherDirectionMove(true);
        refreshLayout.setFooterView(new CustomHorizontalFooter(context));
        // This loading-more callback is the only listener set, so a pull at the end of the strip
        // opens the full media list rather than fetching more items.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onLoadingMore() {
                super.onLoadingMore();

                Intent intent = new Intent(context, MediaListActivity.class);
                context.startActivity(intent);
                // Completing right after starting the activity lets the strip spring back without
                // waiting for any data.
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * This assumes every adapter item is a MediaData. The item travels to MediaInfoActivity under
     * the "mediaData" extra key.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MediaData mediaData = (MediaData) adapter.getItem(position);
        Intent intent = new Intent(context, MediaInfoActivity.class);
        intent.putExtra("mediaData", mediaData);
        context.startActivity(intent);
    }

    /**
     * A null or empty list hides the whole header and leaves the adapter's previous items in
     * place. A non-empty list makes it visible again and replaces the items.
     */
    public void setData(List<MediaData> data) {
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        adapter.setList(data);
    }
}
