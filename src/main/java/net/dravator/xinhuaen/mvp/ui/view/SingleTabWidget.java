/*
 * Builds a row of equal-width tabs from TabItem descriptors and restyles them when the selection
 * changes. addTab inflates a tab layout, applies the day or night title colour and icon chosen by
 * ThemeUtils.isLightPattern, and records the item in tabItems. The style methods assume that
 * tabItems indices match the child tab views. A tap only reports the previous and tapped indices
 * to OnTabChangedListener, and the selection changes only when setSelectedTab is called. setTheme
 * reapplies the background from a theme attribute read from XML.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.R;

import java.util.ArrayList;
import java.util.List;

import net.dravator.core.utils.TabTextStyler;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.app.utils.ViewThemeUtils;
import net.dravator.xinhuaen.mvp.ui.color.ColorTabImageView;
import net.dravator.xinhuaen.mvp.ui.color.ColorTabTextView;

import theme.ThemeableView;

public class SingleTabWidget extends TabWidget implements ThemeableView {
    /**
     * Describes one tab: a title string resource, plus icon references and colour strings for day,
     * night and selected. Empty colours are skipped; any other colour string goes to
     * Color.parseColor, which throws on values it cannot parse. The fragment is only stored for
     * callers.
     */
    public static class TabItem {
        private int titleRes;
        private String iconDay, iconNight, iconSelected;//icon
        private String textColorDay, textColorNight, textColorSelected;//color
        private Fragment fragment;//Fragment

        public TabItem(int titleRes, String icon, String iconNight, String iconSelected, String textColor, String textColorNight, String textColorSelected) {
            this.titleRes = titleRes;
            this.iconDay = icon;
            this.iconNight = iconNight;
            this.iconSelected = iconSelected;
            this.textColorDay = textColor;
            this.textColorNight = textColorNight;
            this.textColorSelected = textColorSelected;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Stays -1 when no theme attribute was read, as with the one-argument constructor, and then
     * setTheme leaves the background alone.
     */
    private int themeAttr = -1;

    public SingleTabWidget(Context context) {
        super(context);
        initTabWidget();
    }

    public SingleTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabWidget();
        themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
    }

    public SingleTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabWidget();
        themeAttr = ViewThemeUtils.getBackgroundAttr(attrs);
    }

    /**
     * Is -1 until the first setSelectedTab, so the first switch has no tab to deselect.
     */
    private int selectedIndex = -1;
    private int tabLayoutRes;
    private List<TabItem> tabItems = new ArrayList<>();

    public interface OnTabChangedListener {
        /**
         * TabWidget选中回调
         *
         * @param preIndex 上一次的index
         * @param index    当前index
         */
        void onTabSelected(int preIndex, int index);
    }

    /**
     * Restyles the old tab before updating selectedIndex, then styles the new tab. Example: with
     * tab 0 selected, setSelectedTab(2) returns tab 0 to its day or night style and marks tab 2
     * selected; indices outside tabItems skip the styling.
     */
    private void switchToTab(int index) {
        applyDeselectedStyle(selectedIndex);
        selectedIndex = index;
        setCurrentTab(index);
        applySelectedStyle(selectedIndex);
    }

    /**
     * Styles only tab views with exactly three children, taking the title from child 1 and the
     * icon from child 0; other layouts stay unchanged. The selected colour is applied only when it
     * is set, otherwise the TabTextStyler style remains.
     */
    private void applySelectedStyle(int index) {
        if (index < 0 || index >= tabItems.size()) {
            return;
        }

        ViewGroup tabView = (ViewGroup) getChildTabViewAt(index);
        TabItem tabItem = tabItems.get(index);

        if (tabView != null && tabView.getChildCount() == 3) {
            ColorTabTextView titleView = (ColorTabTextView) tabView.getChildAt(1);
            if (titleView != null) {
                titleView.setSelect(true);
                TabTextStyler.setSelectedStyle(titleView);
                if (!TextUtils.isEmpty(tabItem.textColorSelected)) {
                    titleView.setTextColor(Color.parseColor(tabItem.textColorSelected));
                }
            }
            ColorTabImageView iconView = (ColorTabImageView) tabView.getChildAt(0);
            if (iconView != null) {
                iconView.setSelect(true);
                iconView.loadTabImage(tabItem.iconSelected);
            }
        }
    }

    /**
     * Mirrors applySelectedStyle for the same three-child layout, restoring the day or night
     * colour and icon for the current theme.
     */
    private void applyDeselectedStyle(int index) {
        if (index < 0 || index >= tabItems.size()) {
            return;
        }

        ViewGroup tabView = (ViewGroup) getChildTabViewAt(index);
        if (tabView == null) {
            return;
        }

        TabItem tabItem = tabItems.get(index);

        if (tabView.getChildCount() == 3) {
            ColorTabTextView titleView = (ColorTabTextView) tabView.getChildAt(1);
            if (titleView != null) {
                titleView.setSelect(false);
                TabTextStyler.setNormalStyle(titleView);
                if (ThemeUtils.isLightPattern()) {
                    if (!TextUtils.isEmpty(tabItem.textColorDay)) {
                        titleView.setTextColor(Color.parseColor(tabItem.textColorDay));
                    }
                } else if (!TextUtils.isEmpty(tabItem.textColorNight)) {
                    titleView.setTextColor(Color.parseColor(tabItem.textColorNight));
                }
            }
            ColorTabImageView iconView = (ColorTabImageView) tabView.getChildAt(0);
            if (iconView != null) {
                iconView.setSelect(false);
                if (ThemeUtils.isLightPattern()) {
                    iconView.loadTabImage(tabItem.iconDay);
                } else {
                    iconView.loadTabImage(tabItem.iconNight);
                }
            }
        }
    }

    private void initTabWidget() {
        setStripEnabled(false);
        setDividerDrawable(null);
        tabLayoutRes = R.layout.tab_item_layout;
    }

    /**
     * Used for tabs that have a day icon: pins the title to the bottom with a 9 dp margin and 12
     * sp text.
     */
    private void setSmallTextStyle(TextView titleView) {
        if (titleView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = SmartUtil.dp2px(9);
        }
        titleView.setTextSize(12);//sp
        titleView.setLayoutParams(params);
    }

    /**
     * Used for tabs without a day icon: pins the title to the bottom with a 12 dp margin and sets
     * the text size to the value of SmartUtil.dp2px(6).
     */
    private void setTextViewMarginAndTextSize(TextView titleView) {
        if (titleView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        if (params != null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = SmartUtil.dp2px(12);
        }
        titleView.setTextSize(SmartUtil.dp2px(6));
        titleView.setLayoutParams(params);
    }

    /**
     * Appends one tab. The click position comes from getChildCount after addView, so it equals the
     * item's index in tabItems only while views and items are added together.
     */
    public void addTab(TabItem item) {
        String title = getResources().getString(item.titleRes);
        View view = LayoutInflater.from(getContext()).inflate(tabLayoutRes, this, false);
        if (view == null) {
            throw new RuntimeException(
                    "You must call 'setLayout(int layoutResId)' to initialize the tab.");
        }

        // force layout_width to 0dp and layout_height to fill_parent
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = 0;
        lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.weight = 1;
        view.setLayoutParams(lp);

        TextView textView = view.findViewById(R.id.tab_item_layout_title);
        if (textView == null) {
            throw new RuntimeException(
                    "Your layout must have a TextView whose id attribute is 'android.R.id.title'");
        }
        textView.setText(title);
        // The first colour and icon follow the current theme; switchToTab applies the selected
        // look later.
        if (ThemeUtils.isLightPattern()) {
            if (!TextUtils.isEmpty(item.textColorDay)) {
                textView.setTextColor(Color.parseColor(item.textColorDay));
            }
        } else if (!TextUtils.isEmpty(item.textColorNight)) {
            textView.setTextColor(Color.parseColor(item.textColorNight));
        }
        ColorTabImageView colorTabImageView = view.findViewById(R.id.tab_item_layout_icon);
        if (colorTabImageView == null) {
            throw new RuntimeException(
                    "Your layout must have a ImageView whose id attribute is 'android.R.id.icon'");
        }
        colorTabImageView.setIcons(item.iconDay, item.iconNight, item.iconSelected);
        if (ThemeUtils.isLightPattern()) {
            colorTabImageView.loadTabImage(item.iconDay);
        } else {
            colorTabImageView.loadTabImage(item.iconNight);
        }
        if (TextUtils.isEmpty(item.iconDay)) {//没有图标时调整标题位置和字号
            setTextViewMarginAndTextSize(textView);
        } else {
            setSmallTextStyle(textView);
        }

        addView(view);

        tabItems.add(item);
        view.setOnClickListener(new TabClickListener(getChildCount() - 1));

        view.setOnFocusChangeListener(this);
    }

    /**
     * clear tabs
     */
    public void clearTabs() {
        // Empties only the item list; tab views already added stay in place, so later style calls
        // for their indices fall outside the list and are skipped.
        if (tabItems != null) {
            tabItems.clear();
        }
    }

    /**
     * 设置选中第几个Tab
     *
     * @param index item  index
     */
    public void setSelectedTab(int index) {
        // The only way the selection changes; taps only notify the listener.
        switchToTab(index);
    }

    private OnTabChangedListener tabChangedListener;

    /**
     * 设置选中回调
     *
     * @param tabChangedListener
     */
    public void setOnTabChangedListener(OnTabChangedListener tabChangedListener) {
        this.tabChangedListener = tabChangedListener;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty, so focus moving onto a tab view, registered in addTab, changes nothing.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        // Applies the background only when a theme attribute was read from XML.
        if (themeAttr != -1) {
            ViewThemeUtils.setBackgroundFromTheme(this, theme, themeAttr);
        }
    }

    /**
     * Fixes the tab's index at creation and reports the current selection along with that index;
     * it does not select the tab itself.
     */
    private class TabClickListener implements OnClickListener {

        private final int position;

        public TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (tabChangedListener != null) {
                tabChangedListener.onTabSelected(selectedIndex, position);
            }
        }
    }
}
