/*
 * Assigns the activity's seven bound view fields from a root view and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as that root. Each lookup throws if
 * the id is missing or the view has the wrong type, so the layout must contain all seven ids.
 */
package net.dravator.xinhuaen.mvp.ui.ar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.insightar.NEArView;
import com.dravator.xinhuanews.R;

public class ArInSightActivity_ViewBinding implements Unbinder {
  private ArInSightActivity target;

  @UiThread
  public ArInSightActivity_ViewBinding(ArInSightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArInSightActivity_ViewBinding(ArInSightActivity target, View source) {
    this.target = target;

    // The quoted field names appear in the exception message when a lookup fails.
    target.rlScanStartLayout = Utils.findRequiredView(source, R.id.rlScanStartLayout, "field 'rlScanStartLayout'");
    target.tvDownloadResourceProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'tvDownloadResourceProgress'", TextView.class);
    target.ivHelpOrFlash = Utils.findRequiredViewAsType(source, R.id.ivHelpOrFlash, "field 'ivHelpOrFlash'", ImageView.class);
    target.mReturnIV = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mReturnIV'", ImageView.class);
    target.ivDownloadResourceProgress = Utils.findRequiredViewAsType(source, R.id.ivdownload, "field 'ivDownloadResourceProgress'", ImageView.class);
    target.mDownloadResourceLayout = Utils.findRequiredViewAsType(source, R.id.download_material_progress_layout, "field 'mDownloadResourceLayout'", LinearLayout.class);
    target.mInsightArView = Utils.findRequiredViewAsType(source, R.id.neArView, "field 'mInsightArView'", NEArView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArInSightActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the activity's references to the bound views.
    target.rlScanStartLayout = null;
    target.tvDownloadResourceProgress = null;
    target.ivHelpOrFlash = null;
    target.mReturnIV = null;
    target.ivDownloadResourceProgress = null;
    target.mDownloadResourceLayout = null;
    target.mInsightArView = null;
  }
}
