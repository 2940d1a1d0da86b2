/*
 * Drives a nine-image guide graphic with two timed animations. playExpand slides images 0–7 by
 * image 8's left and top offsets, each in its own direction (image 0 right and down, image 4 left
 * and up), while all nine fade out, then hides 0–7. playCollapse plays the same moves in reverse
 * and fades 0–7 back in. Each method builds a fresh AnimatorSet whose animators all start together
 * and run 500 ms with ease-in-out, and it reports start and end through the optional
 * AnimFirstListener. The offsets are read when the method runs, so the view must already be laid
 * out.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravator.xinhuanews.R;

public class GuideAnimView extends RelativeLayout {
    /**
     * Images 0–7 are moved and faded; image 8 is only faded, by playExpand, and its left and top
     * supply the distances both animations use.
     */
    private ImageView indexImage0;
    private ImageView indexImage1;
    private ImageView indexImage2;
    private ImageView indexImage3;
    private ImageView indexImage4;
    private ImageView indexImage5;
    private ImageView indexImage6;
    private ImageView indexImage7;
    private ImageView indexImage8;

    /**
     * Optional, and each callback checks it for null. It is read when the animation fires, so
     * setting it after a run has started still affects that run's callbacks.
     */
    private AnimFirstListener animFirstListener;

    public GuideAnimView(Context context) {
        this(context, null);
    }

    public GuideAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout. Each
        // of the nine ids must exist, because the play methods use every field without a null
        // check.
        View view = LayoutInflater.from(context).inflate(R.layout.guide_anim_view, this, true);
        indexImage0 = view.findViewById(R.id.iv_index_0);
        indexImage1 = view.findViewById(R.id.iv_index_1);
        indexImage2 = view.findViewById(R.id.iv_index_2);
        indexImage3 = view.findViewById(R.id.iv_index_3);
        indexImage4 = view.findViewById(R.id.iv_index_4);
        indexImage5 = view.findViewById(R.id.iv_index_5);
        indexImage6 = view.findViewById(R.id.iv_index_6);
        indexImage7 = view.findViewById(R.id.iv_index_7);
        indexImage8 = view.findViewById(R.id.iv_index_8);
    }

    /**
     * Before the first layout pass image 8's left and top are 0, so every translation runs from 0
     * to 0 and only the fades show. Example with left 100 and top 120: image 0 ends at (100, 120),
     * 1 at (0, 120), 2 at (-100, 120), 3 at (-100, 0), 4 at (-100, -120), 5 at (0, -120), 6 at
     * (100, -120) and 7 at (100, 0).
     */
    public void playExpand() {
        ObjectAnimator objectAnimator00 = ObjectAnimator.ofFloat(indexImage0, "translationX", 0f, indexImage8.getLeft());
        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(indexImage0, "translationY", 0f, indexImage8.getTop());
        ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(indexImage0, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(indexImage1, "translationY", 0f, indexImage8.getTop());
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(indexImage1, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator20 = ObjectAnimator.ofFloat(indexImage2, "translationX", 0f, -indexImage8.getLeft());
        ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(indexImage2, "translationY", 0f, indexImage8.getTop());
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(indexImage2, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator30 = ObjectAnimator.ofFloat(indexImage3, "translationX", 0f, -indexImage8.getLeft());
        ObjectAnimator objectAnimator32 = ObjectAnimator.ofFloat(indexImage3, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator40 = ObjectAnimator.ofFloat(indexImage4, "translationX", 0f, -indexImage8.getLeft());
        ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(indexImage4, "translationY", 0f, -indexImage8.getTop());
        ObjectAnimator objectAnimator42 = ObjectAnimator.ofFloat(indexImage4, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(indexImage5, "translationY", 0f, -indexImage8.getTop());
        ObjectAnimator objectAnimator52 = ObjectAnimator.ofFloat(indexImage5, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator60 = ObjectAnimator.ofFloat(indexImage6, "translationX", 0f, indexImage8.getLeft());
        ObjectAnimator objectAnimator61 = ObjectAnimator.ofFloat(indexImage6, "translationY", 0f, -indexImage8.getTop());
        ObjectAnimator objectAnimator62 = ObjectAnimator.ofFloat(indexImage6, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator70 = ObjectAnimator.ofFloat(indexImage7, "translationX", 0f, indexImage8.getLeft());
        ObjectAnimator objectAnimator72 = ObjectAnimator.ofFloat(indexImage7, "alpha", 1f, 0f);
        ObjectAnimator objectAnimator82 = ObjectAnimator.ofFloat(indexImage8, "alpha", 1f, 0f);
        // play(...).with(...) puts all twenty-one animators in one group that starts at the same
        // moment. setDuration and setInterpolator on the set override each child's own values.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator00).with(objectAnimator01).with(objectAnimator02).with(objectAnimator10).with(objectAnimator11)
                .with(objectAnimator20).with(objectAnimator21).with(objectAnimator22).with(objectAnimator30).with(objectAnimator32)
                .with(objectAnimator40).with(objectAnimator41).with(objectAnimator42).with(objectAnimator51).with(objectAnimator52)
                .with(objectAnimator60).with(objectAnimator61).with(objectAnimator62).with(objectAnimator70).with(objectAnimator72)
                .with(objectAnimator82);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, images 0–7 are both transparent and INVISIBLE. Image 8 is not
                // touched here, so it stays VISIBLE at alpha 0.
                indexImage0.setVisibility(INVISIBLE);
                indexImage1.setVisibility(INVISIBLE);
                indexImage2.setVisibility(INVISIBLE);
                indexImage3.setVisibility(INVISIBLE);
                indexImage4.setVisibility(INVISIBLE);
                indexImage5.setVisibility(INVISIBLE);
                indexImage6.setVisibility(INVISIBLE);
                indexImage7.setVisibility(INVISIBLE);
                // The expand run reports itself as a hide: hideFinished comes only after images
                // 0–7 are set invisible.
                if (animFirstListener != null) {
                    animFirstListener.hideFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Forces images 0–7 visible at the start, so a repeat after an earlier expand,
                // which left them INVISIBLE, still shows them moving and fading out.
                indexImage0.setVisibility(VISIBLE);
                indexImage1.setVisibility(VISIBLE);
                indexImage2.setVisibility(VISIBLE);
                indexImage3.setVisibility(VISIBLE);
                indexImage4.setVisibility(VISIBLE);
                indexImage5.setVisibility(VISIBLE);
                indexImage6.setVisibility(VISIBLE);
                indexImage7.setVisibility(VISIBLE);
                if (animFirstListener != null) {
                    animFirstListener.hideStarted();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Mirrors playExpand for images 0–7. Each image starts at the offset where playExpand leaves
     * it and at alpha 0, then returns to translation 0 and alpha 1, its layout position. Image 8
     * has no animator in this method, so its alpha is left as it is.
     */
    public void playCollapse() {
        ObjectAnimator objectAnimator00 = ObjectAnimator.ofFloat(indexImage0, "translationX", indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(indexImage0, "translationY", indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(indexImage0, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(indexImage1, "translationY", indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(indexImage1, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator20 = ObjectAnimator.ofFloat(indexImage2, "translationX", -indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator21 = ObjectAnimator.ofFloat(indexImage2, "translationY", indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(indexImage2, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator30 = ObjectAnimator.ofFloat(indexImage3, "translationX", -indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator32 = ObjectAnimator.ofFloat(indexImage3, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator40 = ObjectAnimator.ofFloat(indexImage4, "translationX", -indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(indexImage4, "translationY", -indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator42 = ObjectAnimator.ofFloat(indexImage4, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(indexImage5, "translationY", -indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator52 = ObjectAnimator.ofFloat(indexImage5, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator60 = ObjectAnimator.ofFloat(indexImage6, "translationX", indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator61 = ObjectAnimator.ofFloat(indexImage6, "translationY", -indexImage8.getTop(), 0f);
        ObjectAnimator objectAnimator62 = ObjectAnimator.ofFloat(indexImage6, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator70 = ObjectAnimator.ofFloat(indexImage7, "translationX", indexImage8.getLeft(), 0f);
        ObjectAnimator objectAnimator72 = ObjectAnimator.ofFloat(indexImage7, "alpha", 0f, 1f);
        // Holds twenty animators, all started together, with the set's duration and interpolator
        // overriding the children's.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator00).with(objectAnimator01).with(objectAnimator02).with(objectAnimator10).with(objectAnimator11)
                .with(objectAnimator20).with(objectAnimator21).with(objectAnimator22).with(objectAnimator30).with(objectAnimator32)
                .with(objectAnimator40).with(objectAnimator41).with(objectAnimator42).with(objectAnimator51).with(objectAnimator52)
                .with(objectAnimator60).with(objectAnimator61).with(objectAnimator62).with(objectAnimator70).with(objectAnimator72);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The collapse run reports itself as a show. Nothing is hidden at the end, so images 0–7
        // stay visible at their layout positions after showFinished.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animFirstListener != null) {
                    animFirstListener.showFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Needed because a prior playExpand leaves images 0–7 INVISIBLE; without this step
                // the fade-in would run on hidden views.
                indexImage0.setVisibility(VISIBLE);
                indexImage1.setVisibility(VISIBLE);
                indexImage2.setVisibility(VISIBLE);
                indexImage3.setVisibility(VISIBLE);
                indexImage4.setVisibility(VISIBLE);
                indexImage5.setVisibility(VISIBLE);
                indexImage6.setVisibility(VISIBLE);
                indexImage7.setVisibility(VISIBLE);
                if (animFirstListener != null) {
                    animFirstListener.showStarted();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Replaces any earlier listener, since only one is held; passing null turns the callbacks off.
     */
    public void setOnAnimFirstListener(AnimFirstListener animFirstListener) {
        this.animFirstListener = animFirstListener;
    }

    /**
     * playExpand calls hideStarted when its set begins and hideFinished when it ends; playCollapse
     * calls showStarted and showFinished in the same way.
     */
    public interface AnimFirstListener {
        void showStarted();

        void showFinished();

        void hideFinished();

        void hideStarted();
    }
}
