/*
 * Shows a paged list of saved news for one bookmark id and lets the user remove items from it.
 * initArguments reads the id that newInstance stored. initData, onRefresh, onLoadMore and
 * onRetryLoad all request the base class's current page through loadBookmarks, and the presenter
 * answers through showUserCollections, which replaces or appends rows and sets hasData for
 * hideLoading. A delete tap opens a confirm dialog, then calls BookmarkHelper.addBookmark with the
 * item's fields, and the row is dropped only when the callback reports success.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.adapter.ItemChildClickListener;

import app.contract.UserCollectionContract;

import java.util.ArrayList;

import net.dravator.core.R;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.UserCollectionResult;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.xinhuaen.di.component.ListFragmentComponent;
import net.dravator.xinhuaen.di.module.ParserModule;
import net.dravator.xinhuaen.mvp.presenter.CollectionPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.SwipeRelatedNewsAdapter;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ConfirmDialogFragment;

public class SavedNewsFragment extends BaseListFragment<CollectionPresenter> implements UserCollectionContract.UserCollectionView, ItemChildClickListener {
    /**
     * Sent with every page request and with every removal, so the list and the deletes act on the
     * same bookmark.
     */
    private String bookmarkId;
    /**
     * Written only by showUserCollections: true after a response with items, false after a later
     * page comes back empty.
     */
    private boolean hasData = false;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadBookmarks();
    }

    /**
     * The empty view appears only when the removal leaves no rows; removing position 0 from a
     * one-row list leaves a count of 0 and shows it.
     */
    private void removeItem(int position) {
        adapter.remove(position);
        int count = adapter.getItemCount();
        if (count == 0) {
            emptyView.showNoData();
        }
    }

    /**
     * The current page and bookmarkId go to the presenter, whose answer arrives in
     * showUserCollections.
     */
    private void loadBookmarks() {
        presenter.loadCollections(page, bookmarkId);
    }

    @Override
    protected void onRetryLoad() {
        loadBookmarks();
    }

    /**
     * Runs as the Kotlin callback of the removal request. position is the index captured when the
     * delete tap happened.
     */
    private kotlin.Unit onRemoveResult(int position, Boolean success) {
        if (success) {
            removeItem(position);
        }
        return null;
    }

    /**
     * A null item at the confirmed position ends the call without a request. Otherwise the item's
     * id, show type and content type go out together with bookmarkId.
     */
    private void removeBookmark(BaseQuickAdapter baseAdapter, int position) {
        NewsData data = (NewsData) baseAdapter.getItem(position);
        if (data == null) {
            return;
        }
        BookmarkHelper.INSTANCE.addBookmark(data.getIdSafe(), data.getShowTypeSafe(),
                data.getContentTypeSafe(), bookmarkId, v -> onRemoveResult(position, v));
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void onEvent(Object data) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Injects this fragment's dependencies from the app component, with a ParserModule built
        // around this view.
        ListFragmentComponent.builder()
                .setDependency(appComponent)
                .module(new ParserModule(this))
                .build().inject(this);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter is kept in the inherited field as well as returned; removeItem and
        // showUserCollections work through that field.
        adapter = new SwipeRelatedNewsAdapter(context);
        adapter.setOnItemChildClickListener(this);
        ((SwipeRelatedNewsAdapter) adapter).setVideoPlayTag(getPlayTag());
        return adapter;
    }

    public static SavedNewsFragment newInstance(String bookmarkId) {
        SavedNewsFragment fragment = new SavedNewsFragment();
        Bundle args = new Bundle();
        args.putString("bookmarkId", bookmarkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadBookmarks();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Three outcomes each get their own refreshLayout call: a pull refresh, the last
     * response brought items, or a later page came back empty. An empty first page leaves hasData
     * at its previous value.
     */
    @Override
    public void hideLoading() {
        if (pullRefresh)
            refreshLayout.finishRefresh();
        else {
            if (hasData) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter baseAdapter, View view, int position) {
        // Only the delete control reacts, and the removal waits for the dialog's confirm listener,
        // which carries the adapter and position on to removeBookmark.
        if (view.getId() == R.id.rl_delete) {
            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
            confirmDialogFragment.setCancelText(context.getString(net.dravator.xinhuaen.R.string.cancel));
            confirmDialogFragment.setConfirmText(context.getString(net.dravator.xinhuaen.R.string.remove_btn));

            confirmDialogFragment.setContentText(context.getString(net.dravator.xinhuaen.R.string.remove_bookmark));
            confirmDialogFragment.setListener(() -> removeBookmark(baseAdapter, position));
            confirmDialogFragment.show(getChildFragmentManager(), SavedNewsFragment.class.getSimpleName());
        }
    }

    @Override
    protected String getPlayTag() {
        return "MySavedNewsFragment";
    }

    @Override
    public void setLoadingState(boolean loading) {
        // The flag is handed unchanged to the base class's load-error display.
        showLoadError(loading);
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // The key must match newInstance. Without arguments, bookmarkId stays null and is passed
        // as is to loadCollections and addBookmark.
        if (arguments != null) {
            bookmarkId = arguments.getString("bookmarkId");
        }
        super.initArguments(arguments);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load, made after the base class's data setup has run.
        loadBookmarks();
    }

    @Override
    public void showUserCollections(boolean isLoadMore, UserCollectionResult userCollectionResult) {
        // Any empty view from an earlier response is hidden first, so each response decides on its
        // own whether it shows.
        hideEmptyView();
        // A null result, null data and an empty list are treated alike. On page 1 the list is
        // cleared before the empty view shows. On later pages the rows stay and only hasData
        // drops, which hideLoading reads.
        if (userCollectionResult == null || null == userCollectionResult.data || userCollectionResult.data.isEmpty()) {
            if (page == 1) {
                adapter.replaceData(new ArrayList<>());
                showEmptyCollections();
            } else {
                hasData = false;
            }

        } else {
            // isLoadMore picks the mode: a refresh with 10 items replaces the rows, and a
            // load-more with 10 adds them after the existing ones.
            hasData = true;
            if (isLoadMore) {
                adapter.addData(userCollectionResult.data);
            } else {
                adapter.replaceData(userCollectionResult.data);
            }

        }
    }

    @Override
    public void showEmptyCollections() {
        // Whether the empty view appears is decided by the base class's showEmptyIfNoData.
        showEmptyIfNoData();
    }
}
