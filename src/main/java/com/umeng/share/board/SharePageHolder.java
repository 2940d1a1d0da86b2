/*
 * Carousel page converter that renders one page of share items as a RecyclerView grid and forwards
 * taps to an OnShareItemClick listener, which SharePageBoard sets to itself. For each page the
 * carousel passes in, convert builds a GridLayoutManager whose span count is the row count (at
 * least 1) and a new GridViewAdapter over that page's list. The adapter styles each cell with
 * ShareItemInfo.isUseWork, using the install-check and H5 flags given to the constructor, and
 * picks either the normal or the uninstalled text colour and icon.
 */
package com.umeng.share.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.share.R;
import com.umeng.share.config.ShareItemInfo;
import com.dravator.carousel.CarouselItemConverter;

import app.adapter.ItemClickListener;

import java.util.List;

public class SharePageHolder implements CarouselItemConverter<List<ShareItemInfo>> {
    private Activity mActivity;
    /**
     * Replaced on every convert call, so it holds the adapter of the most recently converted page.
     */
    private GridViewAdapter mAdapter;

    private int mRowCount;
    private boolean mWithInstallCheck;
    private boolean supportH5Action;

    public OnShareItemClick getOnShareItemClick() {
        return onShareItemClick;
    }

    public void setOnShareItemClick(OnShareItemClick onShareItemClick) {
        this.onShareItemClick = onShareItemClick;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public void setRowCount(int mRowCount) {
        this.mRowCount = mRowCount;
    }

    public boolean isSupportH5Action() {
        return supportH5Action;
    }

    public void setSupportH5Action(boolean supportH5Action) {
        this.supportH5Action = supportH5Action;
    }

    public boolean isWithInstallCheck() {
        return mWithInstallCheck;
    }

    public void setWithInstallCheck(boolean withInstallCheck) {
        this.mWithInstallCheck = withInstallCheck;
    }

    private OnShareItemClick onShareItemClick;

    public SharePageHolder(Activity activity, int rowCount, boolean withInstallCheck, boolean supportH5Action) {
        mActivity=activity;
        this.mRowCount = rowCount;
        this.mWithInstallCheck = withInstallCheck;
        this.supportH5Action = supportH5Action;
    }

    @Override
    public int layoutId() {
        return R.layout.umeng_layout_recycler_view;
    }

    @Override
    public void convert(View itemView, List<ShareItemInfo> data) {
        Context context = itemView.getContext();
        RecyclerView rvPage = itemView.findViewById(R.id.recycler_view);
        rvPage.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The row count is used as the number of spans, clamped to at least 1 so the layout
        // manager never gets zero.
        rvPage.setLayoutManager(new GridLayoutManager(context, Math.max(mRowCount, 1)));
        mAdapter = new GridViewAdapter(data);
        mAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // The clicked position is mapped back to its ShareItemInfo; when no listener is
                // set, the tap is ignored.
                ShareItemInfo shareItemInfo = (ShareItemInfo) baseAdapter.getItem(position);
                if (onShareItemClick != null) {
                    onShareItemClick.onShareItemClick(shareItemInfo);
                }
            }
        });
        mAdapter.onAttachedToRecyclerView(rvPage);
        rvPage.setAdapter(mAdapter);
    }

    class GridViewAdapter extends BaseQuickAdapter<ShareItemInfo, BaseViewHolder> {
        public GridViewAdapter() {
            super(R.layout.list_page_item_share);
        }

        public GridViewAdapter(@Nullable List<ShareItemInfo> data) {
            super(R.layout.list_page_item_share, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ShareItemInfo data) {
            TextView textView = holder.getView(R.id.tv_shareGridItem);
            ImageView imageView = holder.getView(R.id.iv_shareIcon);

            textView.setText(data.getShareMediaName());
            if (data.isUseWork(mActivity, mWithInstallCheck, supportH5Action)) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_shareItemText));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_shareUnInstallItemText));

            }
            int resId = 0;
            if (data.isUseWork(mActivity, mWithInstallCheck, supportH5Action)) {
                resId = data.getShareMediaImageRes();
            } else {
                resId = data.getShareMediaUnInstallImageRes();
            }
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
        }


    }
}
