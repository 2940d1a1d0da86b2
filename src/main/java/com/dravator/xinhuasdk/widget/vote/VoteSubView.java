/*
 * One vote option row with a name label, a count label and a progress bar, switched between a
 * normal and a selected look. The host sets resource ids, colours and an Integer tag.
 * onItemSelected matches the clicked view's tag against its own, restyles the row and adds a vote
 * to the chosen option. It then calls setSelected, which animates the bar to mCount out of
 * mTotalCount as a percent, or clears it. The style setters must run before the first selection,
 * since updateStyle reads their values.
 */
package com.dravator.xinhuasdk.widget.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravator.xinhuasdk.R;

import java.text.NumberFormat;

/**
 * 每一个投票选项的视图
 */

class VoteSubView extends LinearLayout implements VoteSubViewListener {
    private ProgressBar mProgressBar;
    private TextView mNameTextView;
    private TextView mNumberTextview;
    private int mSelectBgRes;
    private int mSelectIconRes;
    private int mSelectProRes;
    private int mNormalProRes;
    private int mSelectTextColor;
    private int mNormalTextColor;
    private int mNormalBgRes;
    /**
     * Both counts start at 1, so a selection before setCount or setVoteTotal fills the bar to 1/1
     * = 100%.
     */
    private int mTotalCount = 1;
    private int mCount = 1;

    public VoteSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteSubView(Context context) {
        this(context, null);
    }

    public VoteSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.vote_sub_view, this);
        findViews();
    }

    /**
     * 更新选择UI
     */
    private void updateStyle(boolean select) {
        mNameTextView.setTextColor(select ? mSelectTextColor : mNormalTextColor);
        mNumberTextview.setTextColor(select ? mSelectTextColor : mNormalTextColor);
        // Unselected rows still get the vote_empty icon. Bounds are set by hand because
        // setCompoundDrawables draws nothing without them.
        Drawable drawable = getResources().getDrawable(select ? mSelectIconRes : R.mipmap.vote_empty);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mNameTextView.setCompoundDrawables(null, null, drawable, null);
        mProgressBar.setProgressDrawable(getResources().getDrawable(select ? mSelectProRes : mNormalProRes));
        // The view must already sit in a parent that hands out LinearLayout.LayoutParams. The
        // margins end at 16 px top and bottom, since setMargins takes pixels.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        setLayoutParams(layoutParams);
        setBackgroundResource(select ? mSelectBgRes : mNormalBgRes);
        layoutParams.setMargins(0, 16, 0, 16);
        setLayoutParams(layoutParams);
    }

    private int getCurrentTag() {
        return ((Integer) getTag());
    }

    private String formatCount(int count) {
        // Counts of 10000 or more are shown in units of 10000 with a w suffix: 25000 gives 2.5w,
        // 10000 gives 1.0w, and 9999 stays 9999.
        return count >= 10000 ? (count / 10000.0) + "w" : String.valueOf(count);
    }

    private void findViews() {
        mProgressBar = findViewById(R.id.progress_view);
        mNameTextView = findViewById(R.id.name_text_view);
        mNumberTextview = findViewById(R.id.number_text_view);
    }

    /**
     * 设置进度条动画
     */
    private void animateProgress(final ProgressBar progressBar, int number, int amount) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(3);
        // The percent is rounded up before animating: 3 votes of 7 is 42.86, so the bar runs from
        // 0 to 43 over 350 ms, with one setProgress per frame.
        float percent = ((float) number) / amount * 100;
        new StringBuilder().append("result").append(Math.ceil(percent));
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, (int) Math.ceil(percent)).setDuration(350);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int result = (Integer) valueAnimator.getAnimatedValue();
                progressBar.setProgress(result);
            }
        });
        progressAnimator.start();
    }

    @Override
    public void onItemSelected(View v, boolean isSelect) {
        // The Integer tag is unboxed against the int from getCurrentTag, so tag values are
        // compared, not objects.
        updateStyle(((Integer) v.getTag()) == getCurrentTag());
        if (((Integer) v.getTag()) == getCurrentTag()) {
            new StringBuilder().append("当前被点选的是:").append(getCurrentTag());
            if (isSelect) {
                // The pre-increment shows the count including this vote. The total grows with it
                // so the percent in applySelection stays in step.
                mNumberTextview.setText(formatCount(++mCount));
                mTotalCount++;
            }
        }
        // Runs for clicked and non-clicked options alike. With isSelect false, it also strips the
        // icon that updateStyle just set.
        setSelected(isSelect);
    }

    @Override
    public void setVoteTotal(int total) {
        mTotalCount = total;
    }

    /**
     * 应用选择效果
     */
    public void applySelection(boolean select) {
        if (select) {
            // Posting defers the animation to the view's message queue. mCount and mTotalCount are
            // read when it runs, not when it is posted.
            mProgressBar.post(new Runnable() {
                @Override
                public void run() {
                    animateProgress(mProgressBar, mCount, mTotalCount);
                }
            });
            mNumberTextview.setVisibility(VISIBLE);
        } else {
            mProgressBar.setProgress(0);
            mNumberTextview.setVisibility(GONE);
            mNameTextView.setTextColor(mNormalTextColor);
            mNameTextView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setName(String name) {
        mNameTextView.setText(name);
    }

    public void setCount(int count) {
        mCount = count;
        mNumberTextview.setText(formatCount(mCount));
    }

    public void setSelectedBackground(int resId) {
        mSelectBgRes = resId;
    }

    public void setSelectedIcon(int resId) {
        mSelectIconRes = resId;
    }

    public void setSelectedProgressDrawable(int resId) {
        mSelectProRes = resId;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applySelection(selected);
    }

    public void setSelectedTextColor(int color) {
        mSelectTextColor = color;
    }

    public void setNormalBackground(int res) {
        mNormalBgRes = res;
        // Unlike the other setters, which only take effect at the next updateStyle, this one
        // applies the background at once.
        setBackgroundResource(res);
    }

    public void setNormalProgressDrawable(int res) {
        mNormalProRes = res;
    }

    public void setNormalTextColor(int color) {
        mNormalTextColor = color;
    }
}
