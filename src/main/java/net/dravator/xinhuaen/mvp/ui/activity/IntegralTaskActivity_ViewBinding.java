/*
 * Attaches IntegralTaskActivity's list, back button, level entry text and empty-state layout to
 * their views, and detaches them on unbind. All lookups happen in the constructor. unbind clears
 * the target first, so a repeated call fails instead of nulling the fields twice.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.view.emptyview.XhmmEmptyLayout;

public class IntegralTaskActivity_ViewBinding implements Unbinder {
    private IntegralTaskActivity target;

    @UiThread
    public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target) {
        // Defaults the search root to the window's decor view, so the layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target, View source) {
        this.target = target;

        // The RecyclerView and XhmmEmptyLayout lookups are checked against their classes, so
        // changing either view to another type in the layout fails here at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'recyclerView'", RecyclerView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back, "field 'backButton'", ImageView.class);
        // Field levelEnterButton is filled from id tv_level_enter. The quoted label only names the
        // field in error messages.
        target.levelEnterButton = Utils.findRequiredViewAsType(source, R.id.tv_level_enter, "field 'levelEnterButton'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.xhmmEmptyView, "field 'emptyLayout'", XhmmEmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralTaskActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.backButton = null;
        target.levelEnterButton = null;
        target.emptyLayout = null;
    }
}
