/*
 * Connects FeedbackActivity's view fields to the views in its layout and later clears them. The
 * constructor looks up each view by id inside a source view and writes it into the activity's
 * field, so those fields are filled only after construction. unbind sets the same nine fields back
 * to null and forgets the activity.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        // Each typed lookup throws an exception naming the quoted field if the id is missing or
        // the view is of another class.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.img_fb_goback, "field 'backButton'", ImageView.class);
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.tv_fb_submit, "field 'submitButton'", TextView.class);
        target.feedbackInput = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'feedbackInput'", EditText.class);
        target.fontCountView = Utils.findRequiredViewAsType(source, R.id.tv_fontConut, "field 'fontCountView'", TextView.class);

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        // These four fields are kept as plain View, so any view class with the id is accepted.
        target.topBar = Utils.findRequiredView(source, R.id.ll, "field 'topBar'");
        target.contentLayout = Utils.findRequiredView(source, R.id.rl, "field 'contentLayout'");
        target.placeholderView = Utils.findRequiredView(source, R.id.v_placeholder, "field 'placeholderView'");
        target.dividerLine = Utils.findRequiredView(source, R.id.v_line, "field 'dividerLine'");

    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        // A second unbind call throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.submitButton = null;
        target.feedbackInput = null;
        target.fontCountView = null;

        target.titleView = null;
        target.topBar = null;
        target.contentLayout = null;
        target.placeholderView = null;
        target.dividerLine = null;

    }
}
