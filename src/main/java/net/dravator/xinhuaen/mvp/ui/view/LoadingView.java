/*
 * Shows a loading image inside a FrameLayout. At construction it inflates the loading layout,
 * loads a light or dark drawable into the layout's image through ImageLoader, and adds the
 * inflated view as a child.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import net.dravator.core.utils.ThemeUtils;

public class LoadingView extends FrameLayout {
    private Context context;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's layout_ attributes are dropped, and addView below
        // applies FrameLayout's default match-parent params.
        View view = LayoutInflater.from(context).inflate(R.layout.include_loading, null);
        ImageView ivLoading = view.findViewById(R.id.iv_loading);
        // The theme is checked only once, here; a later switch between light and dark does not
        // reload the image.
        ImageLoader.with(context).load(ThemeUtils.isLightPattern() ? R.drawable.ic_first_loading : R.drawable.ic_first_loading_dark).into(ivLoading);
        addView(view);
    }
}
