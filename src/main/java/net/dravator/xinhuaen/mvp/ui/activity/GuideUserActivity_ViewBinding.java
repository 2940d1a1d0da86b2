/*
 * Fills GuideUserActivity's five view fields, including the two guide animation views, from the
 * layout, and clears them again on unbind. The fields are set in the constructor, so the activity
 * can use them only after this binder has been created. unbind nulls them and drops the activity
 * reference.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.GuideAnimView;
import net.dravator.xinhuaen.mvp.ui.view.GuideAnimViewOne;

public class GuideUserActivity_ViewBinding implements Unbinder {
    private GuideUserActivity target;

    @UiThread
    public GuideUserActivity_ViewBinding(GuideUserActivity target) {
        // Searches from the decor view, which holds the content set from the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideUserActivity_ViewBinding(GuideUserActivity target, View source) {
        this.target = target;

        target.llHintSexLine = Utils.findRequiredViewAsType(source, R.id.ll_hintSexLine, "field 'llHintSexLine'", RelativeLayout.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next_interest, "field 'tvNext'", TextView.class);
        target.tvLineHint = Utils.findRequiredViewAsType(source, R.id.tv_lineHint, "field 'tvLineHint'", TextView.class);
        // Each lookup throws if the id is missing or if its view is not the requested class, such
        // as GuideAnimViewOne here.
        target.guideAnimViewOne = Utils.findRequiredViewAsType(source, R.id.gudieAnimViewOne, "field 'guideAnimViewOne'", GuideAnimViewOne.class);
        target.guideAnimView = Utils.findRequiredViewAsType(source, R.id.gudieAnimView, "field 'guideAnimView'", GuideAnimView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideUserActivity target = this.target;
        // Throws on a second call, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llHintSexLine = null;
        target.tvNext = null;
        target.tvLineHint = null;
        target.guideAnimViewOne = null;
        target.guideAnimView = null;
    }
}
