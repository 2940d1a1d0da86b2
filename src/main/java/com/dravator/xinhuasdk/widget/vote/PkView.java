/*
 * Two-sided vote widget: it inflates a layout with a name label, a progress bar and a supporter
 * icon for each side plus a center logo, and styles them from XML attributes. Tapping either label
 * adds one to that side's count and to the total, replaces both names with formatted counts,
 * disables both labels, notifies the optional PkListener, and posts a task that animates each bar
 * to its side's percentage of the total. Counts start at zero unless set through the setters
 * before a tap. The counts and bars are package-visible so the posted tasks can read them.
 */
package com.dravator.xinhuasdk.widget.vote;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dravator.xinhuasdk.R;

import java.text.NumberFormat;

public class PkView extends LinearLayout {
    // 正方的支持图标
    private ImageView ivPositive;
    //负方的支持图标
    private ImageView ivNegative;
    //pk图标
    private ImageView ivPkLogo;
    //正方的进度条
    ProgressBar positivePb;
    //负方的进度条
    ProgressBar negativePb;
    //正方姓名
    private TextView tvPositiveName;
    //负方姓名
    private TextView tvNegativeName;

    private int positiveDefaultTextColor;
    private int negativeDefaultTextColor;
    private int supportedTextColor;

    private int positiveDefaultBg;
    private int negativeDefaultBg;

    private int positiveProgressBg;
    private int negativeProgressBg;

    private int supporterIconRes;
    private int centerPkLogoRes;

    int positiveNumber;
    int negativeNumber;

    /**
     * Kept apart from the two side counts: a click adds one to it along with one side, but
     * setTotalNumber sets it on its own, so it need not equal their sum.
     */
    int totalNumber;

    private String positiveName;
    private String negativeName;

    private PkListener pkListener;


    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews looks up its children, and the attributes must
     * be read before initViews applies the colors and drawables.
     */
    public PkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.vote_pk_view, this);
        readStyleAttributes(context, attrs);
        initViews();
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand as raw double text with a "w"
     * suffix, so 12345 becomes "1.2345w" and 20000 becomes "2.0w". Smaller counts print as plain
     * integers.
     */
    private String formatNumber(int number) {
        if (number >= 10000) {
            double a = number / 10000.0;
            return a + "w";
        } else {
            return String.valueOf(number);
        }

    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // attrs 为 null 时同样读取，以便使用默认值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PkView);
        positiveDefaultTextColor = typedArray.getColor(R.styleable.PkView_pv_positiveDefaultTextColor, Color.parseColor("#FF6363"));
        negativeDefaultTextColor = typedArray.getColor(R.styleable.PkView_pv_negativeDefaultTextColor, Color.parseColor("#2A8FFF"));
        supportedTextColor = typedArray.getColor(R.styleable.PkView_pv_supportedTextColor, Color.parseColor("#ffffff"));

        positiveDefaultBg = typedArray.getResourceId(R.styleable.PkView_pv_positiveDefaultBg, R.drawable.pk_default_positive_cover);
        negativeDefaultBg = typedArray.getResourceId(R.styleable.PkView_pv_negativeDefaultBg, R.drawable.pk_default_negative_cover);
        positiveProgressBg = typedArray.getResourceId(R.styleable.PkView_pv_positiveProgressBg, R.drawable.pk_positive_progress_view_bg);
        negativeProgressBg = typedArray.getResourceId(R.styleable.PkView_pv_negativeProgressBg, R.drawable.pk_negative_progress_view_bg);
        supporterIconRes = typedArray.getResourceId(R.styleable.PkView_pv_supporterIcon, R.mipmap.ic_support);
        centerPkLogoRes = typedArray.getResourceId(R.styleable.PkView_pv_centerPKLogo, R.mipmap.ic_vs);
        // All values are copied into fields first, so nothing reads the TypedArray after it is
        // recycled.
        typedArray.recycle();

    }

    private void initViews() {
        tvPositiveName = findViewById(R.id.tv_positive_name);
        tvNegativeName = findViewById(R.id.tv_negative_name);
        positivePb = findViewById(R.id.pk_positive_progress_bar);
        negativePb = findViewById(R.id.pk_negative_progress_bar);
        ivPkLogo = findViewById(R.id.iv_pk);
        ivPositive = findViewById(R.id.iv_positive);
        ivNegative = findViewById(R.id.iv_negative);
        // The names are not yet assigned during construction, so these calls pass null;
        // setPositiveName and setNegativeName later set the label text directly.
        tvPositiveName.setText(positiveName);
        tvNegativeName.setText(negativeName);
        tvPositiveName.setTextColor(positiveDefaultTextColor);
        tvNegativeName.setTextColor(negativeDefaultTextColor);

        tvPositiveName.setBackgroundResource(positiveDefaultBg);
        tvNegativeName.setBackgroundResource(negativeDefaultBg);

        positivePb.setProgressDrawable(getResources().getDrawable(positiveProgressBg));
        negativePb.setProgressDrawable(getResources().getDrawable(negativeProgressBg));
        ivPkLogo.setImageResource(centerPkLogoRes);

        ivPositive.setImageResource(supporterIconRes);
        ivNegative.setImageResource(supporterIconRes);
        tvPositiveName.setOnClickListener(v -> onPositiveClick(v));
        tvNegativeName.setOnClickListener(v -> onNegativeClick(v));
    }

    /**
     * Disabling both labels stops further taps on either side after this vote, so the counts rise
     * by one per view.
     */
    private void onPositiveClick(View view) {
        ivPositive.setVisibility(VISIBLE);
        ivPkLogo.setVisibility(GONE);
        positiveNumber++;
        totalNumber++;
        tvNegativeName.setBackground(null);
        tvPositiveName.setBackground(null);
        tvNegativeName.setTextColor(supportedTextColor);
        tvPositiveName.setTextColor(supportedTextColor);

        tvPositiveName.setEnabled(false);
        tvNegativeName.setEnabled(false);

        tvPositiveName.setText(formatNumber(positiveNumber));
        tvNegativeName.setText(formatNumber(negativeNumber));

        if (pkListener != null) {
            pkListener.onPositiveVote();
        }

        // Posting runs the animation on a later turn of the UI thread's message queue, and the
        // task animates both bars from the updated counts.
        positivePb.post(new PositiveClickTask(this));
    }

    /**
     * Mirrors onPositiveClick for the negative side; only the icon shown, the counter raised and
     * the listener method called differ.
     */
    private void onNegativeClick(View view) {
        ivPkLogo.setVisibility(GONE);
        ivNegative.setVisibility(VISIBLE);
        negativeNumber++;
        totalNumber++;
        tvNegativeName.setBackground(null);
        tvPositiveName.setBackground(null);
        tvNegativeName.setTextColor(supportedTextColor);
        tvPositiveName.setTextColor(supportedTextColor);

        tvPositiveName.setText(formatNumber(positiveNumber));
        tvNegativeName.setText(formatNumber(negativeNumber));

        tvPositiveName.setEnabled(false);
        tvNegativeName.setEnabled(false);

        if (pkListener != null) {
            pkListener.onNegativeVote();
        }

        negativePb.post(new NegativeClickTask(this));


    }

    /**
     * Animates one bar from 0 to its side's share of totalVotes as a percentage, rounded up, so
     * the bar reads as a percentage when its maximum is 100.
     */
    void animateProgress(final ProgressBar progressBar, int votesOfMe, int totalVotes) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(3);
        // Example: 1 of 3 votes gives 33.33, which is later rounded up to 34.
        float result = ((float) votesOfMe / totalVotes) * 100;
        // A side with no votes gives 0, which is raised to 0.05 and then rounded up to 1, so its
        // bar still shows a sliver.
        if (result < 0.05) {
            result = 0.05f;
        }

        // With totalVotes 0 and votesOfMe 0, the division yields NaN, which fails the check above
        // and casts to 0.
        ValueAnimator anim = ValueAnimator.ofInt(0, (int) Math.ceil(result));
        anim.setDuration(650);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer values, so the cast holds, and each frame moves the bar
                // one step toward the target.
                int progress = (Integer) valueAnimator.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
        anim.start();
    }

    public ImageView getIvNegative() {
        return ivNegative;
    }

    public ImageView getIvPKLogo() {
        return ivPkLogo;
    }

    public ImageView getIvPositive() {
        return ivPositive;
    }

    public int getNegativeNumber() {
        return negativeNumber;
    }

    public ProgressBar getNegativePb() {
        return negativePb;
    }

    public int getPositiveNumber() {
        return positiveNumber;
    }

    public ProgressBar getPositivePb() {
        return positivePb;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public TextView getTvNegativeName() {
        return tvNegativeName;
    }

    public TextView getTvPositiveName() {
        return tvPositiveName;
    }

    /**
     * Shows the name at once; after a vote the label shows a count, and a later call replaces that
     * count with the name.
     */
    public void setNegativeName(String negativeName) {
        this.negativeName = negativeName;
        tvNegativeName.setText(negativeName);
    }

    /**
     * Only stores the count; the screen does not change until the next vote formats the counts
     * into the labels and animates the bars.
     */
    public void setNegativeNumber(int negativeNumber) {
        this.negativeNumber = negativeNumber;
    }

    public void setPkListener(PkListener pkListener) {
        this.pkListener = pkListener;
    }

    public void setPositiveName(String positiveName) {
        this.positiveName = positiveName;
        tvPositiveName.setText(positiveName);
    }

    public void setPositiveNumber(int positiveNumber) {
        this.positiveNumber = positiveNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
