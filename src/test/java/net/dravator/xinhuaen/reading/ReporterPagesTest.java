package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.NewsService;

import com.google.gson.Gson;

import net.dravator.dao.model.entity.params.NewsDetailParam;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.mvp.ui.activity.AskUsReporterListActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 40: the article's "ask us" list takes a question to the chosen reporter. */
public class ReporterPagesTest extends VideoScreens {

    @Test
    public void aReporterIsAskedFromTheArticlesAskUsList() throws Exception {
        NewsDetailActivity article = open(news(101), NewsDetailActivity.class);
        Object detail = EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(NewsService.class)
                .getNewsDetail(new NewsDetailParam().id(101)).blockingFirst().getData();
        String reporters = new Gson().toJsonTree(detail).getAsJsonObject().get("relReporterList").toString();
        ((JsBridge) shadowOf((android.webkit.WebView) ReflectionHelpers.getField(article, "webView"))
                .getJavascriptInterface("xyJSBridge")).askUs(reporters); // the page's "ask us" button
        ServedApp.await(() -> true);
        AskUsReporterListActivity list = start(AskUsReporterListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder liWei = rows.findViewHolderForAdapterPosition(1); // below the header
        assertEquals("Li Wei", ((TextView) liWei.itemView.findViewById(R.id.tv_report_name)).getText().toString());

        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        liWei.itemView.findViewById(R.id.tv_askme_btn).performClick();
        ((EditText) list.findViewById(R.id.et_comment_bottom)).append("When is the next summit?");
        Thread.sleep(600);
        list.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/insertReporterAsk").isEmpty());
        String sent = server().received("user/insertReporterAsk").get(0);
        assertTrue(sent, sent.contains("\"reporterId\":201") && sent.contains("\"newsId\":101") && sent.contains("\"type\":1"));
    }
}
