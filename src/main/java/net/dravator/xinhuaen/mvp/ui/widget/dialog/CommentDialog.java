/*
 * Bottom sheet, or a full-height panel at the end edge in landscape, that hosts a CommentFragment
 * listing one news item's comments, plus a button that opens a separate comment input window. The
 * constructor packs the news id and types into the fragment arguments. initContentView adds the
 * fragment once, finding it by tag if it already exists. Opening the input records parentId,
 * replyId and hintText. On submit, the input text goes to the fragment's presenter along with
 * those ids. A soft-keyboard observer swaps the button and bottom padding, and closes the input
 * window when the keyboard hides.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.titlebar.TitleBar;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.CommentEvent;
import net.dravator.xinhuaen.mvp.ui.fragment.CommentFragment;
import net.dravator.xinhuaen.mvp.ui.view.SoftKeyboardObserver;

public class CommentDialog extends BaseBottomDialog implements SoftKeyboardObserver.OnKeyboardChangeListener, View.OnClickListener {

    /**
     * Keys read by CommentFragment.newInstance. They are filled only when the constructor gets a
     * non-null NewsData; otherwise the bundle stays empty and newsId stays 0.
     */
    private final Bundle fragmentArgs = new Bundle();
    private final boolean isDark = ThemeUtils.isLightPattern();
    /**
     * Set by addFragment or found by tag. submitComment casts it to CommentFragment, which is the
     * only fragment type added here.
     */
    private Fragment contentFragment;
    private int contentType;
    private int showType;
    private long newsId;
    /**
     * Both are 0 when the input is opened from the comment button, because onClick passes 0, 0 and
     * "".
     */
    private long parentId;
    private long replyId;
    private String hintText;
    private net.dravator.xinhuaen.mvp.ui.view.CommentDialog commentDialog;
    private RelativeLayout rootLayout;
    private TextView commentButton;

    public CommentDialog(NewsData newsData) {
        if (newsData != null) {
            contentType = newsData.getContentTypeSafe();
            showType = newsData.getShowTypeSafe();
            newsId = newsData.getIdSafe();
            fragmentArgs.putInt("source", 1);
            fragmentArgs.putInt("contentType", contentType);
            fragmentArgs.putInt("showType", showType);
            fragmentArgs.putLong("id", newsId);
            fragmentArgs.putBoolean("isAllowRefresh", true);
        }
    }

    /**
     * 将fragment添加到指定位置
     */
    private void addFragment(int frameId, Fragment fragment, String tag) {
        // Skips the add while the activity is finishing. commitAllowingStateLoss lets the commit
        // go through even after the host state has been saved.
        if (null != fragment && !requireActivity().isFinishing()) {
            contentFragment = fragment;
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(frameId, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    private void initCommentView() {
        rootLayout = contentView.findViewById(R.id.rl);
        commentButton = contentView.findViewById(R.id.tv_comment);
        commentButton.setOnClickListener(this);
        // The observer watches the activity's window and reports keyboard visibility to
        // onKeyboardChanged.
        new SoftKeyboardObserver(requireActivity()).setListener(this);
    }


    private void onCloseClick(View v) {
        dismiss();
    }


    private void onCommentSubmitted(long commentTxtLength, CommentResourceData resourceData) {
        submitComment(commentTxtLength, resourceData);
    }

    private static void showToastStatic(String toast) {
        if (!TextUtils.isEmpty(toast)) ToastHelper.showToast(toast);
    }

    private void logComment() {
        AliLogReporter.logComment(newsId, parentId, showType, contentType);
    }

    /**
     * 提交评论
     */
    private void submitComment(long commentTxtLength, CommentResourceData resourceData) {
        // Nothing can be submitted before showCommentInput has created the input window.
        if (commentDialog == null) return;
        String commentTxt = commentDialog.getContentWithoutPrefix();
        // Text that is empty after trimming is not sent; a "content required" toast appears
        // instead.
        if (!TextUtils.isEmpty(commentTxt.trim())) {
            int source = 1;
            CommentFragment commentFragment = (CommentFragment) contentFragment;
            //评论
            commentFragment.getPresenter().publishComment(newsId, parentId, replyId, hintText, commentTxt, source, commentTxtLength, resourceData);
            // The log entry is written as soon as the publish call is issued, not after the
            // server's answer.
            logComment();
        } else {
            showToast(getResources().getString(R.string.comment_content_no_null));
        }

    }

    public void hideCommentButton() {
        commentButton.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeight) {
        // While the keyboard is up, the padding is removed and the button hidden. When it goes
        // down, 20 dp of bottom padding returns, the button reappears and any open input window is
        // closed.
        if (visible) {
            rootLayout.setPadding(0, 0, 0, 0);
            commentButton.setVisibility(View.GONE);
        } else {
            // 20 dp in pixels; for example, at density 3 this is 60 px.
            int padding = (int) ScreenUtils2.dpToPx(context, 20F);
            rootLayout.setPadding(0, 0, 0, padding);
            commentButton.setVisibility(View.VISIBLE);
            // 键盘收起时关闭评论输入框
            if (commentDialog != null && commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }
    }

    /**
     * Called from outside this class. Each call resets the input, requests comment points for this
     * news and parent id, and posts a CommentEvent only when isCommentEnabled() is false.
     */
    public void onCommentDialogDismissed() {
        if (commentDialog != null) {
            commentDialog.resetInput(requireActivity());
        }

        //评论增加积分
        IntegralHelper.INSTANCE.addCommentIntegral(String.valueOf(newsId),parentId);
        // 刷新评论列表
        if(!EnApp.getInstance().isCommentEnabled()) {
            RxBus.getDefault().post(new CommentEvent());
        }
    }


    /**
     * The reply target is stored before the window shows, so a later submit uses these values. The
     * input window is created on first use and reused afterwards.
     */
    public void showCommentInput(long parentId, long replyId, String hintText) {
        this.parentId = parentId;
        this.replyId = replyId;
        this.hintText = hintText;
        commentButton.setVisibility(View.GONE);
        if (commentDialog == null) {
            commentDialog = new net.dravator.xinhuaen.mvp.ui.view.CommentDialog(context);
            commentDialog.setSubmitListener(this::onCommentSubmitted);
        }
        commentDialog.setReplyUser(hintText);
        commentDialog.show();
        commentDialog.focusInput();
    }

    public void showCommentButton() {
        commentButton.setVisibility(View.VISIBLE);
    }

    public void showToast(String toast) {
        // Runs the toast on the activity's UI thread, so callers on any thread can use it; it
        // needs the dialog to be attached to an activity.
        requireActivity().runOnUiThread(() -> showToastStatic(toast));
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                isDark ? net.dravator.core.R.color.color_fafafa : net.dravator.core.R.color.bg_main_dark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentDialog != null) {
            commentDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            //显示评论输入框
            showCommentInput(0, 0, "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = getDimAmount();
                if (landscape) {
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.gravity = Gravity.END;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) ScreenUtils2.getScreenHeight(context) / 2;
                    layoutParams.gravity = Gravity.BOTTOM;
                }
                window.setAttributes(layoutParams);
            }
        }

    }

    @Override
    protected void initContentView(Bundle bundle) {
        super.initContentView(bundle);

        TitleBar titleBar = contentView.findViewById(R.id.nav_title_bar);
        titleBar.setLeftBtnOnlyImage(R.drawable.pic_comment_close);
        titleBar.setLeftBtnOnClickListen(this::onCloseClick);
        initCommentView();


        contentView.findViewById(R.id.rl).
                setBackgroundResource(ThemeUtils.isLightPattern() ?
                        R.drawable.comment_activity_bg : R.drawable.comment_activity_bg_dark);

        // Looking up by tag first keeps a recreated dialog from adding a second CommentFragment.
        contentFragment = getChildFragmentManager().findFragmentByTag(CommentFragment.class.getName());
        if (contentFragment == null)
            addFragment(R.id.fl_comment, CommentFragment.newInstance(fragmentArgs), CommentFragment.class.getName());
    }
}
