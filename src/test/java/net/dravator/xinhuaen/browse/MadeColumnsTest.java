/*
 * Seeds ServedApp with two extra user columns and restores the plain seed once the class is done.
 * Cards (id 12) holds one news item per show type in TYPES, and Quiet (id 13) holds none. The
 * tests check Quiet's empty state, that every card type shows its own title text, and that a row
 * dragged in the column manager changes the tab order the next time the main screen starts. Two
 * helpers find a column's first sub-column page by its pager tag and search a view tree for shown
 * text.
 */
package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ColumnManagerActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.TopicColumnAdapter;
import net.dravator.xinhuaen.mvp.ui.fragment.BaseListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Columns made here: one holding a card of each type, one empty, and my columns reordered. */
public class MadeColumnsTest extends BrowseScreens {
    /**
     * These are the show types of the Cards items. eachCardTypeShowsItsItem walks them in this
     * order and asks for more rows when a title is not yet listed.
     */
    private static final int[] TYPES = {3001, 3002, 3003, 3004, 3007, 3008, 3012, 3013, 3014, 3015, 3016, 3017, 3018,
            3019, 3021, 3022, 3023, 3032, 3033, 3034, 3035, 3036, 3037, 3038, 3039, 3040, 3041, 3043, 3044, 3045, 3051,
            3100, 3101};

    @BeforeClass
    public static void columns() {
        ServedApp.seed(seed -> {
            // Both new columns are appended to userColumns, so they follow the seeded columns and
            // end the expected tab list as Cards and Quiet.
            seed.getAsJsonArray("columns").add(JsonParser.parseString("{id:12,title:Cards,type:4002}"));
            seed.getAsJsonArray("columns").add(JsonParser.parseString("{id:13,title:Quiet,type:4002}"));
            seed.getAsJsonArray("userColumns").add(12);
            seed.getAsJsonArray("userColumns").add(13);
            for (int t : TYPES) {
                // Every # becomes the type number. For example, show type 3001 gives id 3001, the
                // title 'Card 3001' and 'Card 3001' texts in the nested photo, theme and timeline
                // lists, whichever of them a card shows. Only type 3018 also carries activeId 901.
                seed.getAsJsonArray("news").add(JsonParser.parseString(("{id:#,contentType:1001,showType:#,columnId:12,"
                        + "title:'Card #',detailImg:'{base}img/n101.png',imgList:['{base}img/p1.png','{base}img/p2.png',"
                        + "'{base}img/p3.png'],photoList:[{img:'{base}img/p1.png',description:'Card # photo'}],chTxt:'Card #',"
                        + "enTxt:'Card #',themeNewsList:[{id:1,showType:3002,title:'Card # item',detailImg:'{base}img/n102.png'}],"
                        + "subTimeChainNewsList:[{id:1,newsId:101,title:'Card # point',pointTimeStr:'Day 1'}]"
                        + (t == 3018 ? ",activeId:901}" : "}")).replace("#", String.valueOf(t))));
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        // This runs once after the class and hands ServedApp a null seed, the same way
        // MainTabsTest returns to the plain seed.
        ServedApp.seed(null);
    }

    /** The list of the column's first sub-column page. */
    private static BaseListFragment<?> list(Fragment column) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // position 0 of pager vp is the first sub-column page.
        String tag = "android:switcher:" + R.id.vp + ":0";
        ServedApp.await(() -> column.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (BaseListFragment<?>) column.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Whether a shown text in the view holds the given text. */
    private static boolean shows(View v, String text) {
        boolean found = v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text);
        // The loop recurses into every child and ORs the results, so a match anywhere in the tree
        // counts. isShown leaves out text views that are hidden themselves or sit under a hidden
        // parent.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) found |= shows(((ViewGroup) v).getChildAt(i), text);
        return found;
    }

    @Test
    public void anEmptyColumnShowsTheEmptyState() {
        Fragment quiet = column("Quiet");
        received("news/queryColumnNews", "\"columnId\":13");
        long answered = System.currentTimeMillis() + 600; // time for the answer to be handled: it changes nothing shown
        ServedApp.await(() -> System.currentTimeMillis() > answered);
        // The error view must be visible with the no-data text, and no sub-column page may have
        // been created.
        assertTrue(quiet.getView().findViewById(R.id.tvErrorMsg).isShown());
        assertEquals(main.getString(R.string.tips_empty_layout_no_data), text(quiet.getView(), R.id.tvErrorMsg));
        assertNull(quiet.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0"));
    }

    @Test
    public void eachCardTypeShowsItsItem() {
        BaseListFragment<?> cards = list(column("Cards"));
        RecyclerView rows = cards.getRecyclerView();
        row(rows, "Card 3001");
        // When a title is missing, row waits for it after the load-more, so cards past the first
        // page come in as the loop reaches them.
        for (int t : TYPES) {
            if (!titles(rows).contains("Card " + t)) cards.getRefreshLayout().autoLoadMore(); // on the second page
            View card = row(rows, "Card " + t);
            ServedApp.await(() -> true); // a frame for the lists inside the card
            // The type goes into the failure message so a failing card is named.
            assertTrue("card " + t, shows(card, "Card " + t));
        }
    }

    @Test
    public void myColumnsReorderedShowInTheNewOrderOnTheNextStart() {
        column("Recommend");
        tap(main.findViewById(R.id.iv_column_manager));
        ColumnManagerActivity manager = start(main, ColumnManagerActivity.class);
        // opened.get(0) is paused while the manager is in front and resumed after back closes it.
        opened.get(0).pause();
        RecyclerView mine = (RecyclerView) manager.findViewById(R.id.rcy_my);
        // Waiting for position 4 to be bound and for layout to finish makes row 3's top and height
        // final before touch points are taken from them.
        ServedApp.await(() -> mine.findViewHolderForAdapterPosition(4) != null && !mine.isLayoutRequested());
        View world = mine.findViewHolderForAdapterPosition(3).itemView; // For You, Recommend, Popular, World, China …
        // The add list holds only XiTime.
        assertEquals(Arrays.asList("XiTime"), ((TopicColumnAdapter) ((RecyclerView) manager.findViewById(R.id.rcy_add)).getAdapter())
                .getData().stream().map(c -> c.title).collect(Collectors.toList())); // not Recommend or Popular: the app adds them itself
        assertEquals("World", text(world, R.id.tv_title));
        // The finger goes down at World's centre and ends 1.5 row heights lower, past China's
        // centre. The expected order afterwards has China before World.
        float x = world.getWidth() / 2f, y = world.getTop() + world.getHeight() / 2f, to = y + world.getHeight() * 1.5f;
        long t = SystemClock.uptimeMillis();
        // The DOWN event gives the drag its starting point before the long click. Three moves and
        // the UP at the lower point then drop the row.
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        world.findViewById(R.id.iv_drag).performLongClick(); // the handle picks the row up
        for (int i = 1; i <= 3; i++) mine.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, to, 0));
        mine.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, to, 0));
        manager.onBackPressed();
        opened.get(0).resume();
        // Closing the manager must send the new order to userColumn/updateUserNav.
        received("userColumn/updateUserNav");

        // With main cleared, column starts the main screen again, and the tabs must come back in
        // the saved order with Cards and Quiet last.
        main = null;
        column("Recommend");
        assertEquals(Arrays.asList("For You", "Recommend", "Popular", "China", "World", "Business", "Live", "Photos",
                "Video", "Science", "Cards", "Quiet"), tabTitles(main.findViewById(R.id.viewpagertab)));
    }
}
