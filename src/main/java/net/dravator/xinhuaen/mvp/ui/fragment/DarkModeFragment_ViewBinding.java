package net.dravator.xinhuaen.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

/**
 * DarkModeFragment
 */
public class DarkModeFragment_ViewBinding implements Unbinder {
    private DarkModeFragment target;

    /**
     * Every lookup is required. A missing view or a wrong type in the layout throws, naming the
     * field in the message.
     */
    @UiThread
    public DarkModeFragment_ViewBinding(DarkModeFragment target, View source) {
        this.target = target;

        target.gback = Utils.findRequiredViewAsType(source, R.id.gback, "field 'gback'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rl_title_part = Utils.findRequiredView(source, R.id.rl_title_part, "field 'rl_title_part'");
        target.v_placeholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'v_placeholder'");
        target.ll = Utils.findRequiredView(source, R.id.ll, "field 'll'");
        target.v_top_line = Utils.findRequiredView(source, R.id.v_top_line, "field 'v_top_line'");
    }

    /**
     * target is cleared first so a second call throws. The fields are nulled so the fragment keeps
     * no views after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        DarkModeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.gback = null;
        target.tv_title = null;
        target.rl_title_part = null;
        target.v_placeholder = null;
        target.ll = null;
        target.v_top_line = null;
    }
}
