/*
 * Bottom sheet shown while a translation runs. It displays an animated loading image with themed
 * text and a cancel button. Cancel runs the onCancel callback and then dismisses.
 * showCompleteAndDismiss swaps in the complete icon and closes the sheet 800 ms later.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import animation.AnimatedDrawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.BaseBottomDialog;
import net.dravator.xinhuaen.R;

public class TranslateLoadingDialog extends BaseBottomDialog {
    /**
     * Evaluated at construction, so the colours follow the theme at that time.
     */
    private final boolean isLight = ThemeUtils.isLightPattern();
    private final Function0<Unit> onCancel;

    public TranslateLoadingDialog(Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    /**
     * The callback runs before dismiss; a null callback means the sheet just dismisses.
     */
    private void onCancelClick(View v) {
        if (this.onCancel != null) {
            this.onCancel.invoke();
        }
        dismiss();
    }

    /**
     * Relies on contentView already holding the inflated layout, so call it only after the content
     * view has been built. The delayed dismiss is posted on the image view, so it runs on that
     * view's UI thread after 800 ms.
     */
    public void showCompleteAndDismiss() {
        ImageView imageView = this.contentView.findViewById(R.id.iv_image);
        imageView.setImageResource(R.drawable.ic_translate_complete);
        imageView.postDelayed(() -> dismiss(), 800);
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(context,
                isLight ? net.dravator.core.R.color.bg_main_normal : net.dravator.core.R.color.black_2e);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_translate_loading;
    }

    @Override
    protected GradientDrawable createBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getBackgroundColor());
        return gradientDrawable;
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        View line = contentView.findViewById(R.id.view_divider);
        line.setBackgroundColor(ContextCompat.getColor(context,isLight ? net.dravator.core.R.color.percent6translucentBlack : net.dravator.core.R.color.percent6translucentWhite));
        TextView contentOne = contentView.findViewById(R.id.tv_content_one);
        TextView contentTwo = contentView.findViewById(R.id.tv_content_two);
        // One grey serves both text lines, picked by the theme snapshot.
        int textColor = ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.color_7d7d7d : net.dravator.core.R.color.gray_c);
        contentOne.setTextColor(textColor);
        contentTwo.setTextColor(textColor);
        TextView cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setTextColor(ContextCompat.getColor(context,isLight ? net.dravator.core.R.color.black :net.dravator.core.R.color.gray_c));
        cancelView.setOnClickListener(this::onCancelClick);
        ImageView loadingView = contentView.findViewById(R.id.iv_image);
        // If the animated drawable cannot be created, the exception is printed and the image view
        // keeps whatever the layout gives it, so the sheet still shows.
        try {
            AnimatedDrawable gif = AnimatedDrawable.Companion.create(context.getResources(), R.drawable.ic_translate_loading, null, null);
            // The loop count of -1 is set before start, and the drawable is attached only after it
            // has started.
            gif.setLoopCount(-1);
            gif.start();
            loadingView.setImageDrawable(gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
