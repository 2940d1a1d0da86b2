package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.dravator.carousel.CarouselView;

import net.dravator.dao.model.entity.news.NewsData;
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

    @Test
    public void aPosterOfSeveralPagesNumbersEachPage() {
        NewsData item = news(113); // three photos; a card of content type 1011 opens them as a poster
        item.setContentType(1011);
        PosterDetailActivity screen = open(item, PosterDetailActivity.class);
        TextView index = screen.findViewById(R.id.tv_index);
        ServedApp.await(() -> ((TextView) screen.findViewById(R.id.tv_img_num)).getText().length() > 0);
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_img_num)).getText().toString());
        assertEquals("1", index.getText().toString());
        ((CarouselView<?>) screen.findViewById(R.id.carousel_view)).showNext();
        assertEquals("2", index.getText().toString());
    }
}
