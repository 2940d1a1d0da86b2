package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 27: the reporters' special opened from its card lists the stories its reporters wrote. */
public class ReporterSpecialTest extends VideoScreens {

    @Test
    public void theReportersStoriesAreListed() {
        ReporterSpecialActivity screen = open(news(117), ReporterSpecialActivity.class);
        assertEquals("Our reporters", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        Object fragment = screen.getSupportFragmentManager().getFragments().get(0);
        BaseQuickAdapter<?, ?> stories = ReflectionHelpers.getField(fragment, "adapter");
        ServedApp.await(() -> stories.getData().size() > 0);
        assertEquals(101L, ((NewsData) stories.getData().get(0)).getIdSafe());
    }
}
