/*
 * Shows a horizontal row of progress segments, one per carousel page: earlier segments are full,
 * later ones are empty and the selected one fills over time. The adapter binds each segment
 * against selectedPosition. Binding the selected segment starts an Rx interval that adds to its
 * progress; when the bar reaches 200 the interval cancels itself and tells the carousel to show
 * its next page. configureLayout or configureCarousel must run before segments get a width,
 * because itemWidth starts at 0. Selecting a position and attaching to a window both rebind every
 * segment, which restarts the fill, and detaching cancels the running timer.
 */
package net.dravator.xinhuaen.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravator.carousel.CarouselView;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import net.dravator.xinhuaen.R;

public class ProgressRecyclerView extends RelativeLayout {
    private RecyclerView recyclerView;
    private ProgressAdapter adapter;
    private CarouselView carouselView;

    private int selectedPosition;
    private int spanCount = 1;

    private int itemWidth;
    private int itemSpacingDp = 4;

    public ProgressRecyclerView(Context context) {
        super(context);
        setupViews();
    }
    private void setupViews() {
        inflate(getContext(), R.layout.view_progress_recycler, this);
        recyclerView = findViewById(R.id.progress_recyclerView);
        // The layout manager keeps the span count of 1 set here. Later spanCount changes alter
        // only the item count and the item width, so the segments stay in a single horizontal row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount, GridLayoutManager.HORIZONTAL, false));
        if (adapter == null) {
            adapter = new ProgressAdapter();
        }
        recyclerView.setAdapter(adapter);
        addSpacingDivider();
    }

    private void addSpacingDivider() {
        recyclerView.addItemDecoration(new DividerDecorations.DividerBuilder(recyclerView.getContext())
                .size((int) ScreenUtils2.dp2px(getContext(), itemSpacingDp))
                .colorResId(com.dravator.common.R.color.transparent)
                .build());
    }

    public void configureCarousel(int spanCount, CarouselView carouselView) {
        // Uses fixed defaults of 32 dp total margin and 4 dp between segments.
        configureLayout(spanCount, carouselView, 32, 4);
    }

    public void configureLayout(int spanCount, CarouselView carouselView, int marginDp, int spacingDp) {
        this.spanCount = spanCount;
        this.carouselView = carouselView;
        // The divider decoration built in setupViews is replaced with one using the new spacing.
        this.itemSpacingDp = spacingDp;
        // Removing index 0 drops the divider added in setupViews, so repeated calls do not stack
        // spacings.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        addSpacingDivider();
        // This is the horizontal space not given to segments: the outer margin plus one gap
        // between each pair of segments. With spanCount 3, 32 dp and 4 dp this is 40 dp. On a 1080
        // px screen at density 3 that is 120 px, leaving (1080 - 120) / 3 = 320 px per segment.
        float margin = ScreenUtils2.dp2px(getContext(), marginDp + (spanCount - 1) * spacingDp);
        this.itemWidth = (int) ((ScreenUtils2.getScreenWidth(getContext()) - margin) / spanCount);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class ProgressAdapter extends RecyclerView.Adapter<ProgressViewHolder> {
        private SmoothProgressBar progressBar;
        private Disposable timer;
        /**
         * Matches the max that ProgressViewHolder sets on each bar, so 200 means a full segment.
         */
        private final float maxProgress = 200;

        private void animateStep(SmoothProgressBar progressBar, Long step) throws Exception {
            // Each 50 ms tick adds 2, so a bar goes from 0 to 200 in 100 ticks, about 5 seconds
            // per carousel page.
            float progress = progressBar.getProgress() + 2;
            progressBar.setProgress(progress);
            if (progress >= maxProgress) {
                cancelTimer();
                if (carouselView != null) {
                    carouselView.showNext();
                }
            }
        }

        private void startAnimation(SmoothProgressBar progressBar) {
            // With a single segment the bar is shown full at once and no timer runs, so the
            // carousel is never advanced from here.
            if (spanCount == 1) {
                progressBar.setProgress(maxProgress);
                return;
            }
            // interval emits on a background scheduler; observeOn moves each tick to the main
            // thread before the bar is touched.
            timer = Observable.interval(50, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(step -> animateStep(progressBar, step));

        }

        private void cancelTimer() {
            // The timer is disposed and then nulled, so a later call with no live timer does
            // nothing.
            if (timer != null && !timer.isDisposed()) {
                timer.dispose();
                timer = null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ProgressViewHolder holder, int position) {
            SmoothProgressBar progressBar = holder.progressBar;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) progressBar.getLayoutParams();
            // Every segment gets the width computed in configureLayout.
            layoutParams.width = itemWidth;
            progressBar.setLayoutParams(layoutParams);
            if (position == selectedPosition) {
                // The previously selected bar is filled and its timer is cancelled before the new
                // one starts, so the old timer does not keep running beside the new one.
                if (this.progressBar != null) {
                    this.progressBar.setProgress(maxProgress);
                    cancelTimer();
                }
                this.progressBar = progressBar;
                // The selected segment restarts from empty on every bind.
                progressBar.setProgress(0);
                startAnimation(progressBar);
            } else if (position > selectedPosition) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(maxProgress);
            }
        }

        @NonNull
        @Override
        public ProgressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_progress_recycler_item, parent, false);
            return new ProgressViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // There is one segment per span.
            return spanCount;
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        SmoothProgressBar progressBar;

        public ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            progressBar.setMax(200);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Negative or larger values are ignored and the current selection is kept.
        if (selectedPosition < 0 || selectedPosition > spanCount) {
            return;
        }
        if (adapter != null) {
            this.selectedPosition = selectedPosition;
            recyclerView.scrollToPosition(selectedPosition);
            // Rebinding all segments marks earlier ones full and later ones empty, and restarts
            // the fill on the new selection.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            // Rebinding on attach restarts the selected segment's fill after the view returns to a
            // window.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            // Stops the tick stream so it no longer updates the bar or advances the carousel while
            // the view is detached.
            adapter.cancelTimer();
        }
    }

    public ProgressRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public ProgressRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }


}
