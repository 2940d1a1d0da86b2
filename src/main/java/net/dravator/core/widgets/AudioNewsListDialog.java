/*
 * Shows a list of news items as a bottom sheet: half the screen tall in portrait, a full-height
 * side panel in landscape, with pull-down refresh and pull-up load-more. The caller passes the
 * current item, the list and an AudioListListener. Refresh and load-more gestures are forwarded to
 * that listener, which answers later through onNewsLoaded to prepend or append items and end the
 * gesture. Tapping a row reports the item and dismisses the dialog. The current item is marked as
 * playing through the adapter and scrolled to the middle of the list, both on open and after
 * updateCurrentNews.
 */
package net.dravator.core.widgets;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.Collections;
import java.util.List;

import net.dravator.core.R;
import net.dravator.core.mvp.ui.adpater.AudioListAdapter;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;

public class AudioNewsListDialog extends BaseBottomDialog {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView newsList;
    private AudioListAdapter adapter;
    /**
     * Read once when the dialog object is created, so colours and icons follow that theme for the
     * dialog's whole life.
     */
    private final boolean lightMode = ThemeUtils.isLightPattern();
    private NewsData currentNews;
    /**
     * Holds the caller's list itself: onNewsLoaded adds to it and scrollToCurrentNews searches it.
     */
    private List<NewsData> newsItems;
    private AudioListListener listener;

    /**
     * Only stores the arguments. refreshLayout and adapter stay null until initContentView runs,
     * so onNewsLoaded and updateCurrentNews need the view to have been created first.
     */
    public AudioNewsListDialog(NewsData currentNews, List<NewsData> newsItems, AudioListListener l) {
        this.currentNews = currentNews;
        this.newsItems = newsItems;
        listener = l;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_audio;
    }


    /**
     * Runs the base sizing, then re-applies it with portrait height at half of
     * ScreenUtils2.getScreenHeight(context); an odd height such as 1999 gives 999.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        if (landscape) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.END;
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = (int) ScreenUtils2.getScreenHeight(context) / 2;
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
    }

    /**
     * Replaces the base rounded shape with a plain rectangle in the background colour; in portrait
     * the base class still wraps it in its inset drawable.
     */
    @Override
    protected GradientDrawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(getBackgroundColor());
        return background;
    }

    /**
     * Runs after the base class has inflated the dialog layout. It sets up the close button, theme
     * colours, custom header and footer, divider and adapter, then schedules the first scroll and
     * routes both gestures to the listener.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        LinearLayout llContainer = contentView.findViewById(R.id.ll_container);
        ViewGroup.LayoutParams params = llContainer.getLayoutParams();
        // Same height as the window (half-height in portrait), so the content fills the sheet.
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int) ScreenUtils2.getScreenHeight(context) / 2;
        llContainer.setLayoutParams(params);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onCloseClicked);
        TextView textView = contentView.findViewById(R.id.tv_title);
        if (lightMode) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            ivClose.setImageResource(R.drawable.ic_audio_close);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            ivClose.setImageResource(R.drawable.ic_audio_close_dark);
        }
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        AudioListRefreshHeader refresh = new AudioListRefreshHeader(getContext(), false, false);
        AudioListRefreshFooter footer = new AudioListRefreshFooter(getContext());
        // With this listener set, the footer's finish text comes from updateFooterHint rather than
        // from its own fallback.
        footer.setmOnHintLoadMore(this::updateFooterHint);
        refreshLayout.setRefreshHeader(refresh);
        // The height is given in dp and matches the header's 80dp minimum height.
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.setRefreshFooter(footer);
        newsList = contentView.findViewById(R.id.recyclerView);
        GradientDrawable newsDivider = new GradientDrawable();
        newsDivider.setColor(ContextCompat.getColor(getContext(), lightMode ? R.color.percent2translucentBlack : R.color.percent2translucentWhite));
        // Uses the size_0_5 dimension for thickness and size_16 for the margin, and also draws a
        // divider below the last row.
        newsList.addItemDecoration(new DividerDecorations.DividerBuilder(context)
                .drawable(newsDivider).marginResId(com.dravator.xinhuasdk.R.dimen.size_16).sizeResId(com.dravator.xinhuasdk.R.dimen.size_0_5)
                .showLastDivider().build());
        adapter = new AudioListAdapter();
        adapter.setOnItemClickListener(this::onItemClicked);
        // Without a current item, no row is marked as playing.
        if (currentNews != null)
            adapter.setPlayingId(currentNews.getIdSafe());
        newsList.setAdapter(adapter);
        adapter.setList(newsItems);
        // The scroll is deferred because the list has no height until it has been laid out.
        scrollToCurrentNewsDeferred();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With no listener, nothing answers the gesture, so the refresh stays open until
                // onNewsLoaded finishes it.
                if (AudioNewsListDialog.this.listener != null) {
                    AudioNewsListDialog.this.listener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (AudioNewsListDialog.this.listener != null) {
                    AudioNewsListDialog.this.listener.onLoadMore();
                }
            }
        });
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Reports the tapped item before dismissing; the item is read from the adapter passed in,
     * which is this dialog's adapter.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null)
            listener.onNewsSelected((NewsData) adapter.getItem(position));
        dismiss();
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context, lightMode ? R.color.bg_main_normal : R.color.bg_main_dark);
    }

    /**
     * Centres the current item. indexOf relies on NewsData.equals, and a missing item means no
     * scroll. The offset places the row's middle at the list's middle, using the first visible
     * child as the row height: for a list 1000px tall with a 120px first child, offset is 500 - 60
     * = 440.
     */
    private void scrollToCurrentNews() {
        int i = newsItems.indexOf(currentNews);
        if (i == -1) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) newsList.getLayoutManager();
        if (linearLayoutManager != null) {
            int offset = newsList.getHeight() / 2;
            if (newsList.getChildCount() > 0) {
                View childAt = newsList.getChildAt(0);
                offset -= childAt.getHeight() / 2;
            }
            linearLayoutManager.scrollToPositionWithOffset(i, offset);
        } else {
            // Fallback for a list without a LinearLayoutManager; it only brings the row into view.
            newsList.scrollToPosition(i);
        }
    }

    /**
     * Posting to the list runs the scroll after pending layout passes, so getHeight and the child
     * heights are real values.
     */
    private void scrollToCurrentNewsDeferred() {
        newsList.post(this::scrollToCurrentNews);
    }

    /**
     * A null item is stored but nothing else changes, so the old row stays marked. Otherwise every
     * row is rebound with the PAY_LOAD_TITLE payload instead of a full rebind, and the list
     * scrolls to the new item.
     */
    public void updateCurrentNews(NewsData news) {
        currentNews = news;
        if (currentNews == null) {
            return;
        }
        adapter.setPlayingId(currentNews.getIdSafe());
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "PAY_LOAD_TITLE");
        scrollToCurrentNewsDeferred();
    }

    /**
     * Picks the same texts the footer would use without a listener; header is the footer's label
     * view.
     */
    protected void updateFooterHint(boolean success, TextView header) {
        header.setText(success ? AudioListRefreshFooter.successText : AudioListRefreshFooter.loadFailedText);
    }

    /**
     * up true answers a load-more and false answers a refresh. A null or empty load-more answer
     * disables further load-more and adds a separate footer view showing noStoryText, only if the
     * adapter has no footer yet. A null or empty refresh answer only ends the refresh.
     */
    public void onNewsLoaded(boolean up, final List<NewsData> list) {
        if (list == null || list.isEmpty()) {
            if (up) {
                refreshLayout.setEnableLoadMore(false);
                if (adapter.getFooterLayoutCount() == 0) {
                    AudioListRefreshFooter footer = new AudioListRefreshFooter(getContext());
                    footer.setFootText(AudioListRefreshFooter.noStoryText);
                    adapter.addFooterView(footer);
                }
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
            }
            return;
        }
        if (up) {
            newsItems.addAll(list);
            adapter.addData(list);
            // Re-enables load-more in case an earlier empty answer disabled it.
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishLoadMore();
        } else {
            // Reverses the list in place, which also changes the caller's list, then inserts the
            // reversed block at the top: [a, b, c] ends up as c, b, a above the old first item.
            Collections.reverse(list);
            newsItems.addAll(0, list);
            adapter.addData(0, list);
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Callbacks from the dialog to its owner; onLoadMore and onRefresh each expect a later
     * onNewsLoaded call to end the gesture.
     */
    public interface AudioListListener {

        void onNewsSelected(NewsData data);

        void onLoadMore();

        void onRefresh();

    }
}
