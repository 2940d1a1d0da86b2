/*
 * Bottom-sheet dialog that saves one news item into a bookmark folder the user picks. When the
 * content view is set up it sizes the list, binds the adapter to the shared bookmarks list and
 * fetches the folders from NewsService. Tapping a row sends a collect request with that row's id.
 * On success it notifies the listener, adds points, logs the event and closes. The "new" button
 * opens a BookmarkDialog; saving there creates the folder on the server and reloads the list.
 * Every request runs on the io scheduler and delivers on the main thread, so changes to the list
 * and adapter happen on the UI thread.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.xinhuaen.R;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.CollectParam;
import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.BookmarkHelper;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.InputMethodHelper;
import net.dravator.xinhuaen.mvp.ui.adapter.FavoriteListAdapter;

//收藏，列表的弹窗样式

public class CollectNewsDialog extends BaseBottomDialog {

    private final long newsId;
    private final int contentType;
    private final int showType;
    /**
     * Backing list for the adapter, rebuilt in place by loadBookmarks; an adapter position indexes
     * straight into it, so the Default entry is always position 0.
     */
    private final List<BookmarkBean> bookmarks = new ArrayList();
    /**
     * Holds ThemeUtils.isLightPattern() as read once in the constructor; when true, the background
     * uses bg_main_normal and the texts use black.
     */
    private final boolean isDark;
    private FavoriteListAdapter bookmarkAdapter;
    /**
     * Optional; when it is null, a successful save only shows a toast and closes the dialog.
     */
    private OnSavedListener listener;


    public CollectNewsDialog(long newsId,int contentType,int showType) {
        this.newsId = newsId;
        this.contentType = contentType;
        this.showType = showType;
        this.isDark = ThemeUtils.isLightPattern();
    }


    /**
     * Sends docType 1 and operateType 0 with the tapped row's id; for the Default row that id is
     * the empty string.
     */
    private void collectNews(String bookmarkId) {
        EnApp.getInstance().getAppComponent()
                .getServiceProvider()
                .getService(NewsService.class)
                .collectNews(new CollectParam().newsId(newsId).docType(1).operateType(0).bookmarkId(bookmarkId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<Boolean>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }


                    @Override
                    public void onNext(@NonNull BaseResult<Boolean> booleanBaseResult) {
                        // On success the steps run in this order: listener callback, toast, points
                        // for SAVE_STORY, event log. The dismiss below runs for both success and
                        // failure.
                        if (booleanBaseResult.isSuccess()) {
                            if (listener != null) {
                                listener.onSaved();
                            }

                            showToast("Success");
                            //成功后添加积分
                            IntegralHelper.INSTANCE.addIntegral(String.valueOf(newsId),IntegralEventType.SAVE_STORY);
                            //上报埋点
                            AliLogReporter.logCollect(newsId,contentType,showType);
                        } else {
                            showToast("Failed");
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error shows the comment_fail text but leaves the dialog
                        // open, whereas any onNext result closes it.
                        e.printStackTrace();
                        showToast(EnApp.getInstance().getString(net.dravator.dao.R.string.comment_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void loadBookmarks() {
        // The list is cleared and Default is re-added before each fetch, so a reload after
        // creating a folder does not duplicate entries. If the fetch returns no data, Default is
        // the only entry.
        bookmarks.clear();
        bookmarks.add(new BookmarkBean("", "Default"));
        EnApp.getInstance().getAppComponent()
                .getServiceProvider()
                .getService(NewsService.class)
                .getBookmarks(new BaseCommParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<BookmarkBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult<List<BookmarkBean>> listBaseResult) {
                        if (listBaseResult.getData() != null) {
                            bookmarks.addAll(listBaseResult.getData());
                            // Uses bookmarkAdapter, so this call must come after initContentView
                            // has created the adapter; initContentView starts the first load only
                            // after setting it.
                            bookmarkAdapter.replaceData(bookmarks);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed here, so the list keeps whatever entries it
                        // already holds.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onBookmarkItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns early if the adapter yields no item for the position.
        BookmarkBean item = bookmarkAdapter.getItem(position);
        if (item == null) return;
        collectNews(item.getId());
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Receives the name typed into the BookmarkDialog; the name is the only field set on the
     * request.
     */
    private void createBookmark(String name) {
        SaveBookmarkParam saveBookmarkParam = new SaveBookmarkParam();
        saveBookmarkParam.name = name;
        saveBookmark(saveBookmarkParam);
    }

    private void hideKeyboard() {
        //隐藏软键盘
        InputMethodHelper.getInstance().hideSoftInput(context, contentView.getWindowToken());
    }

    private void onCreateDialogDismissed(DialogInterface dialog) {
        // Posts hideKeyboard on contentView's queue with a 200 ms delay instead of calling it at
        // once when the child dialog is dismissed.
        contentView.postDelayed(this::hideKeyboard, 200);
    }

    private void showCreateDialog(View v) {

        // The BookmarkDialog gets a title, an empty string and a prompt line.
        BookmarkDialog createDialog = new BookmarkDialog("Create a New Favorite", "",
                "Please enter a name for the new favorite");

        createDialog.setOnSaveListener(this::createBookmark);
        createDialog.setOnDismissListener(this::onCreateDialogDismissed);
        // Shown through the child fragment manager, so it is managed under this dialog.
        createDialog.showDialog(getChildFragmentManager());
    }

    private void saveBookmark(SaveBookmarkParam saveBookmarkParam) {
        EnApp.getInstance().getAppComponent()
                .getServiceProvider()
                .getService(NewsService.class)
                .saveBookmark(saveBookmarkParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResult listBaseResult) {
                        // After a successful save the folder list is fetched again and the pending
                        // flag is stored. A failed save is ignored without a message.
                        if (listBaseResult.isSuccess()) {
                            loadBookmarks();
                            // 标记有添加收藏夹操作
                            BookmarkHelper.INSTANCE.savePendingBookmarkFlag();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void setListener(OnSavedListener listener) {
        this.listener = listener;
    }

    public void showToast(String toast) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(toast)) ToastHelper.showToast(toast);
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.bg_main_dark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_collect_news;
    }

    @Override
    protected void initContentView(Bundle bundle) {
        super.initContentView(bundle);

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list is fixed at a quarter of the screen height, truncated to int; for example, 2400
        // px gives 600 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.25);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        tv_title.setTextColor(ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_cccccc));
        tv_cancel.setTextColor(ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.black : net.dravator.core.R.color.color_cccccc));
        bookmarkAdapter = new FavoriteListAdapter(bookmarks);

        bookmarkAdapter.setOnItemClickListener(this::onBookmarkItemClick);
        recyclerView.setAdapter(bookmarkAdapter);
        // Called only after the adapter is attached, because the response handler writes into
        // bookmarkAdapter.
        loadBookmarks();
        tv_cancel.setOnClickListener(this::onCancelClick);
        contentView.findViewById(R.id.tv_new).setOnClickListener(this::showCreateDialog);
    }

    public interface OnSavedListener {
        void onSaved();
    }
}
