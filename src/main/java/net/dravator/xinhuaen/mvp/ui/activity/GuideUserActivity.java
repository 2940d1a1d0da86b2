/*
 * Runs a two-step onboarding screen that plays one guide animation, then a second, then opens
 * MainActivity. After the first layout pass, showFirstGuide shows guideAnimView and starts its
 * collapse. A tap on next plays its expansion, and the listener's hideFinished callback switches
 * to guideAnimViewOne. The showingSecond flag, set by the two show methods, decides what the next
 * tap does. While guideAnimView animates, its listener hides the next button and shows it again
 * when a step ends.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.xinhuaen.mvp.ui.view.GuideAnimView;
import net.dravator.xinhuaen.mvp.ui.view.GuideAnimViewOne;

public class GuideUserActivity extends XhsBaseActivity {
    @BindView(R.id.ll_hintSexLine)
    RelativeLayout llHintSexLine;
    @BindView(R.id.tv_next_interest)
    TextView tvNext;
    @BindView(R.id.tv_lineHint)
    TextView tvLineHint;
    @BindView(R.id.gudieAnimViewOne)
    GuideAnimViewOne guideAnimViewOne;
    @BindView(R.id.gudieAnimView)
    GuideAnimView guideAnimView;

    /**
     * False while the first guide is on screen and true after showSecondGuide; onNextClick reads
     * it to choose between expanding and leaving.
     */
    private boolean showingSecond;

    @Override
    public void setupComponent(AppComponent appComponent) {
        // Do nothing
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_for_guide;
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        // Sets the status bar to white, taking the color from the picture library's resources.
        StatusBarUtils.setStatusBarColor(GuideUserActivity.this,
                getResources().getColor(com.luck.picture.lib.R.color.white), true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        guideAnimView.setOnAnimFirstListener(new GuideAnimView.AnimFirstListener() {

            @Override
            public void showStarted() {
                tvNext.setVisibility(View.INVISIBLE);
            }

            @Override
            public void showFinished() {
                tvNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideFinished() {
                tvNext.setVisibility(View.VISIBLE);
                // Switching here, rather than in onNextClick, lets the second guide begin only
                // after the first has finished hiding.
                showSecondGuide();
            }

            @Override
            public void hideStarted() {
                tvNext.setVisibility(View.INVISIBLE);
            }
        });
        // The second guide's callbacks do nothing, so the next button stays visible during its
        // intro.
        guideAnimViewOne.setOnAnimSecondListener(new GuideAnimViewOne.AnimSecondListener() {
            @Override
            public void showStarted() {
            }

            @Override
            public void showFinished() {
            }
        });
        tvNext.setOnClickListener(this::onNextClick);
        // The first guide waits for layout so the views have their sizes. The listener removes
        // itself first, so showFirstGuide runs only once.
        llHintSexLine.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llHintSexLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showFirstGuide();
                    }
                });
    }

    private void onNextClick(View v) {
        // Taps that ClickThrottle.isFastClick flags are ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (showingSecond) {
            // Saves isShowedGuide as true before leaving, then fades to MainActivity and finishes
            // this activity so Back does not return to the guide.
            SharedPrefUtils.put(GuideUserActivity.this, "isShowedGuide", true);
            startActivity(new Intent(GuideUserActivity.this, MainActivity.class));
            GuideUserActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            GuideUserActivity.this.finish();
        } else {
            guideAnimView.playExpand();
        }
    }

    private void showFirstGuide() {
        tvLineHint.setText("Data-driven precise user demographics");
        showingSecond = false;
        guideAnimViewOne.setVisibility(View.INVISIBLE);
        guideAnimView.setVisibility(View.VISIBLE);
        guideAnimView.playCollapse();
    }

    private void showSecondGuide() {
        tvLineHint.setText("We bring you what's LIVE");
        showingSecond = true;
        guideAnimView.setVisibility(View.INVISIBLE);
        guideAnimViewOne.setVisibility(View.VISIBLE);
        guideAnimViewOne.playIntro();
    }
}
