/*
 * Runs the onboarding screen where the user picks a sex and at least three interest tags. Tags
 * arrive from the presenter through showInterests, are split by handleInterestData into rows whose
 * measured widths fit the screen, and each row is appended to the adapter. A null or empty result
 * switches to an error state in which the finish button becomes a retry. The first tap on either
 * sex icon moves both icons toward the hint line, using offsets measured once in initViews; later
 * taps only swap which icon is enlarged. The finish button submits the adapter's selection, opens
 * the main screen and clears the first-enter flag.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.utils.Preconditions;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;
import com.dravator.xinhuasdk.utils.ActivityUtils;

import contract.InterestContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.xinhuaen.app.InterestLinearLayoutManager;
import net.dravator.xinhuaen.di.component.DaggerInterestComponent;
import net.dravator.xinhuaen.di.module.InterestModule;
import net.dravator.xinhuaen.mvp.model.entity.InterestData;
import net.dravator.xinhuaen.mvp.presenter.InterestPresenter;
import net.dravator.xinhuaen.mvp.ui.adapter.InterestAdapter;
import net.dravator.xinhuaen.mvp.ui.base.XhsBaseActivity;
import net.dravator.xinhuaen.mvp.ui.itemAnimator.InterestItemAnimator;

import timber.log.Timber;

/**
 * View half of the interest contract: the injected presenter loads tags and receives submissions,
 * while this class owns the row-width math, the animations and the finish button state.
 */
public class InterestActivity extends XhsBaseActivity<InterestPresenter> implements InterestContract.View {
    @BindView(R.id.rl_parent)
    RelativeLayout parent;
    @BindView(R.id.ll_hintSexLine)
    LinearLayout ll_hintSexLine;
    @BindView(R.id.view_lineRight)
    View line_right;
    @BindView(R.id.view_lineLeft)
    View line_left;
    @BindView(R.id.img_male)
    ImageView img_male;
    @BindView(R.id.img_female)
    ImageView img_female;
    @BindView(R.id.tv_errorHint)
    TextView tv_erroeHint;
    @BindView(R.id.chooseInterestList)
    RecyclerView interestList;
    @BindView(R.id.tv_finish_interest)
    TextView tv_finishInterest;
    @BindView(R.id.tv_lineHint)
    TextView tv_lineHint;

    private InterestAdapter interestAdapter;
    private List<List<InterestData>> groupedInterests;  // 兴趣标签按限定宽度分组的列表

    public static final int STATE_NORMAL = 0;  // 正常到首页
    public static final int STATE_ERROR = 1;  // 出错状态


    /**
     * Offsets and targets for the first sex-choice animation, filled once by the global-layout
     * listener in initViews; until that layout pass they stay 0 and the icons would not move.
     */
    private float maleTranslationX;
    private float maleTranslationY;
    private float maleTargetX;
    private float maleTargetY;
    private float femaleTranslationX;

    /**
     * Shared 300 ms duration for the icon move, the icon rescale and the list's add animation.
     */
    private final long animDuration = 300;  // 动画时长
    private final long animInterval = 100;
    private float femaleTranslationY;
    private float femaleTargetX;
    private float femaleTargetY;
    private int iconWidth;
    /**
     * Both are set in initViews; handleInterestData uses screenWidth - tagSpacing as the row width
     * limit, and measureTagWidth adds tagSpacing to every tag.
     */
    private int screenWidth;
    private int tagSpacing;
    /**
     * True when the male icon is the chosen one; set directly on the first tap and flipped by
     * toggleSexSelection afterwards.
     */
    private boolean maleSelected = false;
    /**
     * STATE_ERROR turns the finish button into a retry that calls presenter.onStart instead of
     * submitting.
     */
    private int pageState = STATE_NORMAL;
    /**
     * Becomes true once animateSexSelection has run, so later icon taps toggle the choice instead
     * of replaying the move.
     */
    private boolean sexChosen = false;


    /** 将tagNames中[start, end)区间的标签作为一组添加到分组集合中 **/
    private void addInterestGroup(List<List<InterestData>> outData,List<InterestData> tagNames, int end, int start){
        // end is exclusive and start inclusive, and end comes first, reversed from a normal
        // range. start > end adds nothing. start == end adds an empty group.
        if (outData != null && tagNames != null) {
            if (start <= end){
                List<InterestData> group = new ArrayList<>();
                for (int i = start;i < end;i ++){
                    group.add(tagNames.get(i));
                }
                outData.add(group);
            }
        }
    }


    /** 处理宽度适配后后台返回的兴趣标签 **/
    private void handleInterestData(List<InterestData> interestData){
        // The list is reused across calls and cleared, so a repeated load regroups from scratch
        // rather than adding to old rows.
        if (groupedInterests == null) {
            groupedInterests = new ArrayList<>();
        } else if (groupedInterests != null && groupedInterests.size() > 0) {
            groupedInterests.clear();
        }
        if (interestData != null && interestData.size() > 0){
            // textWidth accumulates the padded widths of the tags in the current row; lastIndex is
            // the index where that row starts.
            int textWidth = 0;
            int lastIndex = 0;
            for (int i = 0;i < interestData.size();i ++){
                InterestData tagName = interestData.get(i);
                String content = TextUtils.isEmpty(tagName.tagName)?"":tagName.tagName;
                // Each tag costs its text bounds plus 16 dp padding per side plus tagSpacing. At
                // density 3 with screenWidth 1080 the limit is 1080 - 30 = 1050, and 200 px of
                // text costs 200 + 96 + 30 = 326, so three such tags (978) fit and a fourth (1304)
                // overflows.
                textWidth += measureTagWidth(content,(int) ScreenUtils2.dp2px(this,16),16);
                if (textWidth <= screenWidth - tagSpacing){
                    // The last tag still fits, so the open row [lastIndex, size) is closed here.
                    if (i == interestData.size() - 1){
                        addInterestGroup(groupedInterests,interestData, i + 1, lastIndex);
                    }
                } else if (i == interestData.size() - 1) {
                    // The last tag overflows: the open row ends before it, and the tag gets a row
                    // of its own, [i, i + 1).
                    addInterestGroup(groupedInterests,interestData,i,lastIndex);
                    addInterestGroup(groupedInterests,interestData,i + 1,i);
                }else{
                    // Overflow mid-list: close [lastIndex, i), start the next row at this tag and
                    // restart the running width from this tag alone. In the example above, the
                    // fourth tag begins row two with width 326.
                    addInterestGroup(groupedInterests,interestData,i,lastIndex);
                    lastIndex = i;
                    textWidth = measureTagWidth(content,(int) ScreenUtils2.dp2px(this,16),16);
                }
            }
        }
        Timber.tag("HandleData").d(groupedInterests.toString());
    }

    /** 动画设置性别选择 **/
    private void toggleSexSelection(){
        // Flips the choice, then grows the chosen icon from 0.5 to 0.6 scale and shrinks the other
        // from 0.6 to 0.5. Each icon's image swaps to its selected or unselected drawable only
        // when its own scale animation ends.
        maleSelected = !maleSelected;
        if (maleSelected) {
            animateIcon(img_male, R.mipmap.xhs_male,false);
            animateIcon(img_female, R.mipmap.xhs_female_u,true);
        }else {
            animateIcon(img_male,R.mipmap.xhs_male_u,true);
            animateIcon(img_female, R.mipmap.xhs_female,false);
        }
    }

    @Override
    protected void prepareContentLayout() {
        super.prepareContentLayout();
        StatusBarUtils.setStatusBarColor(this, getResources()
                .getColor(com.luck.picture.lib.R.color.white), true);
    }

    /** 用TextPaint预计算兴趣标签的宽度 **/
    private int measureTagWidth(String content, int scale, float textSize) {
        // Text size is given in sp and converted with the display metrics, so the measured width
        // follows the font scale; scale is added twice as horizontal padding in pixels.
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,textSize, getResources().getDisplayMetrics()));


        Rect bounds = new Rect();
        paint.getTextBounds(content, 0, content.length(), bounds);
        int textWidth = bounds.width() + 2 * scale + tagSpacing;
        Timber.tag("textWidth:").d(textWidth + "");
        return textWidth;
    }

    @Override
    public boolean useEventBus() {
        return super.useEventBus();
    }

    /** 初始化兴趣标签的RecyclerView **/
    private void initRecyclerView(){
        InterestLinearLayoutManager linearLayoutManager = new InterestLinearLayoutManager(this);
        interestList.setLayoutManager(linearLayoutManager);
        new InterestItemAnimator(interestList).setAddDuration(animDuration);
        interestAdapter = new InterestAdapter(this);
        interestList.setAdapter(interestAdapter);
        // Every selection change goes through refreshFinishEnabled, and the button starts disabled
        // until three tags are chosen.
        interestAdapter.setOnSelectChangeListener(list -> refreshFinishEnabled(list));
        setFinishEnabled(false);
    }

    /** 根据已选数量更新完成按钮状态 **/
    private void refreshFinishEnabled(List list) {
        // Three is the minimum selection; with fewer, the button shows its error style and is not
        // clickable.
        if (list.size() < 3){
            setFinishEnabled(false);
        }else {
            setFinishEnabled(true);
        }
    }

    /** 播放性别图标移动动画 **/
    private void animateSexSelection() {
        // Reveals the list as the icons start moving.
        interestList.setVisibility(View.VISIBLE);

        // Presenter onStart runs when the list is first revealed and no tags are loaded yet.
        if (groupedInterests != null && groupedInterests.size() <= 0) {
            presenter.onStart();
        }
        // Both icons move by the offsets computed in initViews while scaling from 1 to 0.5; the
        // same scale holders are passed to both animators so the two icons shrink in step.
        PropertyValuesHolder pvhMaleX = PropertyValuesHolder.ofFloat("translationX", 0, maleTranslationX);
        PropertyValuesHolder pvhMaleY = PropertyValuesHolder.ofFloat("translationY", 0,maleTranslationY);
        PropertyValuesHolder pvhScaleX  = PropertyValuesHolder.ofFloat("scaleX",  1f ,0.5f);
        PropertyValuesHolder pvhScaleY  = PropertyValuesHolder.ofFloat("scaleY",  1f ,0.5f);


        PropertyValuesHolder pvhFemaleX = PropertyValuesHolder.ofFloat("translationX", 0, femaleTranslationX);
        PropertyValuesHolder pvhFemaleY = PropertyValuesHolder.ofFloat("translationY", 0,femaleTranslationY);


        ObjectAnimator maleAnimator = ObjectAnimator.ofPropertyValuesHolder(img_male, pvhMaleX, pvhMaleY, pvhScaleX, pvhScaleY);
        ObjectAnimator femaleAnimator = ObjectAnimator.ofPropertyValuesHolder(img_female, pvhFemaleX, pvhFemaleY, pvhScaleX, pvhScaleY);
        AnimatorSet animatorSet = new AnimatorSet();
        //同时执行icon属性动画
        animatorSet.play(maleAnimator).with(femaleAnimator);
        animatorSet.setDuration(animDuration);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The hint row is hidden while the icons pass over it and shown again, with the
                // favourites prompt, once they settle.
                ll_hintSexLine.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ll_hintSexLine.setVisibility(View.VISIBLE);
                tv_lineHint.setText(R.string.choose_favors);
            }

        });
        animatorSet.start();

        // sexChosen is set right after start(), so a tap during the 300 ms move already goes to
        // toggleSexSelection.
        tv_finishInterest.setVisibility(View.VISIBLE);
        sexChosen = true;

    }

    /** 播放图标动画 **/
    private void animateIcon(ImageView imageView, int iconId,boolean big) {

        ObjectAnimator animatorScaleX;
        ObjectAnimator animatorScaleY;
        if (big) {
            animatorScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.6f, 0.5f);
            animatorScaleY = ObjectAnimator.ofFloat(imageView, "scaleY",0.6f, 0.5f);

        }else {
            animatorScaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 0.6f);
            animatorScaleY = ObjectAnimator.ofFloat(imageView, "scaleY",0.5f, 0.6f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        //同时执行动画
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        animatorSet.setDuration(animDuration);
        animatorSet.start();

        // The listener is attached after start() but still receives the end callback, because the
        // animation finishes on a later frame.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                imageView.setImageResource(iconId);

            }
        });

    }

    /**  设置完成按钮图标和文字反馈 **/
    private void setFinishEnabled(boolean enabled){
        // Clickability gates the finish click; the button stays visible in both states and only
        // swaps background, colour and label.
        tv_finishInterest.setClickable(enabled);
        if (enabled) {
            tv_finishInterest.setBackgroundResource(R.drawable.draw_btn_interest_ok);
            tv_finishInterest.setTextColor(getResources().getColor(R.color.interset_ok_txt_color));
            tv_finishInterest.setText(R.string.interest_select_ok_tips);
        }else {
            tv_finishInterest.setBackgroundResource(R.drawable.draw_btn_interest_error);
            tv_finishInterest.setTextColor(getResources().getColor(R.color.interset_error_txt_color));
            tv_finishInterest.setText(R.string.interest_select_error_tips);
        }

    }

    /** 显示兴趣列表或错误提示 **/
    private void showListOrError(boolean show){
        // Every view is reset first so the two outcomes never overlap. The error branch enables
        // the finish button because in STATE_ERROR it acts as a retry.
        tv_erroeHint.setVisibility(View.GONE);
        interestList.setVisibility(View.GONE);
        tv_finishInterest.setVisibility(View.VISIBLE);
        if (show) {
            interestList.setVisibility(View.VISIBLE);
            pageState = STATE_NORMAL;
            setFinishEnabled(false);
        }else {
            tv_erroeHint.setVisibility(View.VISIBLE);
            pageState = STATE_ERROR;
            setFinishEnabled(true);
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.choose_interest_activity;
    }

    /** 注入依赖 **/
    @Override
    public void setupComponent(AppComponent appComponent) {
        // Builds the component from the app-wide one and a module holding this view, then injects
        // fields including presenter, which onResume and the click handler call.
        DaggerInterestComponent.builder()
                .appComponent(appComponent)
                .interestModule(new InterestModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showMessage(@NonNull String s) {
        Preconditions.checkNotNull(s);
        ActivityUtils.showMessage(s);
    }

    @Override
    public void startIntent(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ActivityUtils.startActivity(intent);
    }

    /**  展示兴趣标签或错误提示 **/
    @Override
    public void showInterests(List<InterestData> interestData) {
        // Null or empty data is treated as a failed load and shows the error hint with the retry
        // button.
        if (interestData == null || interestData.size() == 0) {
            showListOrError(false);
        }else {
            // Grouping must happen first: each resulting row is passed to the adapter as one item,
            // in order.
            handleInterestData(interestData);// 先处理数据
            if (interestAdapter != null) {
                for (List<InterestData> datas : groupedInterests) {
                    interestAdapter.addData(datas);
                }
            }
            showListOrError(true);
        }
    }


    /** 是否第一次进入兴趣界面或更改状态 **/
    @Override
    public void saveFirstEnter(boolean reset) {
        // Writes the inverse of reset under isFirstEnter: reset true stores false, otherwise true.
        if (reset) {
            SharedPrefUtils.putBoolean(this, "isFirstEnter", false);
        }else {
            SharedPrefUtils.putBoolean(this, "isFirstEnter", true);
        }
    }

    /** 资源初始化 **/
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starting empty makes the size checks in onResume and animateSexSelection see no tags and
        // ask the presenter to load them.
        groupedInterests = new ArrayList<>();
    }

    /** 界面初始化 **/
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Measured here because handleInterestData needs both values; 10 dp is the gap added to
        // every tag and taken off the row limit.
        screenWidth = (int) ScreenUtils2.getScreenWidth(this);
        tagSpacing = (int) ScreenUtils2.dp2px(this,10);
        img_male.setVisibility(View.GONE);
        img_female.setVisibility(View.GONE);
        tv_finishInterest.setVisibility(View.VISIBLE);
        tv_erroeHint.setVisibility(View.VISIBLE);
        interestList.setVisibility(View.VISIBLE);
        initRecyclerView();
        tv_lineHint.setText(R.string.choose_favors);
        interestList.setVisibility(View.VISIBLE);
        ll_hintSexLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the offsets are computed from the first complete layout only.
                ll_hintSexLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int maleIconSize = img_male.getMeasuredWidth();
                iconWidth =  maleIconSize;
                int[] line1Location = new int[2];
                // The male target is the right edge of the left line. The Y target is half of the
                // right line's window Y, less a quarter of the icon height, using integer
                // division.
                maleTargetX = line_left.getX() + line_left.getMeasuredWidth();
                line_right.getLocationInWindow(line1Location);
                maleTargetY = line1Location[1] / 2 - img_male.getMeasuredHeight() / 4;

                // Subtracting a quarter of the size offsets the shrink around the centre pivot,
                // since at 0.5 scale the visible left edge sits w/4 inside getX(). With w = 120, x
                // = 100 and target 300, the translation is 300 - 100 - 30 = 170, and the shrunken
                // icon's left edge lands at 100 + 170 + 30 = 300.
                maleTranslationX = maleTargetX - img_male.getX() - img_male.getMeasuredWidth() / 4;
                maleTranslationY = maleTargetY - img_male.getY() - img_male.getMeasuredHeight() / 4;


                // The female target is half of img_male's width left of the right line, so a
                // half-size icon of that width ends at the line's left edge.
                femaleTargetX = line_right.getX() - img_male.getMeasuredWidth() / 2;
                femaleTargetY = line1Location[1] / 2 - img_female.getMeasuredHeight() / 4;
                femaleTranslationX = femaleTargetX - img_female.getX() - img_female.getMeasuredWidth() / 4;
                femaleTranslationY = femaleTargetY - img_female.getY() - img_female.getMeasuredHeight() / 4;

                Timber.tag("width").d(iconWidth + "");
            }
        });
    }

    /** 生命周期方法 **/
    @Override
    protected void onResume() {
        super.onResume();
        // Loads tags on every resume until some have arrived; once groupedInterests holds rows,
        // returning to the screen does not reload.
        if (groupedInterests != null && groupedInterests.size() <= 0) {
            presenter.onStart();
        }
    }

    @OnClick({R.id.img_male, R.id.img_female, R.id.tv_finish_interest})
    void onViewClicked(View view) {
        // ClickThrottle drops rapid repeat taps before any branch runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_male:
                // Before the first choice, the tapped icon's drawables are set directly and the
                // move animation plays. Afterwards any tap on either icon just toggles, so tapping
                // the already chosen icon switches to the other.
                if (sexChosen) {
                    toggleSexSelection();
                } else {
                    maleSelected = true;
                    img_male.setImageResource(R.mipmap.xhs_male);
                    img_female.setImageResource(R.mipmap.xhs_female_u);
                    animateSexSelection();
                }
                break;
            case R.id.img_female:
                if (sexChosen) {
                    toggleSexSelection();
                } else {
                    maleSelected = false;
                    img_male.setImageResource(R.mipmap.xhs_male_u);
                    img_female.setImageResource(R.mipmap.xhs_female);
                    animateSexSelection();
                }
                break;
            case R.id.tv_finish_interest:
                // In the normal state this submits the adapter's selection, opens MainActivity and
                // clears isFirstEnter before closing; in STATE_ERROR the button retries the load.
                if (pageState == STATE_NORMAL) {
                    presenter.submitInterests(interestAdapter.getSelectedData());
                    startActivity(new Intent(InterestActivity.this, MainActivity.class));
                    SharedPrefUtils.putBoolean(this, "isFirstEnter", false);
                    finish();
                }else {
                    presenter.onStart();
                }
                break;
            default:
                break;
        }

    }
}
