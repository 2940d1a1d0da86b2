/*
 * Runs a font-size settings screen where a four-step SeekBar and a four-row list both choose a
 * size key from 0 to 3. Either path stores the key through FontSizeHelper, highlights one of four
 * labels, resizes the example text and may send an analytics event. The key is the shared index
 * into sizeTextViews, fontSizePercents and the list entries. initViews(Bundle) must find the
 * labels and attach the SeekBar listener before the stored key is applied. The tick-label margins
 * are set only after the SeekBar has been laid out.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.HToast;

import app.analytics.AnalyticsEvents;
import app.layout.EdgeSelection;

import java.util.ArrayList;
import java.util.List;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.model.entity.FontSizeData;
import net.dravator.xinhuaen.mvp.ui.adapter.FontSizeAdapter;

public class FontSizeFragment extends BaseRecyclerFragment {

    private TextView titleView;
    private ImageView backView;
    private View titleLayout;
    private View placeholderView;
    private View contentLayout;
    private SeekBar fontSeekBar;
    private TextView exampleText;
    private View topLineView;
    private TextView shulingTwoView;
    private TextView shulingThreeView;
    private TextView shulingFourView;

    /**
     * Indexed by the size key 0–3 and filled in initViews(Bundle); the SeekBar listener reads
     * every entry, so all four must be set before it first fires.
     */
    private TextView[] sizeTextViews = new TextView[4];
    private int fontProgress;
    /**
     * Text sizes for keys 0–3, passed to TextView.setTextSize, which treats a bare number as sp; a
     * key outside 0–3 would throw ArrayIndexOutOfBoundsException in applyTextSize.
     */
    private int[] fontSizePercents = new int[]{15, 19, 21, 24};


    private void initViews() {
        backView = (ImageView) findViewById(R.id.gback);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
        contentLayout = findViewById(R.id.ll);

        fontSeekBar = (SeekBar) findViewById(R.id.fontSeekBar);
        exampleText = (TextView) findViewById(R.id.tv_example);
        topLineView = findViewById(R.id.v_top_line);
        shulingTwoView = (TextView) findViewById(R.id.iv_shuling_2);
        shulingThreeView = (TextView) findViewById(R.id.iv_shuling_3);
        shulingFourView = (TextView) findViewById(R.id.iv_shuling_4);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        boolean lightPattern = ThemeUtils.isLightPattern();
        // Divider 0.5dp thick, with its colour chosen by the current light or dark theme.
        DividerDecorations.DividerBuilder builder = new DividerDecorations.DividerBuilder(context)
                .sizeResId(com.dravator.xinhuasdk.R.dimen.size_0_5)
                .colorResId(lightPattern ? com.dravator.picture_library.R.color.picture_library_line_color : net.dravator.core.R.color.bg_main_dark);
        return builder.build();
    }

    /**
     * Builds four entries with keys 0–3, the same keys the SeekBar snapping produces and
     * FontSizeHelper stores.
     */
    private List<FontSizeData> buildFontSizeList() {
        List<FontSizeData> mData = new ArrayList<>();
        mData.add(new FontSizeData(context, 0, getString(R.string.font_small_full_name)));
        mData.add(new FontSizeData(context, 1, getString(R.string.font_middle_full_name)));
        mData.add(new FontSizeData(context, 2, getString(R.string.font_large_full_name)));
        mData.add(new FontSizeData(context, 3, getString(R.string.font_x_large_full_name)));
        return mData;
    }

    private void applyTheme() {
        boolean lightPattern = ThemeUtils.isLightPattern();
        int bgColor = lightPattern ? Color.parseColor("#F2F2F2") : Color.parseColor("#1F1F1F");
        rootView.setBackgroundColor(bgColor);
        // The base class title bar is hidden; this screen's own title layout and back button are
        // styled below instead.
        titleBar.setVisibility(View.GONE);
        int txtColor = lightPattern ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setText("Font Size");
        titleView.setTextColor(getResources().getColor(txtColor));
        titleLayout.setBackgroundColor(lightPattern ? Color.parseColor("#FFFFFF") : Color.parseColor("#2E2E2E"));
        placeholderView.setBackgroundColor(lightPattern ? Color.parseColor("#FFFFFF") : Color.parseColor("#2E2E2E"));
        contentLayout.setBackgroundColor(lightPattern ? Color.parseColor("#FFFFFF") : Color.parseColor("#1F1F1F"));
        topLineView.setBackgroundColor(lightPattern ? Color.parseColor("#D9D9D9") : Color.parseColor("#2E2E2E"));
        backView.setImageResource(lightPattern ? R.drawable.goback_black : R.drawable.goback_black_dark);
        backView.setOnClickListener(v -> {
            // Rapid repeat taps are dropped before the activity is finished.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            requireActivity().finish();
        });
    }

    private void adjustShulingMargins() {
        // The width is only known after layout, which is why this runs from a post on the SeekBar;
        // before layout it is 0 and the margin would be negative.
        int seekbarWidth = fontSeekBar.getWidth();
        // The width left after eight 24.5dp units is split into three gaps, one before each of the
        // last three tick labels. Example: a width of 1000px with dp2px(24.5) = 74 gives (1000 −
        // 592) / 3 = 136px.
        int leftMargin = (seekbarWidth - SmartUtil.dp2px(24.5F) * 8) / 3;
        setLeftMargin(shulingTwoView, leftMargin);
        setLeftMargin(shulingThreeView, leftMargin);
        setLeftMargin(shulingFourView, leftMargin);
    }

    public static FontSizeFragment newInstance() {
        return new FontSizeFragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // views
        initViews();

        emptyLayout.setNoDataContent("No coxntent");
        emptyLayout.setDrawableNoData(R.mipmap.ic_data_empty);

        // Sizes the placeholder to the status bar height so the content starts below it; this is
        // skipped when the view has no layout params yet.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if(layoutParams != null){
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(layoutParams);
        }

        applyTheme();
        setLoadMode(EdgeSelection.NONE);

        //选择字体
        sizeTextViews[0] = (TextView) findViewById(R.id.tv_small);
        // The four labels are looked up before the listener is set, because
        // updateSelectedIndicator touches each one whenever the progress changes.
        sizeTextViews[1] = (TextView) findViewById(R.id.tv_middle);
        sizeTextViews[2] = (TextView) findViewById(R.id.tv_big);
        sizeTextViews[3] = (TextView) findViewById(R.id.tv_bigger);
        //滑动的方法
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int rawProgress, boolean fromUser) {
                // Raw progress 0–25, 26–50, 51–75 and 76–100 maps to keys 0–3 and snaps the bar to
                // 0, 33, 66 or 100. Example: a drag to 60 gives key 2 and snaps to 66; the
                // re-fired call sees 66, which is still key 2.
                float progress = rawProgress;
                // snap the progress to one of the four size steps
                int percent = 0;
                int key;
                if (progress <= 25) {
                    percent = 0;
                    key = 0;
                } else if (progress <= 50) {
                    percent = 33;
                    key = 1;
                } else if (progress <= 75) {
                    percent = 66;
                    key = 2;
                } else {
                    percent = 100;
                    key = 3;
                }
                // Sends an event only for user drags that change the stored key. The check runs
                // before saveFontSize, so it compares against the previous value, and the re-fired
                // snap call has fromUser false.
                if (fromUser && key != FontSizeHelper.getFontSize(context)) {
                    reportFontSize(key);
                }
                updateSelectedIndicator(key);
                // Calling setProgress inside the listener fires it again with the snapped value.
                // As a result, indicator update, save and text size run a second time for the
                // same key.
                fontSeekBar.setProgress(percent);
                saveFontSize(key);
                applyTextSize(key);
            }
        });

        //初始化状态
        int keyIndex = FontSizeHelper.getFontSize(context);
        // Reverses the snapping: keys 0, 1, 2 and 3 give 0, 33, 66 and 100 after the int cast, and
        // the listener snaps each one back to the same key.
        fontProgress = (int) (keyIndex * 100 * 1.0f / 3);
        // Pins any result at or above 98 to the top of the bar.
        if (fontProgress >= 98) {
            fontProgress = 100;
        }
        // The listener is already attached, so any nonzero starting progress triggers it. That
        // callback saves the key that is already stored.
        fontSeekBar.setProgress(fontProgress);
        // These direct calls set the label and example size even when setProgress does not fire
        // the listener, as happens when the value is unchanged.
        updateSelectedIndicator(keyIndex);
        applyTextSize(keyIndex);

        // Deferred until the SeekBar has been laid out, so that its width is known.
        fontSeekBar.post(() -> adjustShulingMargins());
    }

    private void saveFontSize(int key) {
        FontSizeHelper.setFontSize(context, key);
    }

    private void applyTextSize(int key) {
        exampleText.setTextSize(fontSizePercents[key]);
    }

    private void reportFontSize(int key) {
        // Keys 0–2 map to S, M and L; any other key, including out-of-range ones, is reported as
        // XL.
        String label = "";
        if (key == 0) {
            label = "S";
        } else if (key == 1) {
            label = "M";
        } else if (key == 2) {
            label = "L";
        } else {
            label = "XL";
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        // The size label itself is the map key, and its value is always "1".
        map.put(label, "1");
        UmengEventTracker.getInstance().trackEventWithMap(AnalyticsEvents.fontSizeClick, map);
    }

    private void updateSelectedIndicator(int key) {
        // Leaves exactly one label selected for keys 0–3; any other key clears all four.
        for (int i = 0; i < sizeTextViews.length; i++) {
            if (i == key) {
                sizeTextViews[i].setSelected(true);
            } else {
                sizeTextViews[i].setSelected(false);
            }
        }
    }

    private void setLeftMargin(TextView view, int margin) {
        // The cast assumes the label sits in a LinearLayout. A null params object is skipped.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (linearParams != null) {
            linearParams.leftMargin = margin;
            view.setLayoutParams(linearParams);
        }
    }

    /**
     * Sends one event per entry whose isSelected is true, so a call may send none or several.
     */
    private void reportSelectedFontSize(List<FontSizeData> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                reportFontSize(data.get(i).getKey());
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_recycler_view_font_size;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new FontSizeAdapter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        List<FontSizeData> fontSizes = buildFontSizeList();
        showFontSizes(fontSizes);
        // Runs after the list is shown and goes over the same freshly built entries.
        reportSelectedFontSize(fontSizes);
    }

    public void showFontSizes(List<FontSizeData> data) {
        // The empty layout is reset to type 4 at the start of each call. Type 5 is applied only
        // when a refresh yields nothing and the adapter is still empty.
        emptyLayout.setErrorType(4);
        if (data == null || data.isEmpty()) {
            if (pullRefresh) {
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setErrorType(5);
                }
            } else {
                HToast.show("no more data");
            }
        } else {
            // A pull refresh replaces the adapter contents; any other load appends the entries.
            if (pullRefresh) {
                adapter.replaceData(data);
            } else {
                adapter.addData(data);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        FontSizeData data = (FontSizeData) adapter.getItem(position);
        if (data == null) {
            return;
        }
        // Unlike the SeekBar path, this path stores and reports the key whether or not it changed.
        int sp = data.getKey();
        FontSizeHelper.setFontSize(context, sp);
        reportFontSize(sp);
        // Keys 0–2 become 0, 33 and 66, and key 3 becomes 100, matching the snapped positions. The
        // listener this fires sees fromUser false and saves the same key again.
        fontSeekBar.setProgress(sp == 3 ? 100 : sp * 33);
        updateSelectedIndicator(sp);
        applyTextSize(sp);

        // Entries are matched by identity, so only the clicked instance is flagged;
        // notifyDataSetChanged then redraws every row.
        for (FontSizeData sizeData : (List<FontSizeData>) this.adapter.getData()) {
            if (sizeData == data) {
                sizeData.setSelected(true);
            } else {
                sizeData.setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setupComponent(AppComponent appComponent) {

    }

    @Override
    public void onEvent(Object event) {

    }

}
