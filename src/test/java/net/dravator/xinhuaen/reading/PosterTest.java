package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;

/** Job 23: a poster opened from its card shows its picture count, title and caption. */
public class PosterTest extends VideoScreens {

    @Test
    public void thePosterShowsItsTitleAndCaption() {
        PosterDetailActivity screen = open(news(120), PosterDetailActivity.class);
        TextView title = screen.findViewById(R.id.tv_title);
        ServedApp.await(() -> title.getText().length() > 0);
        assertEquals("Poster: harvest moon", title.getText().toString());
        assertEquals("Harvest moon", ((TextView) screen.findViewById(R.id.tv_intro)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_img_num)).getText().toString());
    }
}
