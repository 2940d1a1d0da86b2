/*
 * Plays a one-shot intro for a seven-image guide graphic. playIntro shifts images 0–5 away from
 * their layout positions at full transparency, then slides them back to translation 0 while fading
 * them in, all together over 500 ms with ease-in-out. Image 6 is not animated: its left and top,
 * together with image 0's left, set the starting offsets, and it is only made visible. The
 * optional AnimSecondListener hears when the intro starts and ends. The offsets are read when
 * playIntro runs, so the view must already be laid out.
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

public class GuideAnimViewOne extends RelativeLayout {
    /**
     * Images 0–5 move and fade; image 6 only serves as the offset reference and is switched
     * visible.
     */
    private ImageView positionImage0;
    private ImageView positionImage1;
    private ImageView positionImage2;
    private ImageView positionImage3;
    private ImageView positionImage4;
    private ImageView positionImage5;
    private ImageView positionImage6;

    /**
     * Optional, and checked for null before each callback.
     */
    private AnimSecondListener animSecondListener;

    public GuideAnimViewOne(Context context) {
        this(context, null);
    }

    public GuideAnimViewOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideAnimViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout. Every id
        // looked up below must be present, because playIntro uses each field without a check.
        View view = LayoutInflater.from(context).inflate(R.layout.guide_anim1_view, this, true);
        positionImage0 = view.findViewById(R.id.iv_position_0);
        positionImage1 = view.findViewById(R.id.iv_position_1);
        positionImage2 = view.findViewById(R.id.iv_position_2);
        positionImage3 = view.findViewById(R.id.iv_position_3);
        positionImage4 = view.findViewById(R.id.iv_position_4);
        positionImage5 = view.findViewById(R.id.iv_position_5);
        positionImage6 = view.findViewById(R.id.iv_position_6);
    }

    /**
     * Example with image 0's left at 20, image 6's left at 200 and its top at 150. The images
     * start at: image 0 (180, 150), 1 (-180, 150), 2 (-200, 0), 3 (-180, -150), 4 (180, -150) and
     * 5 (200, 0). Each ends at (0, 0), its layout position.
     */
    public void playIntro() {
        ObjectAnimator objectAnimator00 = ObjectAnimator.ofFloat(positionImage0, "translationX", positionImage6.getLeft() - positionImage0.getLeft(), 0f);
        ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(positionImage0, "translationY", positionImage6.getTop(), 0f);
        ObjectAnimator objectAnimator02 = ObjectAnimator.ofFloat(positionImage0, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(positionImage1, "translationX", positionImage0.getLeft() - positionImage6.getLeft(), 0f);
        ObjectAnimator objectAnimator11 = ObjectAnimator.ofFloat(positionImage1, "translationY", positionImage6.getTop(), 0f);
        ObjectAnimator objectAnimator12 = ObjectAnimator.ofFloat(positionImage1, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator20 = ObjectAnimator.ofFloat(positionImage2, "translationX", -positionImage6.getLeft(), 0f);
        ObjectAnimator objectAnimator22 = ObjectAnimator.ofFloat(positionImage2, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator30 = ObjectAnimator.ofFloat(positionImage3, "translationX", positionImage0.getLeft() - positionImage6.getLeft(), 0f);
        ObjectAnimator objectAnimator31 = ObjectAnimator.ofFloat(positionImage3, "translationY", -positionImage6.getTop(), 0f);
        ObjectAnimator objectAnimator32 = ObjectAnimator.ofFloat(positionImage3, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator40 = ObjectAnimator.ofFloat(positionImage4, "translationX", positionImage6.getLeft() - positionImage0.getLeft(), 0f);
        ObjectAnimator objectAnimator41 = ObjectAnimator.ofFloat(positionImage4, "translationY", -positionImage6.getTop(), 0f);
        ObjectAnimator objectAnimator42 = ObjectAnimator.ofFloat(positionImage4, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator50 = ObjectAnimator.ofFloat(positionImage5, "alpha", 0f, 1f);
        ObjectAnimator objectAnimator51 = ObjectAnimator.ofFloat(positionImage5, "translationX", positionImage6.getLeft(), 0f);
        // All sixteen animators start together, and the set's duration and interpolator override
        // the children's.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator00).with(objectAnimator01).with(objectAnimator02).with(objectAnimator10).with(objectAnimator11)
                .with(objectAnimator12).with(objectAnimator20).with(objectAnimator22).with(objectAnimator30).with(objectAnimator31)
                .with(objectAnimator32).with(objectAnimator40).with(objectAnimator41).with(objectAnimator42).with(objectAnimator50)
                .with(objectAnimator51);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // There is no hide step in this class, so the images remain visible at their
                // layout positions after showFinished.
                if (animSecondListener != null) {
                    animSecondListener.showFinished();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Sets all seven images VISIBLE. Image 6 has no animator, so it appears at once
                // with whatever alpha it already has.
                positionImage0.setVisibility(VISIBLE);
                positionImage1.setVisibility(VISIBLE);
                positionImage2.setVisibility(VISIBLE);
                positionImage3.setVisibility(VISIBLE);
                positionImage4.setVisibility(VISIBLE);
                positionImage5.setVisibility(VISIBLE);
                positionImage6.setVisibility(VISIBLE);
                if (animSecondListener != null) {
                    animSecondListener.showStarted();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnAnimSecondListener(AnimSecondListener animSecondListener) {
        this.animSecondListener = animSecondListener;
    }

    public interface AnimSecondListener {
        void showStarted();

        void showFinished();
    }
}
