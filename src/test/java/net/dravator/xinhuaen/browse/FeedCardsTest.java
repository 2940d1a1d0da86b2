package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import net.dravator.core.utils.ShareAppUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.activity.VerticalVideoSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BaseListFragment;
import net.dravator.xinhuaen.mvp.ui.view.player.XhsLiveGsyVideoPlayer;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cards of a feed and their actions — a vote card's options, a recommended video saved and shared, video cards played, the vertical-video strip pulled, a reporter card. */
public class FeedCardsTest extends BrowseScreens {
    /**
     * Each edit applies only to the news item with that id; all other items are served as seeded.
     */
    @BeforeClass
    public static void cards() {
        ServedApp.seed(seed -> {
            for (JsonElement e : seed.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsInt() == 111) n.addProperty("simpleActivity", 1); // voted in the list
                if (n.get("id").getAsInt() == 105) n.addProperty("showType", -107); // a recommended-video card
                // The JSON here is lenient (unquoted keys and strings), which
                // JsonParser.parseString accepts.
                if (n.get("id").getAsInt() == 121) n.add("themeNewsList", JsonParser.parseString("[{id:1,title:Tech},{id:2,title:Trade}]")); // no block
                // Each #n expands to a video entry with that id; for example #3 becomes
                // {id:3,…,title:'Winter 3',videoUrl:'{base}media/n105.mp4'}, with {base} left as
                // written.
                if (n.get("id").getAsInt() == 122) n.add("themeNewsList", JsonParser.parseString(("[#1,#2,#3,#4,#5,#6]") // a full strip
                        .replaceAll("#(\\d)", "{id:$1,contentType:1001,showType:3007,title:'Winter $1',videoUrl:'{base}media/n105.mp4'}")));
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    /** The card of the item in the Recommend column, the home tab's first page. */
    private View card(String title) {
        // column starts the app on first use and opens Recommend; row then waits for the title and
        // scrolls to it, so the returned view is bound.
        return row(((BaseListFragment<?>) column("Recommend")).getRecyclerView(), title);
    }

    @Test
    public void aVoteCardTakesAVote() {
        View card = card("Vote: your favourite season");
        RecyclerView options = card.findViewById(R.id.rcv);
        assertEquals(3, options.getAdapter().getItemCount());
        assertEquals("Spring", text(options.getChildAt(0), R.id.tv_item_content));
        assertEquals("Submit", text(card, R.id.btn_vote));

        // tap waits past the 500 ms throttle, so the option and the submit button each take
        // effect.
        tap(options.getChildAt(1)); // Summer
        tap(card.findViewById(R.id.btn_vote));
        // The vote body must name option 9012. The button turns to Thanks only after the answer,
        // hence the separate wait.
        assertTrue(received("userAction/vote", "\"optionIds\":[9012]") != null);
        ServedApp.await(() -> "Thanks".equals(text(card, R.id.btn_vote)));
        // 2/9 = 0.222…, shown rounded to 22%.
        assertEquals("22%", text(options.getChildAt(1), R.id.tv_process)); // 2 of 9 votes
    }

    @Test
    public void aRecommendedVideoIsSavedAndShared() {
        View card = card("Inside a panda nursery");
        tap(card.findViewById(R.id.ivSave));
        // The folder dialog is found by its fragment tag once it has been added; its list fills
        // asynchronously.
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog") != null);
        CollectNewsDialog folders = (CollectNewsDialog) main.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog");
        RecyclerView list = folders.getDialog().findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick(); // the default folder
        assertTrue(received("userAction/collect", "\"newsId\":105") != null);
        // The icon is checked by the resource it was created from, polled because it changes only
        // after the collect answer.
        ServedApp.await(() -> shadowOf(((ImageView) card.findViewById(R.id.ivSave)).getDrawable()).getCreatedFromResId()
                == R.drawable.recommend_video_saved);

        // Both share apps are installed in the shadow package manager, so the share dialog offers
        // them at positions 0 and 1.
        for (String app : new String[]{ShareAppUtils.FACEBOOK_PACKAGE, ShareAppUtils.TWITTER_PACKAGE}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(main.getPackageManager()).installPackage(installed);
        }
        View facebook = shareTarget(card, 0);
        assertEquals("Facebook", text(facebook, R.id.tv_shareGridItem));
        tap(facebook.findViewById(R.id.ll_container));
        assertTrue(received("userAction/share", "\"id\":105") != null);
        // The last request recorded by UMShareAPI must be a share to FACEBOOK.
        List<String> asked = UMShareAPI.get(main).getRequests();
        assertTrue(asked.get(asked.size() - 1).startsWith("share FACEBOOK"));
        // the platform's answer, told in a toast
        ServedApp.await(() -> "Shared".equals(text(ShadowToast.getLatestToast().getView(), com.dravator.share.R.id.tv_toast)));

        View x = shareTarget(card, 1); // the same card shared again, to X
        assertEquals("X", text(x, R.id.tv_shareGridItem));
        tap(x.findViewById(R.id.ll_container));
        // Waiting for the second share request lets the X share finish first. The started activity
        // wraps the real intent in EXTRA_INTENT, and that intent is aimed at X's package.
        ServedApp.await(() -> ServedApp.server.received("userAction/share").size() == 2);
        Intent toX = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ShareAppUtils.TWITTER_PACKAGE, toX.getPackage());
    }

    @Test
    public void videoCardsPlayAt16By9() {
        for (String title : new String[]{"Drone view of the Great Wall", "Inside a panda nursery"}) { // cards 3008 and -107
            View card = card(title);
            XhsLiveGsyVideoPlayer player = card.findViewById(R.id.liveGSYVideoPlayer);
            tap(card.findViewById(R.id.rl_container_cover));
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) // not on Wi-Fi: play anyway
                tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            ServedApp.await(player::isInPlayingState);
            // The height must be the width divided by 1.778 and rounded; for example a width of
            // 1080 gives 607.4, so 607.
            assertEquals(Math.round(player.getWidth() / 1.778f), player.getHeight());
        }
    }

    @Test
    public void pullingPastTheVerticalVideoStripsEndOpensTheVerticalList() {
        View card = row(columnList("Video"), "Vertical videos: winter");
        RecyclerView strip = card.findViewById(R.id.recyclerView);
        // The strip must be unable to scroll further right, so that the drag below pulls past its
        // end rather than scrolling the thumbnails.
        strip.scrollToPosition(5); // the end of the strip, its sixth thumbnail
        ServedApp.await(() -> !strip.canScrollHorizontally(1));
        ViewPager columns = main.findViewById(R.id.viewpager);
        int column = columns.getCurrentItem();
        View pull = card.findViewById(R.id.refreshLayout);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float[] xs = {pull.getWidth() - 1, pull.getWidth() - 24, 0, 0}; // a finger through the window: its first step passes the pull's slop (16 px), not the pager's (32)
        // Actions 0, 2, 2, 1 are DOWN, MOVE, MOVE, UP. The events run at 20 px below the pull's
        // top, moving from its right edge to its left edge in window coordinates.
        for (int i = 0; i < 4; i++) main.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? 0 : i == 3 ? 1 : 2, at[0] + xs[i], at[1] + 20, 0));
        assertEquals(VerticalVideoSpecialActivity.class.getName(), next(main));
        assertEquals(column, columns.getCurrentItem()); // the home column stays
    }

    @Test
    public void aChannelCardListsItsStoriesAfterTheFirst() {
        // Trade is shown first, so the card leaves its first story out of this list.
        RecyclerView stories = card("Channel: Business").findViewById(R.id.recycler_view_news);
        ServedApp.await(() -> stories.getChildCount() > 0);
        assertEquals("Trade", text(stories.getChildAt(0), R.id.tv_home_title));
    }

    /** Opens the card's share dialog and returns its share target at the position. */
    private static View shareTarget(View card, int position) {
        card.findViewById(R.id.tvShare).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_recyclerView);
        // The targets are laid out asynchronously, so the method waits until a child exists at the
        // position.
        ServedApp.await(() -> targets.getChildCount() > position);
        return targets.getChildAt(position);
    }

    /** The reporters a reporter card's row lists. */
    private static int reporters(View card) {
        // Counted from the adapter's data rather than its child views, so rows outside the screen
        // count too.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) card.findViewById(R.id.recycler_view)).getAdapter()).getData().size();
    }

    @Test
    public void aReporterCardListsItsReportersAndOpensTheirSpecial() {
        View card = card("Our reporters");
        assertEquals(2, reporters(card));
        tap(card);
        ReporterSpecialActivity special = start(main, ReporterSpecialActivity.class);
        RecyclerView list = ((BaseListFragment<?>) special.getSupportFragmentManager().getFragments().get(0)).getRecyclerView();
        ServedApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<? extends MultiItemEntity> rows = (List<? extends MultiItemEntity>) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The reporters' row is found by item type in the special's data, then scrolled into view
        // so that its view holder exists.
        int at = rows.indexOf(rows.stream().filter(r -> r.getItemType() == 3041).findFirst().get()); // the reporters' row
        list.scrollToPosition(at);
        ServedApp.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        assertEquals(2, reporters(list.findViewHolderForAdapterPosition(at).itemView));
    }
}
