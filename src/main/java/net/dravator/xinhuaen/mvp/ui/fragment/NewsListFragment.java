/*
 * Shows a paged news list for one column, topped by an optional carousel header, with
 * fixed-position items spliced in and a floating advert that nudges sideways. Column id and type
 * come from the arguments. The first resume loads the first page and the advert, and retry,
 * pull-to-refresh and the delayed refresh all go through loadNewsPage. The presenter answers
 * through onColumnNewsLoaded: pull=false replaces the list, rebuilds the header and resets fixed
 * news, while pull=true appends a page. hasMoreData, loadedCount and fixedNewsInserted carry state
 * between responses for hideLoading, the footer text and fixed-news insertion.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import app.analytics.AnalyticsEvents;
import app.contract.HomeContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.di.component.DaggerListFragmentComponent2;
import net.dravator.xinhuaen.di.module.VideoModule;
import net.dravator.xinhuaen.mvp.presenter.ColumnNewsPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.WapActivity;
import net.dravator.xinhuaen.mvp.ui.view.CarouselHeadView;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshFooter;
import net.dravator.xinhuaen.mvp.ui.view.ListRefreshHeader;

public class NewsListFragment extends BaseListFragment<ColumnNewsPresenter> implements HomeContract.HomeView {

    /**
     * Zero selects loadColumnNewsQuietly, and a carousel rule that also accepts a non-empty scroll
     * list.
     */
    private long columnId;

    private int columnType;

    private CarouselHeadView carouselHead;

    private View advertView;

    private ObjectAnimator advertAnimator;

    /**
     * True while the advert animation is paused halfway through its out-and-back move; the next
     * tap on the advert resumes it instead of opening the link.
     */
    private boolean advertPaused;

    private boolean hasMoreData;

    /**
     * Adapter size before the latest page was added. Fixed items with a position above this and no
     * higher than the current size belong to the new page.
     */
    private int loadedCount;

    private List<NewsData> fixedNewsList;

    /**
     * Count of fixed items placed so far. It is also the index where the next scan of
     * fixedNewsList starts, and it is reset on every replacing response.
     */
    private int fixedNewsInserted = 0;

    @Override
    protected void initArguments(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getLong("columnId");
            columnType = bundle.getInt("columnType");
        }
        super.initArguments(bundle);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        carouselHead = new CarouselHeadView(getContext());
        // 0.5625 equals 9/16.
        carouselHead.setAspect(0.5625f);
        // Zero is fully transparent, so whatever sits behind the fragment shows through.
        rootView.setBackgroundColor(0);
        refreshHeader = new ListRefreshHeader(context, false, isHomePage);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setHeaderHeight(80f);
        refreshLayout.getLayout().setBackgroundColor(ContextCompat.getColor(context, com.dravator.xinhuasdk.R.color.trans));
        // Forwards the header's drag percent and offset so the host activity can react while the
        // user pulls.
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                notifyMainActivityScroll(percent, offset);
            }
        });
    }

    @Override
    public void launchActivity(Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        DaggerListFragmentComponent2.builder().setAppComponent(appComponent).setModule(new VideoModule(this)).build().inject(this);
    }

    @Override
    protected void onFirstResume() {
        super.onFirstResume();
        showLoadingOrContent(true);
        loadNewsPage();
        presenter.loadAdvert();
    }

    @Override
    protected void onRetryLoad() {
        loadNewsPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Clears the no-more-data state left by finishLoadMoreWithNoMoreData, so load-more works
        // again after a refresh.
        this.refreshLayout.setNoMoreData(false);
        loadNewsPage();
    }

    @Override
    protected void onRefreshReady() {
        // Waits AnalyticsEvents.defaultDelay milliseconds before loading, instead of loading at
        // once.
        recyclerView.postDelayed(this::loadNewsPage, AnalyticsEvents.defaultDelay);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void hideLoading() {
        // A pull refresh only ends the refresh. Otherwise load-more ends, flagged as exhausted
        // when the last response brought no items.
        if (pullRefresh) {
            refreshLayout.finishRefresh();
        } else if (hasMoreData) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void setRefreshing(boolean isError) {
        showLoadError(isError);
    }

    @Override
    protected void setFooterHint(boolean footerState, TextView footerTv) {
        // When footerState is false, the failure text is shown whatever hasMoreData holds.
        if (footerState) {
            if (hasMoreData) {
                footerTv.setText(ListRefreshFooter.successText);
            } else {
                footerTv.setText(ListRefreshFooter.noStoryText);
            }
        } else {
            footerTv.setText(ListRefreshFooter.loadFailedText);
        }
    }

    @Override
    public void onEvent(Object o) {
    }

    @Override
    protected String getPlayTag() {
        return NewsListFragment.class.getName() + "listfragment";
    }

    @Override
    public void showEmpty() {
        showEmptyIfNoData();
    }

    @Override
    public void onColumnNewsLoaded(boolean pull, ColumnNewsResult newsResult) {
        // The empty view is hidden even when the result is null and nothing is bound.
        hideEmptyView();
        if (newsResult == null) {
            return;
        }
        bindTopNews(pull, newsResult);
        bindNewsList(pull, newsResult);
    }

    private void bindTopNews(boolean pull, ColumnNewsResult newsResult) {
        // The header is rebuilt only on replacing responses. It is removed first, so it is never
        // added twice.
        if (!pull) {
            adapter.removeHeaderView(carouselHead);
            // For column 0, either a non-empty topNewsList or a non-empty scorllList shows the
            // header.
            if (columnId == 0) {
                if ((newsResult.topNewsList != null && !newsResult.topNewsList.isEmpty())
                        || (newsResult.scorllList != null && !newsResult.scorllList.isEmpty())) {
                    adapter.addHeaderView(carouselHead);
                    carouselHead.setHeadLines(newsResult.topNewsList);
                    carouselHead.setDatas(newsResult.scorllList);
                }
                return;
            }
            // For other columns only topNewsList decides visibility; the header takes both lists.
            if (newsResult.topNewsList != null && !newsResult.topNewsList.isEmpty()) {
                adapter.addHeaderView(carouselHead);
                carouselHead.setHeadLines(newsResult.topNewsList);
                carouselHead.setDatas(newsResult.scorllList);
            }
        }
    }

    private void bindNewsList(boolean pull, ColumnNewsResult newsResult) {
        if (!pull) {
            // hasMoreData stays false unless normalList has items. In that case, sub-column
            // entries and the items go to prependNews, then the processed list replaces the
            // adapter data.
            hasMoreData = false;
            if (newsResult.normalList != null && newsResult.normalList.data != null && !newsResult.normalList.data.isEmpty()) {
                loadedCount = 0;
                hasMoreData = true;
                prependNews(newsResult.normalList.data, NewsDataTool.createSubColumns(newsResult.subColumns));
                adapter.setList(processNewsList(newsResult.normalList.data, true));
            }
            // The fixed list is replaced on every replacing response, even when normalList is
            // empty.
            fixedNewsList = newsResult.fixedNewsList;
            fixedNewsInserted = 0;
        } else {
            if (newsResult.normalList != null && newsResult.normalList.data != null && !newsResult.normalList.data.isEmpty()) {
                hasMoreData = true;
                // Captured before appending. For example, 21 rows plus a page of 20 gives
                // loadedCount 21 and a new size of 41.
                loadedCount = adapter.getData().size();
                adapter.addData(newsResult.normalList.data);
            } else {
                hasMoreData = false;
            }
        }

        // Insert fixed-position news whose position falls into the newly loaded range
        if (fixedNewsList != null && !fixedNewsList.isEmpty()) {
            // newsList is refilled from fixedNewsList, and the loop walks a copy of it.
            newsList.clear();
            newsList.addAll(fixedNewsList);
            if (!newsList.isEmpty()) {
                List<NewsData> newsDatas = new ArrayList<>(newsList);
                // Positions are 1-based and the size is re-read on each pass. Example: fixed
                // positions 5 and 25 with a first page of 20 rows. 5 is above 0 and within 20, so
                // it goes in at index 4, size becomes 21 and fixedNewsInserted becomes 1. 25
                // exceeds 21 and waits. The next page makes loadedCount 21 and size 41, so 25 goes
                // in at index 24.
                for (int i = fixedNewsInserted; i < newsDatas.size(); i++) {
                    if (newsDatas.get(i).getPositionSafe() > loadedCount
                            && newsDatas.get(i).getPositionSafe() <= adapter.getData().size()) {
                        adapter.addData(newsDatas.get(i).getPositionSafe() - 1, newsDatas.get(i));
                        fixedNewsInserted += 1;
                    }
                }
            }
        }

        // Shows the empty state only when the adapter reports no items at all after binding.
        if (adapter.getItemCount() == 0) {
            showEmpty();
        }
    }

    @Override
    public void onAdvertLoaded(LoadAdvertResult result) {
        // Nothing is shown without a result, an image URL, or the rl_root_parent view in the
        // layout.
        if (result == null) {
            return;
        }
        if (TextUtils.isEmpty(result.imgUrl)) {
            return;
        }
        ViewGroup parentLayout = findViewById(R.id.rl_root_parent);
        if (parentLayout == null) {
            return;
        }
        boolean light = ThemeUtils.isLightPattern();
        View advertLayout = LayoutInflater.from(context).inflate(R.layout.layout_float_advert, null);
        advertView = advertLayout.findViewById(R.id.cl_ad);
        ImageView image = advertLayout.findViewById(R.id.iv_ad);
        Glide.with(context)
                .load(result.imgUrl)
                .placeholder(light ? R.drawable.default_img_bg_1_1 : R.drawable.default_img_bg_1_1_dark)
                .error(light ? R.drawable.default_img_bg_1_1 : R.drawable.default_img_bg_1_1_dark)
                .into(image);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Pinned to the bottom-end corner, 140dp above the bottom edge.
        lp.bottomMargin = (int) ScreenUtils2.dp2px(context, 140f);

        // An advert left by an earlier load is found by its id and removed before the new one is
        // added.
        View adv = parentLayout.findViewById(R.id.cl_ad);
        if (adv != null) {
            parentLayout.removeView(adv);
        }
        parentLayout.addView(advertLayout, lp);

        parentLayout.findViewById(R.id.iv_ad_close).setOnClickListener(this::hideAdvert);
        advertView.setOnClickListener(v -> onAdvertClick(result, v));
        startAdvertAnimation();
    }

    private void startAdvertAnimation() {
        // Fires once, 5 seconds after the call. The delay runs on the io scheduler and the result
        // is delivered on the main thread.
        Observable.just(0)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer index) {
                        if (advertView == null) {
                            return;
                        }
                        // Slides the advert right by half its width over 500ms, with one reversed
                        // repeat; a 200px-wide advert moves 100px. The repeat listener pauses it
                        // at the turn, leaving it shifted, and advertPaused records that.
                        if (!advertPaused && advertView.getVisibility() == View.VISIBLE) {
                            PropertyValuesHolder pvh =
                                    PropertyValuesHolder.ofFloat("translationX", 0, (advertView.getRight() - advertView.getLeft()) / 2f);
                            advertAnimator = ObjectAnimator.ofPropertyValuesHolder(
                                    advertView,  pvh).setDuration(500);
                            advertAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                            advertAnimator.setRepeatCount(1);
                            advertAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            advertAnimator.start();
                            // Added after start(), but the first repeat comes 500ms later, so the
                            // pause still takes effect.
                            advertAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                    super.onAnimationRepeat(animation);
                                    animation.pause();
                                }
                            });
                            advertPaused = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void hideAdvert(View view) {
        // Hides the advert without changing advertPaused or the animator.
        advertView.setVisibility(View.GONE);
        advertView.setOnTouchListener(null);
    }

    private void onAdvertClick(LoadAdvertResult result, View view) {
        // While paused, a tap resumes the return slide and schedules another nudge 5 seconds
        // later, without opening the link.
        if (advertPaused && advertAnimator != null) {
            advertAnimator.resume();
            advertPaused = false;
            startAdvertAnimation();
            return;
        }
        String url = result.hrefUrl;
        // jumpType "1" with a URL opens it in WapActivity, and "2" with a jumpSource opens that
        // news item. Any other combination does nothing.
        if (TextUtils.equals("1", result.jumpType) && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WapActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("linkurl", url);
            intent.putExtra("from", true);
            intent.putExtra("shareUrl", url);
            intent.putExtra("imgPath", "");
            startActivity(intent);
        } else if (TextUtils.equals("2", result.jumpType) && !TextUtils.isEmpty(result.jumpSource)) {
            NewsJumpHelper.getInstance().openNewsById(context, result.jumpSource);
        }
    }

    private void loadNewsPage() {
        // Both paths request pages of 20 for the current page; column 0 uses the quiet variant.
        if (columnId == 0) {
            presenter.loadColumnNewsQuietly(0, columnType, page, 0, 0, 20);
        } else {
            presenter.requestColumnNews(columnId, columnType, page, 0, 0, 20);
        }
    }
}
