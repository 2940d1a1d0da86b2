/*
 * Covers PosterDetailActivity: its title, caption and picture count, one-based paging through a
 * multi-picture item, and the share sheet's poster. Before the tests, the class seed marks item
 * 120 as shareable as a poster, with a poster image. The share test picks "Poster" and then "Save"
 * in the sheet's grid through tap(). It expects a "Success" toast and reads the newest MediaStore
 * image to check where the picture went and how large it is.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravator.carousel.CarouselView;
import com.google.gson.JsonElement;

import net.dravator.core.widgets.PosterShareDialog;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.PosterDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A poster opened from its card shows its picture count, title and caption, and its share sheet saves it. */
public class PosterTest extends VideoScreens {

    /**
     * Runs once before the tests and edits only item 120 in the seed's news array.
     */
    @BeforeClass
    public static void aPosterToShare() {
        ServedApp.seed(seed -> {
            for (JsonElement e : seed.getAsJsonArray("news")) {
                if (e.getAsJsonObject().get("id").getAsInt() == 120) {
                    e.getAsJsonObject().addProperty("sharePoster", 1);
                    e.getAsJsonObject().addProperty("sharePosterImg", "{base}img/n120.png");
                }
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        // Passing null drops the sharePoster edit for the classes that run afterwards.
        ServedApp.seed(null);
    }

    @Test
    public void thePosterShowsItsTitleAndCaption() {
        PosterDetailActivity screen = open(news(120), PosterDetailActivity.class);
        TextView title = screen.findViewById(R.id.tv_title);
        // The title fills asynchronously, so the test waits before reading any text.
        ServedApp.await(() -> title.getText().length() > 0);
        assertEquals("Poster: harvest moon", title.getText().toString());
        assertEquals("Harvest moon", ((TextView) screen.findViewById(R.id.tv_intro)).getText().toString());
        // A single-picture poster counts "1".
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_img_num)).getText().toString());
    }

    @Test
    public void aPosterOfSeveralPagesNumbersEachPage() {
        NewsData item = news(113); // three photos; a card of content type 1011 opens them as a poster
        item.setContentType(1011);
        // The content type is changed on the local copy only, then the item is opened directly on
        // PosterDetailActivity.
        PosterDetailActivity screen = open(item, PosterDetailActivity.class);
        TextView index = screen.findViewById(R.id.tv_index);
        ServedApp.await(() -> ((TextView) screen.findViewById(R.id.tv_img_num)).getText().length() > 0);
        assertEquals("3", ((TextView) screen.findViewById(R.id.tv_img_num)).getText().toString());
        assertEquals("1", index.getText().toString());
        ((CarouselView<?>) screen.findViewById(R.id.carousel_view)).showNext();
        // showNext moves to the second picture, and the one-based index becomes "2".
        assertEquals("2", index.getText().toString());
    }

    @Test
    public void thePosterShareOpensOnTheStoryPictureAndSavesItInTheAlbum() throws InterruptedException {
        PosterDetailActivity screen = open(news(120), PosterDetailActivity.class);
        ServedApp.await(() -> ((TextView) screen.findViewById(R.id.tv_title)).getText().length() > 0);
        // The share button opens the share sheet, and tap() then picks its "Poster" item.
        screen.findViewById(R.id.iv_share).performClick();
        tap(ShadowDialog.getLatestDialog(), "Poster");
        // The poster is a PosterShareDialog, shown as the newest dialog.
        ServedApp.await(() -> ShadowDialog.getLatestDialog() instanceof PosterShareDialog);
        Dialog poster = ShadowDialog.getLatestDialog();
        View bottom = poster.findViewById(R.id.view_bottom_bg); // takes the colour of the blurred picture
        // Waits for the bottom strip's background, which is set once the picture has loaded.
        ServedApp.await(() -> bottom.getBackground() != null);
        assertEquals("Poster: harvest moon", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());

        // The card's size is taken now, so the saved picture can be compared with it.
        View card = poster.findViewById(R.id.cl_poster);
        tap(poster, "Save");
        // Saving is asynchronous; the custom "Success" toast marks its end.
        ServedApp.await(() -> ShadowToast.showedCustomToast("Success", net.dravator.core.R.id.tv_toast));
        // Queries the file paths of external images; the last row is taken as the one just saved.
        Cursor album = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(album.moveToLast());
        File picture = new File(album.getString(0));
        // The picture's grandparent directory must be DCIM, so it is saved in a folder under DCIM.
        assertEquals("DCIM", picture.getParentFile().getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // The saved bitmap must have the card's laid-out width and height, for example 800x1200
        // for an 800x1200 card.
        assertEquals(card.getWidth() + "x" + card.getHeight(), saved.getWidth() + "x" + saved.getHeight());
    }

    /** Lays out the sheet's grid and taps the item of that label, as a finger would half a second after the last tap. */
    private static void tap(Dialog sheet, String label) throws InterruptedException {
        // The grid is measured unconstrained and laid out at 1080x800 so its children exist to be
        // scanned.
        RecyclerView grid = sheet.findViewById(R.id.share_recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 800);
        Thread.sleep(600); // taps closer than 500 ms apart are dropped
        // Every child whose label matches is clicked; if no label matches, nothing is tapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_shareGridItem)).getText().toString().equals(label))
                grid.getChildAt(i).findViewById(R.id.ll_container).performClick();
        }
    }
}
