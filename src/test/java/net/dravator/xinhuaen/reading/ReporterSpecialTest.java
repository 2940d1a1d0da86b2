/*
 * Checks the reporters' special reached from story 117's card. One test reads the special's title
 * and first story through the list fragment's private adapter. It then follows the row's reporter
 * to that reporter's home screen, and opens the more-reporters page and fetches its address to
 * read the names it serves. The other test checks that a wide avatar is drawn inside a circle.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterHomeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BaseListFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The reporters' special opened from its card lists the stories its reporters wrote; "more reporters" opens their list page. */
public class ReporterSpecialTest extends VideoScreens {

    @Test
    public void theReportersStoriesAreListedAndMoreOpensTheirListPage() throws Exception {
        ReporterSpecialActivity screen = open(news(117), ReporterSpecialActivity.class);
        assertEquals("Our reporters", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // The list fragment is the first in the manager, and its adapter is read by reflection.
        Object fragment = screen.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> stories = ReflectionHelpers.getField(fragment, "adapter");
        ServedApp.await(() -> stories.getData().size() > 0);
        assertEquals(101L, ((NewsData) stories.getData().get(0)).getIdSafe());
        RecyclerView rows = ((BaseListFragment<?>) fragment).getRecyclerView();
        // The first story row comes after the adapter's header rows, so its position is the header
        // count, for example 1 with a single header.
        ServedApp.await(() -> rows.findViewHolderForAdapterPosition(stories.getHeaderLayoutCount()) != null);
        View first = rows.findViewHolderForAdapterPosition(stories.getHeaderLayoutCount()).itemView;
        assertEquals("Li Wei", ((TextView) first.findViewById(R.id.tv_report_name)).getText().toString()); // the story's reporter
        // Tapping the reporter area on the row opens the reporter's home screen with their id in
        // the intent.
        first.findViewById(R.id.cl_reporter).performClick();
        assertEquals(201L, start(ReporterHomeActivity.class).getIntent().getLongExtra("KEY_REPORTER_ID", 0));

        Thread.sleep(510); // taps closer than 500 ms apart are dropped
        screen.findViewById(R.id.iv_more).performClick();
        WapActivity list = start(WapActivity.class);
        // Robolectric's WebView does not fetch pages, so the test fetches the last loaded address
        // itself with OkHttp and searches the returned HTML.
        String url = shadowOf((WebView) list.findViewById(R.id.webView)).getLastLoadedUrl();
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(page.body().string().contains("Anna Berg"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theReportersWideAvatarIsCroppedRound() {
        ReporterSpecialActivity screen = open(news(117), ReporterSpecialActivity.class);
        RecyclerView rows = ((BaseListFragment<?>) screen.getSupportFragmentManager().getFragments().get(0)).getRecyclerView();
        // Position 1 is the first row under the list's header.
        ServedApp.await(() -> rows.findViewHolderForAdapterPosition(1) != null);
        ImageView head = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_report_head);
        ServedApp.await(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap avatar = ((BitmapDrawable) head.getDrawable()).getBitmap(); // the server's 640x360 picture
        // The pixel at the left edge, halfway down, lies outside a circle centred in the wide
        // picture. The >>> 24 shift takes its alpha byte as 0 to 255, with no sign.
        assertEquals(0, avatar.getPixel(0, avatar.getHeight() / 2) >>> 24); // outside the circle: transparent
    }
}
