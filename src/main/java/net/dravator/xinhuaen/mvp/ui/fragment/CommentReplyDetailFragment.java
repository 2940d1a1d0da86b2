/*
 * Shows one comment reply in a refreshable list and lets the user either open the news article it
 * belongs to or answer it from an input bar over the list. A child click on a list item stores the
 * news id, and for the reply button also the reply id and nickname, then asks the presenter to
 * load that news detail. The presenter answers through onNewsDetailLoaded, which opens the article
 * or shows the input. Sending goes to presenter.sendReply, and the result comes back to
 * onCommentSent. Empty and error states are drawn by an empty layout on rlEmptyRoot, but only
 * while the adapter holds no items.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.xinhuasdk.base.fragment.HBaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.AppConstants;
import net.dravator.xinhuaen.app.utils.KeyboardUtils;
import net.dravator.xinhuaen.app.utils.NewsDataConverter;
import net.dravator.xinhuaen.app.utils.JsonRequestHelper;
import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.NewsNavigator;
import net.dravator.xinhuaen.app.utils.NewsStatistics;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.di.component.CommentReplyComponent;
import net.dravator.xinhuaen.di.module.CommentReplyModule;
import net.dravator.xinhuaen.mvp.model.entity.CommentReplyData;
import net.dravator.xinhuaen.mvp.model.entity.NewDetailData;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.mvp.presenter.CommentReplyPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentReplyAdapter;
import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;
import net.dravator.xinhuaen.mvp.ui.view.KeyboardHelper;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;
import net.dravator.xinhuaen.mvp.ui.view.dialog.DialogUtils;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayout;
import net.dravator.xinhuaen.mvp.ui.view.emptyview.EmptyLayoutBuilder;

import state.PageState;

import contract.CommentReplyContract;

/**
 * Comment Reply Detail Fragment
 */
public class CommentReplyDetailFragment extends HBaseRecyclerFragment<CommentReplyPresenter> implements CommentReplyContract.View, com.chad.library.adapter.base.listener.OnItemChildClickListener, KeyboardHelper.OnKeyboardListener{
    @BindView(com.dravator.xinhuanews.R.id.rlEmptyRoot)
    RelativeLayout rlEmptyRoot;

    @BindView(com.dravator.xinhuanews.R.id.rl_root_parent)
    RelativeLayout rlRoot;

    @BindView(com.dravator.xinhuanews.R.id.include_comment)
    CommentBottomView mCommentView;

    @BindView(com.dravator.xinhuanews.R.id.flCommentWrapper)
    FrameLayout mFlCommentWrapper;

    /**
     * Reports keyboard show and hide to onKeyboardChanged so the input overlay can close together
     * with the keyboard.
     */
    private KeyboardHelper keyboardHelper;

    /**
     * Defaults to false; finishRefresh and updateFooterText read it to choose the footer's final
     * state and text.
     */
    private boolean hasMoreData;
    private EmptyLayout emptyLayout;
    /**
     * Overwritten on every handled item click; sendReply, the statistics record and the integral
     * post all use it.
     */
    private long newsId;
    /**
     * Set only by a click on the reply button, so it keeps the last replied item until another
     * reply click.
     */
    private long replyId;
    /**
     * Copied from the loaded detail only when the input is about to be shown, then passed to
     * NewsStatistics.record after a successful send.
     */
    private int showType;
    private int contentType;
    private String replyUserNick;
    /**
     * The single item this screen shows, restored by initBundle under the key newInstance writes.
     */
    private CommentReplyData replyData;

    private void initEmptyLayout() {
        // The loading image follows the current theme, and retry goes through onEmptyRetryClick.
        XhmmEmptyLayout empty = new EmptyLayoutBuilder.Builder(mContext)
                .setLoadingText(com.dravator.xinhuanews.R.string.tips_empty_layout_loading_txt)
                .setEmptyText(com.dravator.xinhuanews.R.string.tips_empty_layout_no_data)
                .setErrorText(com.dravator.xinhuanews.R.string.tips_empty_layout_net_error)
                .setErrorImage(com.dravator.xinhuanews.R.mipmap.ic_load_fail)
                .setEmptyImage(com.dravator.xinhuanews.R.mipmap.ic_data_empty)
                .setLoadingImage(ThemeUtils.isLightMode() ? com.dravator.xinhuanews.R.drawable.ic_first_loading : com.dravator.xinhuanews.R.drawable.ic_first_loading_dark)
                .setCanRetry(true)
                .setOnRetryListener(view -> onEmptyRetryClick(view))
                .build();
        empty.attachTo(rlEmptyRoot);
        emptyLayout = empty;
    }

    private void initLoadMoreFooter(){
        ListRefreshFooter refreshFooter = new ListRefreshFooter(getContext());
        // The footer asks updateFooterText for its hint text after each load attempt.
        refreshFooter.setmOnHintLoadMore((loadSuccess, tv_textFoot) -> updateFooterText(loadSuccess, tv_textFoot));
        // Auto load-more is off, so loading more starts only from an explicit pull on the footer.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setRefreshFooter(refreshFooter);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void initRefreshHeader() {
        ListRefreshHeader refreshHeader = new ListRefreshHeader(getContext());
        mRefreshLayout.setRefreshHeader(refreshHeader);
        mRefreshLayout.setHeaderHeight(80f);
    }

    private void onEmptyRetryClick(View view) {
        refreshData();
    }

    private void onCommentWrapperClick(View view){
        // Tapping the dim wrapper outside the input closes the keyboard first, using the wrapper's
        // window token, and then hides both input views.
        KeyboardUtils.getInstance().hideKeyboard(getActivity(), mFlCommentWrapper.getWindowToken());
        mCommentView.setVisibility(View.GONE);
        mFlCommentWrapper.setVisibility(View.GONE);
    }

    private void refreshData() {
        ClickUtils.isFastClick();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new CommentReplyAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public static CommentReplyDetailFragment newInstance(CommentReplyData replyData) {
        CommentReplyDetailFragment fragment = new CommentReplyDetailFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initBundle reads, or replyData stays null and the empty state
        // is shown.
        bundle.putParcelable("KEY_COMMENT_REPLY_DATA", replyData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle saveInstanceState) {
        // With a null bundle replyData keeps its current value, which is null for a fresh
        // instance.
        if (saveInstanceState != null) {
            replyData = saveInstanceState.getParcelable("KEY_COMMENT_REPLY_DATA");
        }
        super.initBundle(saveInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // emptyLayout must already be built by initEmptyLayout in initView; otherwise hide()
        // throws a NullPointerException. The one item is wrapped in a list because replaceData
        // swaps the adapter's whole content.
        if (replyData != null) {
            emptyLayout.hide();
            List<CommentReplyData> list = new ArrayList<>();
            list.add(replyData);
            mAdapter.replaceData(list);
        }else {
            showEmpty();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, ThemeUtils.isLightMode() ? com.dravator.xinhuanews.R.color.bg_main_normal : com.dravator.xinhuanews.R.color.bg_main_dark));
        //Init header and footer
        initRefreshHeader();
        initLoadMoreFooter();
        setPageState(PageState.NONE);
        // Routes clicks on item children such as the article block and the reply button to
        // onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);

        //Init empty layout
        initEmptyLayout();

        keyboardHelper = new KeyboardHelper(getActivity());
        keyboardHelper.setOnKeyboardListener(this);
        mFlCommentWrapper.setOnClickListener(view -> onCommentWrapperClick(view));
        mCommentView.setOnCommentSendListener(() -> sendComment());
    }

    private void sendComment(){
        String textContent = mCommentView.getEditText();
        // The check runs on the trimmed text, so input of only spaces counts as empty, but the
        // untrimmed text is what is sent.
        if (!TextUtils.isEmpty(textContent.trim())) {
            mPresenter.sendReply(newsId, replyId, textContent, 1);
        } else {
            showMessage(getResources().getString(com.dravator.xinhuanews.R.string.comment_content_no_null));
        }
    }

    private void showCommentInput(){
        // Old text is cleared and the views are made visible before showKeyboard, so the keyboard
        // opens on a shown, empty input that ends with the nickname of the person being replied
        // to.
        mCommentView.clearText();
        mFlCommentWrapper.setVisibility(View.VISIBLE);
        mCommentView.setVisibility(View.VISIBLE);
        mCommentView.setStuffixName(replyUserNick);
        mCommentView.showKeyboard();
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the component with this fragment as the view given to the module, then injects
        // the fragment's dependencies.
        CommentReplyComponent.builder()
                .appComponent(appComponent)
                .module(new CommentReplyModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are dropped, so a send result with no message shows nothing.
        if (!TextUtils.isEmpty(msg))
            DialogUtils.showMessage(msg);
    }

    @Override
    public void setData(Object object) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void launchActivity(Intent intent) {
    }

    @Override
    public void onNewsDetailLoaded(NewDetailData data, boolean needComment) {
        // In the comment path a null detail still opens the input, but showType and contentType
        // keep their earlier values.
        if (needComment) {
            if (data != null) {
                showType = data.showType;
                contentType = data.contentType;
            }
            showCommentInput();
        } else {
            if (data == null)
                return;
            // The current activity's simple class name is passed into the converted NewsData along
            // with the detail.
            Class clz = requireActivity().getClass();
            NewsData newsData = NewsDataConverter.toNewsData(data, clz.getSimpleName());
            NewsNavigator.getInstance().openNews(mContext, newsData);
        }
    }

    protected void updateFooterText(boolean loadSuccess, TextView tv_textFoot){
        // A failed load always shows the failure text; after a successful load the text depends on
        // hasMoreData.
        if (loadSuccess) {
            if (hasMoreData) {
                tv_textFoot.setText(ListRefreshFooter.TEXT_NO_MORE);
            } else {
                tv_textFoot.setText(ListRefreshFooter.TEXT_LOAD_MORE);
            }
        } else {
            tv_textFoot.setText(ListRefreshFooter.TEXT_LOAD_FAILED);
        }
    }

    @Override
    public void onCommentSent(boolean success, String msg) {
        // The message is shown whether or not the send succeeded; input reset, statistics and the
        // integral post run only on success.
        showMessage(msg);
        if (success) {
            mCommentView.reset(requireActivity());
            NewsStatistics.record(newsId, replyId, showType, contentType);
            //评论成功后调用积分接口
            JsonRequestHelper.getInstance().post("userAction/integral", String.valueOf(newsId), AppConstants.APP_TYPE, replyId);
        }
    }

    @Override
    public void showEmpty() {
        // When items are already listed they stay visible, and nothing happens here.
        if (mAdapter.getItemCount() == 0) {
            emptyLayout.showEmpty();
        }
    }

    @Override
    public void showError() {
        if (mAdapter.getItemCount() == 0) {
            emptyLayout.showError();
        }else {
            // With items on screen a network failure shows only a dialog message, so the list is
            // not replaced by the error view.
            DialogUtils.showMessage(getString(com.dravator.xinhuanews.R.string.netword_error));
        }
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // Closing the keyboard, for example with the back key, also hides the overlay so no input
        // is left open without a keyboard.
        if (!isShow){
            mFlCommentWrapper.setVisibility(View.GONE);
            mCommentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishRefresh() {
        // Worked case: isRefresh false and hasMoreData false ends the load as "no more data";
        // isRefresh true always ends the pull-down refresh, whatever hasMoreData holds.
        if (!hasMoreData && !isRefresh) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated taps within the fast-click window are ignored, so a double tap loads the detail
        // only once.
        if (ClickUtils.isFastClick()) {
            return;
        }
        CommentReplyData data = (CommentReplyData) adapter.getItem(position);
        if (data ==null){
            return;
        }
        // newsId is updated for any child click, but only the article block and the reply button
        // go on to load a detail.
        newsId = data.getNewsId();
        if (view.getId() == com.dravator.xinhuanews.R.id.ll_article) {
            // false asks for the article to be opened; the reply branch passes true so the input
            // is shown instead.
            mPresenter.loadNewsDetail(newsId, false);
        }else if (view.getId() == com.dravator.xinhuanews.R.id.tv_reply) {
            replyId = data.getId();
            replyUserNick = data.getUserNick();
            mPresenter.loadNewsDetail(newsId, true);
        }
    }
}
