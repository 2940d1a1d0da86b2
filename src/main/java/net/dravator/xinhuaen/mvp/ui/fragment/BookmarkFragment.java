/*
 * Shows the user's bookmark folders in a list headed by a fixed "Default" entry, and lets the user
 * create, rename, delete and drag-reorder them. initViews binds the views, applies light or dark
 * colours and builds the list. initData then asks the presenter to load bookmarks, which come back
 * through showBookmarks. The bookmarks list is shared by the adapter and the drag callback, so it
 * is refilled in place rather than swapped. The presenter's save, error and done callbacks update
 * single rows or reload, and each path that changes data marks the host activity's result as
 * RESULT_OK.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.BaseFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.contract.BookmarkContract;
import app.drag.BookmarkDragCallback;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.di.component.MySavedComponent;
import net.dravator.xinhuaen.di.module.CacheModule;
import net.dravator.xinhuaen.mvp.presenter.BookmarkPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.CollectionAdapter;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.BookmarkDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectionOptionsDialog;

public class BookmarkFragment extends BaseFragment<BookmarkPresenter> implements BookmarkContract.BookmarkView {

    private LinearLayout container;

    private FrameLayout rootLayout;

    private RecyclerView recyclerView;

    private TextView addButton;

    private CollectionAdapter adapter;

    /**
     * The one list instance given to both the adapter and BookmarkDragCallback. Being final, both
     * keep seeing current rows after showBookmarks clears and refills it.
     */
    private final List<BookmarkBean> bookmarks = new ArrayList<>();

    public static BookmarkFragment newInstance() {
        return new BookmarkFragment();
    }

    private void bindViews() {
        container = findViewById(R.id.ll_container);
        rootLayout = findViewById(R.id.fl_root);
        addButton = findViewById(R.id.tv_add);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Only records the result code and does not close the activity, so the caller sees RESULT_OK
     * whenever the activity later finishes.
     */
    private void finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK);
    }

    private void setupList() {
        adapter = new CollectionAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(context)
                .drawable(R.drawable.shape_divider_size_0_5_alpha_6)
                .sizeResId(com.dravator.xinhuasdk.R.dimen.size_0_5)
                .marginResId(com.dravator.xinhuasdk.R.dimen.size_16)
                .showLastDivider()
                .build());
        recyclerView.setAdapter(adapter);

        // The adapter holds bookmarks itself (replaceData then refills it in place), so the drag
        // callback works on the same list, adapter and presenter that back the rows on screen.
        adapter.setNewInstance(bookmarks);
        BookmarkDragCallback callback = new BookmarkDragCallback(bookmarks, adapter, presenter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Only a tap on a row's options icon opens the menu; other child clicks are ignored. A null
     * item returns early before any dialog is built.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BookmarkBean bookmark = (BookmarkBean) adapter.getItem(position);
        if (bookmark == null) {
            return;
        }
        if (view.getId() == R.id.iv_options) {
            CollectionOptionsDialog dialog = new CollectionOptionsDialog();
            dialog.setListener(new BookmarkOptionsCallback(this, bookmark));
            dialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Passes an empty id, unlike the rename path in BookmarkOptionsCallback, which passes the
     * bookmark's own id. showBookmarkMessage answers an empty id with a full reload.
     */
    private void createFavorite(String name) {
        presenter.saveBookmark(name, "");
    }

    private void showCreateDialog(View view) {
        BookmarkDialog dialog = new BookmarkDialog("Create a New Favorite", "", "Favorite name");
        dialog.setOnSaveListener(name -> createFavorite(name));
        dialog.showDialog(getParentFragmentManager());
    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        // The injected presenter is used by initData and setupList, so injection has to happen
        // before either runs.
        MySavedComponent.builder().appComponent(appComponent).module(new CacheModule(this)).build().inject(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showMessage(String text) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(text)) {
            ToastHelper.showToast(text);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onEvent(Object o) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookmark;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        presenter.loadBookmarks();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();

        // The palette is chosen once, here, for the root, the container and the add button's
        // outline.
        boolean isLight = ThemeUtils.isLightPattern();
        rootLayout.setBackgroundColor(ContextCompat.getColor(context,
                isLight ? net.dravator.core.R.color.app_default_bg_color : net.dravator.core.R.color.bg_main_dark));
        container.setBackgroundColor(ContextCompat.getColor(context,
                isLight ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e));

        // Only a stroke is set, giving a 0.5dp outline with no fill colour, so the container
        // colour shows through the button.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke((int) ScreenUtils2.dp2px(context, 0.5f),
                ContextCompat.getColor(context,
                        isLight ? net.dravator.core.R.color.percent10translucentBlack
                                : net.dravator.core.R.color.percent25translucentWhite));
        addButton.setBackground(drawable);

        addButton.setOnClickListener(this::showCreateDialog);
        setupList();
    }

    @Override
    public void showBookmarks(List<BookmarkBean> bookmarkBeans) {
        // The "Default" row has an empty id and is always row 0, followed by the server items. For
        // example, 3 loaded bookmarks give 4 rows.
        bookmarks.clear();
        bookmarks.add(new BookmarkBean("", "Default"));
        bookmarks.addAll(bookmarkBeans);
        adapter.replaceData(bookmarks);
    }

    @Override
    public void showBookmarkMessage(String message, String id) {
        // An empty id triggers a full reload. Otherwise the matching row is renamed in place and
        // only that row is redrawn: id "42" found at row 2 gets message as its name, followed by
        // notifyItemChanged(2). If no row matches, nothing is redrawn, but the result is still
        // set.
        if (TextUtils.isEmpty(id)) {
            presenter.loadBookmarks();
        } else {
            List<BookmarkBean> data = adapter.getData();
            if (!data.isEmpty()) {
                int count = data.size();
                int i = 0;
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    BookmarkBean item = data.get(i);
                    if (TextUtils.equals(id, item.getId())) {
                        item.setName(message);
                        adapter.notifyItemChanged(i);
                        break;
                    }
                    i++;
                }
            }
        }
        finishWithResult();
    }

    @Override
    public void onBookmarkError(String id) {
        // Removes the row whose id matches, and sets the result only when such a row was found. If
        // the id is unknown, the list and the result are left untouched.
        List<BookmarkBean> data = adapter.getData();
        int count = data.size();
        int i = 0;
        while (true) {
            if (i >= count) {
                break;
            }
            if (TextUtils.equals(id, data.get(i).getId())) {
                adapter.remove(i);
                finishWithResult();
                break;
            }
            i++;
        }
    }

    @Override
    public void onBookmarkDone() {
        finishWithResult();
    }
}
