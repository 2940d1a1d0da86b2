/*
 * An MVP pair whose model and view add nothing to MvpModel and MvpView, for screens needing
 * neither.
 */
package app.contract;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

/**
 * 空的MVP契约
 */
public interface PlaceholderContract {

    interface PlaceholderView extends MvpView {
    }

    interface PlaceholderModel extends MvpModel {
    }
}
