/*
 * Sets up the global EmptyViewHelper builder with loading, no-data, error and no-network
 * callbacks. It then wraps a content view sitting in a FrameLayout and switches the helper between
 * states. The helper's LoadLayout takes the content's place in the parent, and each state shown
 * makes the content INVISIBLE and puts that state's view into the layer. showContent makes the
 * content visible again. Clicks on the error view reach the reload listener, while clicks on the
 * loading view do not.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.ErrorCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.LoadingCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.NetErrorCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.LoadLayout;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp.EmptyViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The helper puts a state layer where the content was; each state shows its own view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmptyViewHelperTest {

    @Test
    public void statesReplaceTheContentAndRetryReachesTheListener() {
        // Set before the helper below is built, whose state views come from these callbacks.
        EmptyViewHelper.globalBuilder().setLoadingCallback(new LoadingCallback())
                .setNoDataCallback(new EmptyCallback()).setErrorCallback(new ErrorCallback())
                .setNoNetworkCallback(new NetErrorCallback()).setDefaultType(4).apply();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        parent.addView(content);
        // An array, so the lambda can change the count.
        int[] retries = {0};

        EmptyViewHelper helper = EmptyViewHelper.builder().setContext(content).setOnReloadListener(v -> retries[0]++).build();
        LoadLayout layer = helper.getLoadLayout();
        // The layer sits at index 0, where the content was added, and the content stays visible
        // until a state is shown.
        assertEquals(layer, parent.getChildAt(0));
        assertEquals(View.VISIBLE, content.getVisibility());

        helper.showNoData("Nothing here");
        assertEquals(View.INVISIBLE, content.getVisibility());
        // showNoData writes its message into the no-data view's text.
        TextView noData = layer.findViewById(R.id.tvEmptyNoData);
        assertEquals("Nothing here", noData.getText().toString());

        helper.showError();
        ((View) layer.findViewById(R.id.tvEmptyError).getParent()).performClick();
        // The click went to the parent of the error text, and it reached the reload listener once.
        assertEquals(1, retries[0]);
        // Only the current state's view is in the layer, so the no-data view is gone after
        // showError.
        assertEquals(null, layer.findViewById(R.id.tvEmptyNoData));

        helper.showLoading();
        ((View) layer.findViewById(R.id.tvEmptyLoading).getParent()).performClick();
        // Still 1: a click on the loading view does not reload.
        assertEquals(1, retries[0]);

        helper.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
