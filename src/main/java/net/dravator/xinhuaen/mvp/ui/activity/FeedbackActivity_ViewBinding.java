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

/**
 * Binds FeedbackActivity's view fields from its layout. unbind() nulls them again so the activity
 * no longer holds its views after teardown.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // With no source view, lookups search the whole window decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.img_goBack = Utils.findRequiredViewAsType(source, R.id.img_fb_goback, "field 'img_goBack'", ImageView.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_fb_submit, "field 'tv_submit'", TextView.class);
        target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", EditText.class);
        target.tv_fontCount = Utils.findRequiredViewAsType(source, R.id.tv_fontConut, "field 'tv_fontCount'", TextView.class);

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // These four are bound as plain View, so the layout may use any view type for them.
        target.ll = Utils.findRequiredView(source, R.id.ll, "field 'll'");
        target.rl = Utils.findRequiredView(source, R.id.rl, "field 'rl'");
        target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
        target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");

    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any second unbind() hit the check above and
        // throw.
        this.target = null;

        target.img_goBack = null;
        target.tv_submit = null;
        target.et_feedback = null;
        target.tv_fontCount = null;

        target.tv_title = null;
        target.ll = null;
        target.rl = null;
        target.v_placeholder = null;
        target.v_line = null;

    }
}
