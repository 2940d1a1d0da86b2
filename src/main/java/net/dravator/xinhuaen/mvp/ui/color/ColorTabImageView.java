/*
 * A tab icon view that loads its picture either from a bundled resource or from the network. It
 * also keeps a selected flag and three icon names that callers set. setTheme does nothing, so the
 * icon changes only through loadTabImage.
 */
package net.dravator.xinhuaen.mvp.ui.color;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import theme.ThemeView;

import net.dravator.xinhuaen.app.utils.TabIconUtils;

/***
 * 类说明： ImageView
 *
 */
public class ColorTabImageView extends AppCompatImageView implements ThemeView {

    /**
     * Tab selection state, read back by isTabSelected; it changes nothing on screen by itself.
     */
    private boolean selected;

    private String normalIconName;

    private String selectedIconName;

    private String disabledIconName;

    public ColorTabImageView(Context context) {
        super(context);
    }

    public ColorTabImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTabImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
    }

    /**
     * Null or empty input returns early and leaves the current image in place.
     */
    public void loadTabImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // "tab_" 开头的是本地资源名，否则按网络地址加载
        if (url.startsWith("tab_")) {
            // TabIconUtils resolves the name to a drawable, which is set directly, without Glide.
            setImageResource(TabIconUtils.getTabIconResource(getContext(), url));
        } else {
            // Any other string is handed to Glide as a URL and loaded into this view.
            Glide.with(getContext())
                    .load(url)
                    .into(this);
        }
    }

    public boolean isTabSelected() {
        return selected;
    }

    public void setIcons(String normalIconName, String selectedIconName, String disabledIconName) {
        this.normalIconName = normalIconName;
        this.selectedIconName = selectedIconName;
        this.disabledIconName = disabledIconName;
    }

    public void setSelect(boolean select) {
        selected = select;
    }
}
