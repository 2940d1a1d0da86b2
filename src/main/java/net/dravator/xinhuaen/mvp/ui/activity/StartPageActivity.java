/*
 * Splash screen that gets privacy consent if needed, then sends the user to the guide, straight to
 * MainActivity, or through a cached ad with a skip countdown. initViews copies the cached ad
 * fields and the guide flag. initData either shows the privacy dialog or goes straight to
 * checkGuideAndShowAd. That method posts adLoadRunnable or gotoMainRunnable on defaultView; a
 * loaded ad image starts SkipCountDownTimer. The timer's end, a skip tap or an ad tap leave the
 * screen, each passing the skipLogin flag set by dismissAdvert, and onDestroy removes both posted
 * runnables and cancels the timer.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.route.PreferenceKeys;
import app.contract.AdvertContract;

import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.dao.model.entity.response.LoadAdvertResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.dao.utils.SdkInitManager;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.InitServices;
import net.dravator.xinhuaen.app.utils.TickCountDown;
import net.dravator.xinhuaen.di.component.StartPageComponent;
import net.dravator.xinhuaen.di.module.InteractorModule;
import net.dravator.xinhuaen.mvp.presenter.AppInitPresenter;
import net.dravator.xinhuaen.mvp.ui.view.dialog.PrivacyNoticeDialog;

public class StartPageActivity extends XhsBaseActivity<AppInitPresenter> implements AdvertContract.AdvertView {
    ImageView adImageView;
    View defaultView;
    /**
     * Replaced in initViews by the ad's staySecond; a value of 0 means no ad is shown and the
     * screen goes straight to MainActivity.
     */
    private int staySeconds = 3;
    /**
     * Read from the "KEY_SHOWED_GUIDE_500" preference; false sends this launch to GuideActivity
     * instead of the ad.
     */
    private boolean hasShownGuide;
    /**
     * Set only by dismissAdvert, sent to MainActivity as the "skipLogin" extra and cleared after
     * each launch of MainActivity.
     */
    private boolean skipLogin;
    /**
     * Created only in the image onSuccess, so it stays null when no ad is displayed;
     * startCountDown and cancelCountDown check for that.
     */
    private SkipCountDownTimer countDownTimer;
    TextView skipTextView;
    /**
     * Run once by releaseCallback after the user accepts the privacy notice, and cleared in
     * onDestroy.
     */
    private Callback2 callback;
    private LoadAdvertResult advertResult;
    private String adImageUrl;
    private String adJumpUrl;

    // Default view -> ad display -> countdown -> main screen.
    Runnable adLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the image URL as the cache key as well; a failed load goes straight to
            // MainActivity without any countdown.
            ImageLoader.with(StartPageActivity.this)
                    .displayMode(3)
                    .load(adImageUrl)
                    .cacheKey(adImageUrl)
                    .listener(new ImageConfig.ImageLoadListener() {

                        @Override
                        public void onSuccess() {
                            // Not fullscreen: leave room below the ad
                            if (advertResult != null) {
                                // When the ad is not fullscreen, its height is the screen height
                                // minus 140 dp, e.g. 2340 px at density 3 gives 2340 - 420 = 1920
                                // px.
                                if (advertResult.isFullScreen == 0) {
                                    ViewGroup.LayoutParams params = adImageView.getLayoutParams();
                                    params.height = (int) (ScreenUtils2.getScreenHeight(StartPageActivity.this) - ScreenUtils2.dp2px(StartPageActivity.this, 140.0F));
                                    adImageView.setLayoutParams(params);
                                }
                            }

                            defaultView.setVisibility(View.GONE);
                            skipTextView.setVisibility(View.VISIBLE);
                            // Runs one second longer than staySeconds with 1 s ticks, so
                            // staySeconds 3 gives a 4000 ms countdown.
                            countDownTimer = new SkipCountDownTimer((staySeconds + 1) * 1000L, 1000L);
                            // The image was disabled in initViews, so ad taps only count once the
                            // picture is showing.
                            adImageView.setEnabled(true);
                            startCountDown();
                        }

                        @Override
                        public void onFailed() {
                            StartPageActivity.this.startMainActivity();
                        }
                    })
                    .into(adImageView);
        }
    };

    /**
     * Shared by the no-ad path, a failed image load and the end of the countdown.
     */
    private void startMainActivity() {
        Intent intent = new Intent(StartPageActivity.this,
                MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("skipLogin", skipLogin);
        intent.putExtras(bundle);
        startActivity(intent);
        skipLogin = false;
        finish();
    }

    /**
     * Used when there is no ad to show. The post goes to defaultView, so onDestroy removes it.
     */
    private final Runnable gotoMainRunnable = this::startMainActivity;

    private void gotoMainDelayed() {
        // Keeps the default view on screen for 1.5 s before moving on.
        defaultView.postDelayed(gotoMainRunnable, 1500);
    }

    /**
     * Called only from onAgree, so the callback and the SDK config fetch wait for privacy consent.
     */
    private void releaseCallback() {
        if (callback != null) callback.run();
        SdkInitManager.INSTANCE.fetchSdkConfig();
    }

    /**
     * Relies on hasShownGuide, staySeconds and adImageUrl filled by initViews.
     */
    private void checkGuideAndShowAd() {
        if (!hasShownGuide) {
            // Writes 0 under the guide index key before opening GuideActivity; finishing here
            // keeps this screen out of the back stack.
            SharedPrefUtils.putInt(StartPageActivity.this, "KEY_GUIDE_INDEX", 0);
            Intent intent = new Intent(StartPageActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Either condition skips the ad, e.g. staySecond 0 with a valid URL still goes to
            // MainActivity after 1.5 s.
            if (staySeconds == 0 || TextUtils.isEmpty(adImageUrl)) {
                gotoMainDelayed();
            } else {
                // Waits 1.2 s before starting the image load; the post is removed in onDestroy if
                // the screen closes first.
                defaultView.postDelayed(adLoadRunnable, 1200);
            }
        }
    }

    private void startCountDown() {
        if (countDownTimer != null) countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void showLoading() {

    }

    /**
     * Both the ad image and the skip text route their clicks to onViewClick.
     */
    @Override
    protected void onPreInit() {
        super.onPreInit();
        adImageView = findViewById(R.id.img_startPage);
        defaultView = findViewById(R.id.rlStartDefault);
        skipTextView = findViewById(R.id.tv_timeDown);
        adImageView.setOnClickListener(this);
        skipTextView.setOnClickListener(this);
    }

    @Override
    protected boolean needsFloatView() {
        return false;
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void dismissAdvert() {
        // Only records the flag; it takes effect on the next launch of MainActivity.
        skipLogin = true;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        LogUtils.i(intent);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void showMessage(@NonNull String url) {
        LogUtils.i(url);
        ActivityUtils.showMessage(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        // Removes pending posts so no navigation fires after the activity is destroyed;
        // adLoadRunnable is then nulled, and the null check covers that.
        defaultView.removeCallbacks(gotoMainRunnable);
        if (adLoadRunnable != null) {
            defaultView.removeCallbacks(adLoadRunnable);
            adLoadRunnable = null;
        }
        if (callback != null) setCallback(null);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            // jumpType "2" with a jumpSource opens MainActivity with that source as adNewsId;
            // jumpType "1" with an hrefUrl opens WapActivity; any other ad leaves the countdown
            // running.
            case R.id.img_startPage:

                if (advertResult != null) {
                    if (TextUtils.equals("2", advertResult.jumpType) && !TextUtils.isEmpty(advertResult.jumpSource)) {
                        Intent intent = new Intent(StartPageActivity.this,
                                MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("skipLogin", skipLogin);
                        bundle.putString("adNewsId", advertResult.jumpSource);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        cancelCountDown();
                        skipLogin = false;
                        finish();
                    } else if (TextUtils.equals("1", advertResult.jumpType) && !TextUtils.isEmpty(adJumpUrl)) {
                        Intent intent = new Intent(StartPageActivity.this, WapActivity.class);
                        intent.putExtra("title", "");
                        intent.putExtra("linkurl", adJumpUrl);
                        intent.putExtra("from", true);
                        intent.putExtra("shareUrl", adJumpUrl);
                        intent.putExtra("imgPath", "");
                        startActivity(intent);
                        // Cancelling before finish stops onFinish from launching MainActivity
                        // after the web page opens.
                        cancelCountDown();
                        finish();
                    }
                }
                break;
            // Does what startMainActivity does, and also cancels the timer so it cannot open
            // MainActivity a second time.
            case R.id.tv_timeDown:
                Intent intent = new Intent(StartPageActivity.this,
                        MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("skipLogin", skipLogin);
                intent.putExtras(bundle);
                startActivity(intent);
                cancelCountDown();
                skipLogin = false;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.start_page_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The launch time the rating prompt waits 120 s after.
        SharedPrefUtils.putLong(getApplicationContext(), PreferenceKeys.LAUNCH_TIME_KEY, System.currentTimeMillis());
        // Without stored consent the dialog gates everything: agreeing loads init data, routes
        // onward, stores consent and the first-run time, then releases the callback; disagreeing
        // closes the screen.
        if (!SharedPrefUtils.getBoolean(this, "privacyAgree", false)) {
            new PrivacyNoticeDialog(this, new PrivacyNoticeDialog.PrivacyNoticeListener() {
                @Override
                public void onAgree() {
                    presenter.loadInitData();
                    checkGuideAndShowAd();
                    SharedPrefUtils.putBoolean(getApplicationContext(), "privacyAgree", true);
                    SharedPrefUtils.putLong(getApplicationContext(), PreferenceKeys.FIRST_RUN_KEY, System.currentTimeMillis());
                    releaseCallback();
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            }).show();
        } else {
            // Consent already stored: load and route at once with no dialog.
            presenter.loadInitData();
            checkGuideAndShowAd();
            // Later launches fetch the SDK keys through the service (the first takes them in releaseCallback).
            startService(new Intent(this, InitServices.class));
        }
        UmengEventTracker.getInstance().setContext(getApplicationContext());
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews(final Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Copies the cached ad fields that checkGuideAndShowAd, onSuccess and the click handler
        // read later.
        advertResult = AppPrefs.getAdvertResult(this);
        adImageUrl = advertResult.imgUrl;
        defaultView.setVisibility(View.VISIBLE);
        hasShownGuide = SharedPrefUtils.getBoolean(StartPageActivity.this, "KEY_SHOWED_GUIDE_500", false);
        staySeconds = advertResult.staySecond;
        adJumpUrl = advertResult.hrefUrl;
        skipTextView.setVisibility(View.GONE);
        // The skip text stays hidden and the ad image disabled until onSuccess shows them.
        adImageView.setEnabled(false);
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setTransparent(this);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
        StartPageComponent.builder()
                .sdkComponent(appComponent)
                .interactorModule(new InteractorModule(this))
                .build().inject(this);
    }

    /**
     * Countdown that shows the whole seconds left on the skip text and opens MainActivity when it
     * ends.
     */
    class SkipCountDownTimer extends TickCountDown {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            cancel();
            startMainActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (skipTextView != null) {
                // Integer division drops the fraction, e.g. 2500 ms left shows "2" followed by the
                // skip_pager text.
                String time = String.format("%d%s", millisUntilFinished / 1000,
                        getString(R.string.skip_pager));
                skipTextView.setText(time);
            }
        }
    }

    /**
     * Single-method hook that the owner registers through setCallback.
     */
    public interface Callback2 {
        void run();
    }
}
