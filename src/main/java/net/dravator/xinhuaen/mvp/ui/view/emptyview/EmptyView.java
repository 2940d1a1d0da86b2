/*
 * Contract for a placeholder view that sits over content and switches between hidden, first-load,
 * loading, no-data, network-error and HTML message states; setErrorType takes one of the STATUS
 * constants and getViewStatus reports the current one.
 */
package net.dravator.xinhuaen.mvp.ui.view.emptyview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface EmptyView {
    int STATUS_RESULT = 0x0001;
    int STATUS_LOADING = 0x0002;
    int STATUS_ERROR = 0x0003;
    int STATUS_EMPTY = 0x0004;
    int STATUS_CONTENT = 0x0005;
    int STATUS_TEXT = 0x0006;
    int STATUS_HIDDEN = 0x0007;

    boolean attachTo(ViewGroup viewGroup);

    void hide();

    void showLoading();

    void showNoData();

    void showNetError();

    void showFirstLoading();

    EmptyView applyBuilder(EmptyLayoutConfig.Builder builder);

    void showHtmlMessage(String htmlMessage);

    int getViewStatus();

    @NonNull
    View getView();

    void setErrorType(int errorType);

}
