/*
 * Connects CommentReplyDetailFragment's four annotated view fields to views found by id in the
 * given root, checking each view's type, and clears them again in unbind. The constructor must run
 * once the layout is inflated, and unbind may be called only once.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.CommentBottomView;

/**
 * 评论回复
 */
public class CommentReplyDetailFragment_ViewBinding implements Unbinder {
    private CommentReplyDetailFragment target;

    @UiThread
    public CommentReplyDetailFragment_ViewBinding(CommentReplyDetailFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is not in the layout or the view is of another
        // type, so a layout change is caught at bind time.
        target.rlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.rlEmptyRoot, "field 'rlEmptyRoot'", RelativeLayout.class);
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root_parent, "field 'rlRoot'", RelativeLayout.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.include_comment, "field 'mCommentView'", CommentBottomView.class);
        target.mFlCommentWrapper = Utils.findRequiredViewAsType(source, R.id.flCommentWrapper, "field 'mFlCommentWrapper'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentReplyDetailFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding drops its own reference before the fields are cleared, so later calls see it
        // as already unbound.
        this.target = null;

        target.rlEmptyRoot = null;
        target.rlRoot = null;
        target.mCommentView = null;
        target.mFlCommentWrapper = null;
    }
}
