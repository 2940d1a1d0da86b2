/*
 * Shows a list of video news items as a carousel banner with a progress strip under it. initViews
 * inflates the header, themes the divider, places the progress strip near the bottom of a
 * full-width 16:9 area and registers a page callback. setData then builds a fresh adapter on each
 * call and sets up looping and the strip. The page callback reads bannerAdapter, so it does
 * nothing until setData has run with a non-empty list. Tapping a page opens its news detail and
 * records a click event.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.AnalyticsEvents;

import com.dravator.carousel.CarouselAdapter;
import com.dravator.carousel.CarouselView;
import com.dravator.carousel.CarouselViewHolder;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.List;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.ui.widget.ProgressRecyclerView;

public class VideoHeadView extends RelativeLayout {

    private final Context context;
    private CarouselView carousel;
    private ProgressRecyclerView progressView;
    private CarouselAdapter<NewsData> bannerAdapter;

    public VideoHeadView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VideoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public VideoHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, then added with this RelativeLayout's default layout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_header, null);
        addView(rootView);
        View viewDivider = rootView.findViewById(R.id.view_divider);
        // The divider uses black in the light theme and the percent40translucentWhite color
        // otherwise.
        viewDivider.setBackgroundColor(ContextCompat.getColor(
                context,
                ThemeUtils.isLightPattern() ? net.dravator.core.R.color.black : net.dravator.core.R.color.percent40translucentWhite
        ));
        carousel = findViewById(R.id.carousel);
        progressView = findViewById(R.id.rv_progress);
        carousel.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            private void scrollProgressTo(int position) {
                progressView.setSelectedPosition(position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page changes are ignored until setData creates an adapter.
                if (progressView != null && bannerAdapter != null) {
                    // The carousel may loop, so its page index is mapped back to the list index
                    // before the strip moves.
                    int progressPosition = bannerAdapter.getRealPosition(position);
                    // 延时同步进度条的选中位置
                    carousel.postDelayed(() -> scrollProgressTo(progressPosition), 500L);
                }
            }
        });
        carousel.setIndicatorsVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressView.getLayoutParams();
        // The top margin is the height of a full-width 16:9 area minus 12dp. A 1080 px wide screen
        // gives 607.5 px, and with 12dp at 36 px the margin is 571.
        layoutParams.topMargin = (int) (ScreenUtils2.getScreenWidth(context) * 9f / 16f - ScreenUtils2.dp2px(context, 12f));
        progressView.setLayoutParams(layoutParams);
    }

    private void onBannerClicked(NewsData data, int viewPosition) {
        // Records the news id and the clicked position as strings, then opens the detail screen
        // before sending the event.
        ArrayMap map = new ArrayMap<>();
        map.put("news_id", "" + data.getIdSafe());
        map.put("location", String.valueOf(viewPosition));
        NewsJumpHelper.getInstance().openNewsDetail(context, data);
        UmengEventTracker.getInstance().trackEventWithMap(AnalyticsEvents.rotationClick, map);
    }

    public void setData(List<NewsData> list) {
        // A null or empty list hides the whole header and leaves any previous adapter untouched.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A new adapter, with its own click listener, is built on every non-empty call.
        bannerAdapter = new CarouselAdapter<NewsData>(R.layout.layout_video_banner, list) {
            @Override
            protected void bindItem(@NonNull CarouselViewHolder holder, NewsData newsData) {
                ImageView iv = holder.itemView.findViewById(R.id.iv_banner_pic);
                ImageView maskIv = holder.itemView.findViewById(R.id.iv_mask);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                TextView videoLengthTv = holder.itemView.findViewById(R.id.tvTimeLength);
                // The main image is requested first. The builder is then chained with
                // placeholder(0), a 3x3 override and blur 20 for the mask, so the mask shows a
                // heavily blurred copy of the same url.
                ImageConfig.ImageRequest request = ImageLoader.with(context).setLoadType(3).url(newsData.getImageUrl())
                        .placeholder(ThemeUtils.isLightPattern() ? R.drawable.default_img_bg_16_9 : R.drawable.default_img_bg_16_9_dark_);
                request.into(iv);
                request.placeholder(0).override(3, 3).blur(20).into(maskIv);
                // 如果设置了隐藏专题标题则不显示 title
                if (newsData.isHideSpecialTitle()) {
                    tvTitle.setText("");
                } else {
                    tvTitle.setText(newsData.getTitle());
                }
                String videoLength = NewsDataTool.getVideoLength(newsData);
                // A missing length or "0" hides the duration label but keeps its space, because
                // INVISIBLE is used rather than GONE.
                if (TextUtils.isEmpty(videoLength) || "0".equals(videoLength)) {
                    videoLengthTv.setVisibility(INVISIBLE);
                } else {
                    videoLengthTv.setVisibility(VISIBLE);
                    videoLengthTv.setText(videoLength);
                }
            }
        };
        bannerAdapter.setOnItemClickListener(this::onBannerClicked);
        carousel.setPages(bannerAdapter);
        progressView.configureLayout(list.size(), carousel, (int) ScreenUtils2.dp2px(context, 56f), 5);
        // A single item does not loop and needs no progress strip, so the strip is reset to 0
        // while hidden.
        if (list.size() <= 1) {
            carousel.setInfinite(false);
            progressView.setVisibility(GONE);
            progressView.setSelectedPosition(0);
        } else {
            carousel.setInfinite(true);
            progressView.setVisibility(VISIBLE);
        }
    }

}
