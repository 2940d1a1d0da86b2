package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.SpecialDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 24: a special opened from its card shows its title and lists each column's stories under the column's heading. */
public class SpecialTest extends VideoScreens {

    @Test
    public void aSpecialShowsItsTitleAndColumns() {
        SpecialDetailActivity screen = open(news(116), SpecialDetailActivity.class);
        BaseQuickAdapter<?, ?> rows = ReflectionHelpers.getField(screen, "adapter");
        ServedApp.await(() -> rows.getData().size() > 0);
        List<String> shown = new ArrayList<>();
        for (Object row : rows.getData()) {
            NewsData n = (NewsData) row;
            shown.add(n.getShowTypeSafe() == -100 ? n.getColumnName() : String.valueOf(n.getIdSafe()));
        }
        assertEquals(Arrays.asList("Latest", "101", "102", "Analysis", "104"), shown);
        assertEquals("The green economy", ((TextView) ReflectionHelpers.getField(screen, "specialTitle")).getText().toString());
        assertTrue(server().received("news/queryThemeDetail").get(0).contains("\"id\":116"));
    }
}
