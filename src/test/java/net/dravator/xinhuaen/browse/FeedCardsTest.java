package net.dravator.xinhuaen.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import net.dravator.core.widgets.ShareDialog;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterSpecialActivity;
import net.dravator.xinhuaen.mvp.ui.fragment.BaseListFragment;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectNewsDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the cards of a feed and their actions — a vote card's options, a recommended video saved and shared, a reporter card. */
public class FeedCardsTest extends BrowseScreens {
    @BeforeClass
    public static void cards() {
        ServedApp.seed(seed -> {
            for (JsonElement e : seed.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("id").getAsInt() == 111) n.addProperty("simpleActivity", 1); // voted in the list
                if (n.get("id").getAsInt() == 105) n.addProperty("showType", -107); // a recommended-video card
            }
        });
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    /** The card of the item in the Recommend column, the home tab's first page. */
    private View card(String title) {
        return row(((BaseListFragment<?>) column("Recommend")).getRecyclerView(), title);
    }

    @Test
    public void aVoteCardTakesAVote() {
        View card = card("Vote: your favourite season");
        RecyclerView options = card.findViewById(R.id.rcv);
        assertEquals(3, options.getAdapter().getItemCount());
        assertEquals("Spring", text(options.getChildAt(0), R.id.tv_item_content));
        assertEquals("Submit", text(card, R.id.btn_vote));

        tap(options.getChildAt(1)); // Summer
        tap(card.findViewById(R.id.btn_vote));
        assertTrue(received("userAction/vote", "\"optionIds\":[9012]") != null);
        ServedApp.await(() -> "Thanks".equals(text(card, R.id.btn_vote)));
        assertEquals("22%", text(options.getChildAt(1), R.id.tv_process)); // 2 of 9 votes
    }

    @Test
    public void aRecommendedVideoIsSavedAndShared() {
        View card = card("Inside a panda nursery");
        tap(card.findViewById(R.id.ivSave));
        ServedApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog") != null);
        CollectNewsDialog folders = (CollectNewsDialog) main.getSupportFragmentManager().findFragmentByTag("CollectNewsDialog");
        RecyclerView list = folders.getDialog().findViewById(R.id.recyclerView);
        ServedApp.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick(); // the default folder
        assertTrue(received("userAction/collect", "\"newsId\":105") != null);
        ServedApp.await(() -> shadowOf(((ImageView) card.findViewById(R.id.ivSave)).getDrawable()).getCreatedFromResId()
                == R.drawable.recommend_video_saved);

        card.findViewById(R.id.tvShare).performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.share_recyclerView);
        ServedApp.await(() -> targets.getChildCount() > 0);
        assertEquals("Facebook", text(targets.getChildAt(0), R.id.tv_shareGridItem));
    }

    /** The reporters a reporter card's row lists. */
    private static int reporters(View card) {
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
        int at = rows.indexOf(rows.stream().filter(r -> r.getItemType() == 3041).findFirst().get()); // the reporters' row
        list.scrollToPosition(at);
        ServedApp.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        assertEquals(2, reporters(list.findViewHolderForAdapterPosition(at).itemView));
    }
}
