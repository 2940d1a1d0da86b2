package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.SearchActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A word typed in the search box and sent lists the stories that name it; a word no story has lists none and shows the no-result state; an empty box sends nothing. */
public class SearchTest extends VideoScreens {

    private static void search(SearchActivity screen, String word) {
        EditText box = screen.findViewById(R.id.et_search_box);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aSearchListsTheStoriesThatNameTheWord() {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("Category", "explore")).setup().get(); // as the explore page's search box opens it
        search(screen, "  "); // an empty box: Enter sends nothing
        ServedApp.await(() -> true);
        assertTrue(server().received("news/searchNewsList").isEmpty());
        assertNull(ReflectionHelpers.getField(screen, "resultFragment"));

        search(screen, "climate");
        ServedApp.await(() -> ReflectionHelpers.getField(screen, "resultFragment") != null);
        BaseQuickAdapter<?, ?> found = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "resultFragment"), "adapter");
        ServedApp.await(() -> found.getData().size() > 0);
        assertEquals("Leaders meet on climate finance", ((NewsData) found.getData().get(0)).getTitle());
        assertTrue(server().received("news/searchNewsList").get(0).contains("\"pageCount\":20"));
        RecyclerView rows = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "resultFragment"), "recyclerView");
        ServedApp.await(() -> rows.getChildCount() > 0); // the rows on screen

        search(screen, "zeppelin");
        ServedApp.await(() -> server().received("news/searchNewsList").size() == 2);
        ServedApp.await(() -> true);
        assertEquals(0, found.getData().size());
        TextView none = ((View) ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "resultFragment"), "emptyView")).findViewById(R.id.tvErrorMsg);
        ServedApp.await(none::isShown); // the no-result state
        assertEquals(screen.getString(R.string.tips_empty_layout_no_data), none.getText().toString());
        assertEquals(0, rows.getChildCount()); // none of the last word's rows stay
    }
}
