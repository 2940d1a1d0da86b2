/*
 * Opens the topic screen with id 401 given as a string extra. Once the topic fragment's private
 * adapter holds stories, it checks that the title reads Climate and that the first story is 101.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.TopicNewsActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.TopicNewsFragment;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A topic link opens the topic's name and stories. */
public class TopicTest extends VideoScreens {

    @Test
    public void aTopicLinkShowsTheTopicsNameAndStories() {
        TopicNewsActivity screen = Robolectric.buildActivity(TopicNewsActivity.class,
                new Intent().putExtra("id", "401")).setup().get(); // as the home?topicId=401 link opens it
        // The fragment is found under the tag of its class name, and its adapter is read by
        // reflection.
        Object page = screen.getSupportFragmentManager().findFragmentByTag(TopicNewsFragment.class.getName());
        BaseQuickAdapter<?, ?> stories = ReflectionHelpers.getField(page, "adapter");
        ServedApp.await(() -> stories.getData().size() > 0);
        assertEquals("Climate", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(101L, ((NewsData) stories.getData().get(0)).getIdSafe());
    }
}
