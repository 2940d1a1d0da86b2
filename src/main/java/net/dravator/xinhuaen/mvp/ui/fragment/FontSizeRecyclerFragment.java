/*
 * Lets the user pick one of four font sizes, indices 0 to 3, by dragging a seek bar or by tapping
 * a row in the list, and stores the choice under the "font_size" preference. The seek bar path
 * snaps the bar to one of four stops, highlights the matching label in tabViews, resizes the
 * sample text from textSizes, saves the index and logs an analytics event. The list path saves and
 * logs the tapped row's key and moves the selected flag among the adapter's rows. The same index
 * drives tabViews, textSizes, the tracking labels and the row keys, so all four must stay in step.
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

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dravator.xinhuanews.R;
import com.dravator.xinhuasdk.base.activity.HBaseActivity;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.smartrefresh.itemdivider.DividerDecorations;
import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.ClickUtils;
import net.dravator.xinhuaen.app.utils.EventTracker;
import net.dravator.xinhuaen.app.utils.StatusBarUtils;
import net.dravator.xinhuaen.app.utils.ThemeUtils;
import net.dravator.xinhuaen.mvp.model.entity.FontSizeData;
import net.dravator.xinhuaen.mvp.ui.adapter.SettingFonsizeAdapter;

import refresh.RefreshMode;

import analytics.TrackEvents;

/**
 * Hosts the size list in the base recycler fragment with pull refresh turned off; the layout also
 * carries the seek bar, the sample text and the four stop labels bound below.
 */
public class FontSizeRecyclerFragment extends BaseRecyclerFragment {
    @BindView(R.id.gback)
    ImageView gback;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.fontSeekBar)
    SeekBar fontSeekBar;
    @BindView(R.id.tv_example)
    TextView tv_example;
    @BindView(R.id.iv_shuling_1)
    TextView iv_shuling_1;
    @BindView(R.id.iv_shuling_2)
    TextView iv_shuling_2;
    @BindView(R.id.iv_shuling_3)
    TextView iv_shuling_3;
    @BindView(R.id.iv_shuling_4)
    TextView iv_shuling_4;
    @BindView(R.id.rl_title_part)
    View rl_title_part;
    @BindView(R.id.v_placeholder)
    View v_placeholder;
    @BindView(R.id.ll)
    View ll;
    @BindView(R.id.v_top_line)
    View v_top_line;
    /**
     * Seek bar position derived from the saved index at startup: index times 100 over 3,
     * truncated, so index 1 gives 33.
     */
    private int seekProgress;
    /**
     * Labels for the four stops, indexed like the saved size; they are filled in initWidget, so
     * updateFontSelection hits a null element if it runs before that.
     */
    private TextView[] tabViews = new TextView[4];
    /**
     * Sample text sizes in sp for indices 0 to 3; a saved index outside 0..3 makes
     * applyExampleTextSize throw ArrayIndexOutOfBoundsException.
     */
    private int[] textSizes = {15, 19, 21, 24};

    /**
     * Builds one row per size, with keys 0 to 3 matching textSizes and the tracking labels, each
     * with its localized full name.
     */
    private List<FontSizeData> createFontSizeList() {
        List<FontSizeData> datas = new ArrayList<>();
        datas.add(new FontSizeData(mContext, 0, getString(R.string.font_small_full_name)));
        datas.add(new FontSizeData(mContext, 1, getString(R.string.font_middle_full_name)));
        datas.add(new FontSizeData(mContext, 2, getString(R.string.font_large_full_name)));
        datas.add(new FontSizeData(mContext, 3, getString(R.string.font_x_large_full_name)));
        return datas;
    }

    /**
     * Colours the page for day or night mode and wires the back arrow; it uses the bound views, so
     * it is called from initWidget after binding.
     */
    private void applyTheme() {
        boolean isDay = ThemeUtils.isDayMode();
        mRootView.setBackgroundColor(isDay ? Color.parseColor("#F2F2F2") : Color.parseColor("#1F1F1F"));
        mTitleBar.setVisibility(View.GONE);

        int colorResId = isDay ? R.color.txt_setting_color : R.color.txt_setting_color_dark;
        tv_title.setText("Font Size");
        tv_title.setTextColor(getResources().getColor(colorResId));
        rl_title_part.setBackgroundColor(isDay ? Color.WHITE : Color.parseColor("#2E2E2E"));
        v_placeholder.setBackgroundColor(isDay ? Color.WHITE : Color.parseColor("#2E2E2E"));
        ll.setBackgroundColor(!isDay ? Color.parseColor("#1F1F1F") : Color.WHITE);
        v_top_line.setBackgroundColor(isDay ? Color.parseColor("#D9D9D9") : Color.parseColor("#2E2E2E"));
        gback.setImageResource(isDay ? R.drawable.goback_black : R.drawable.goback_black_dark);
        gback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a tap that ClickUtils counts as too soon after the previous one, so goBack
                // is not run twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ((HBaseActivity) mContext).goBack();
            }
        });
    }

    public static FontSizeRecyclerFragment newInstance() {
        return new FontSizeRecyclerFragment();
    }

    private void saveFontSize(int finalFontSize) {
        SharedPrefUtils.putInt(mContext, "font_size", finalFontSize);
    }

    /**
     * The argument is an index into textSizes, not a size: index 2 sets the sample to 21sp.
     */
    private void applyExampleTextSize(int fontSize) {
        tv_example.setTextSize(textSizes[fontSize]);
    }

    /**
     * Sends one FONT_SIZE event with a single flag: 0 gives S, 1 gives M, 2 gives L, and any other
     * value, including an out of range one, gives XL.
     */
    private void trackFontSize(int fontSizeConfig) {
        ArrayMap<String, String> extras = new ArrayMap<>();
        if (fontSizeConfig == 0) {
            extras.put("S", "1");
        } else if (fontSizeConfig == 1) {
            extras.put("M", "1");
        } else if (fontSizeConfig == 2) {
            extras.put("L", "1");
        } else {
            extras.put("XL", "1");
        }
        EventTracker.getInstance().onEvent(TrackEvents.FONT_SIZE, extras);
    }

    /**
     * Marks the tab whose index equals the config as selected and clears the rest; a value outside
     * 0..3 leaves all four unselected.
     */
    private void updateFontSelection(int fontSizeConfig) {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == fontSizeConfig) {
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
            }
        }
    }

    /**
     * The params are cast to LinearLayout.LayoutParams, so the view must sit in a LinearLayout;
     * null params leave the view unchanged.
     */
    private void setViewLeftMargin(TextView view, int leftMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (params != null) {
            params.leftMargin = leftMargin;
            view.setLayoutParams(params);
        }
    }

    /**
     * Logs one event for each row flagged selected; with no row flagged, nothing is sent.
     */
    private void trackSelectedFonts(List<FontSizeData> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected()) {
                trackFontSize(datas.get(i).getKey());
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The rows are built locally and handed to showFontSizes, not fetched, and any row already
        // flagged selected is logged.
        List<FontSizeData> datas = createFontSizeList();
        showFontSizes(datas);
        trackSelectedFonts(datas);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        mEmptyLayout.setNoDataContent("No coxntent");
        mEmptyLayout.setDrawableNoData(R.mipmap.ic_data_empty);

        // Sizes the placeholder to the status bar height so the custom title row sits below the
        // status bar, since applyTheme hides the base title bar.
        ViewGroup.LayoutParams layoutParams = v_placeholder.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            v_placeholder.setLayoutParams(layoutParams);
        }
        applyTheme();
        //禁止刷新
        setRefreshMode(RefreshMode.NONE);
        tabViews[0] = (TextView) findViewById(R.id.tv_small);
        tabViews[1] = (TextView) findViewById(R.id.tv_middle);
        tabViews[2] = (TextView) findViewById(R.id.tv_big);
        tabViews[3] = (TextView) findViewById(R.id.tv_bigger);
        // The listener is attached before the saved progress is applied below, so that setProgress
        // call also runs it and re-saves and logs the saved index.
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float fontSize = progress;
                int indexFontSize;

                // Snaps the raw progress to one of four stops: 0..25 goes to 0, 26..50 to 33,
                // 51..75 to 66 (66.7 truncated) and above 75 to 100; for example, progress 60
                // gives index 2 and moves the thumb to 66.
                if (fontSize <= 25) {
                    fontSize = 0;
                    indexFontSize = 0;
                } else if (fontSize <= 50) {
                    fontSize = (float) 33.0;
                    indexFontSize = 1;
                } else if (fontSize <= 75) {
                    fontSize = (float) 66.7;
                    indexFontSize = 2;
                } else {
                    fontSize = (float) 100.0;
                    indexFontSize = 3;
                }
                trackFontSize(indexFontSize);
                updateFontSelection(indexFontSize);
                // Setting the snapped value calls this listener again; the snapped value falls in
                // the same bucket, so that pass sets the same progress and repeats the same
                // tracking and saving.
                fontSeekBar.setProgress((int) fontSize);
                saveFontSize(indexFontSize);
                applyExampleTextSize(indexFontSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // A missing preference defaults to index 1, the middle size.
        int fontSizeConfig = SharedPrefUtils.getInt(mContext, "font_size", 1);
        //0 1 2 3
        seekProgress = (int) ((100 * 1.0f) * fontSizeConfig / 3);
        // Caps a result just under 100 at the last stop; for index 3 the product is already 100.
        if (seekProgress >= 98) {
            seekProgress = 100;
        }
        fontSeekBar.setProgress(seekProgress);
        updateFontSelection(fontSizeConfig);
        applyExampleTextSize(fontSizeConfig);

        // Deferred with post because the bar has no width until it has been laid out.
        fontSeekBar.post(new Runnable() {
            @Override
            public void run() {
                int barWidth = fontSeekBar.getWidth();
                int barMunit = DensityUtil.dp2px(24.5f);
                // Reserves 8 times 24.5dp for the four labels and splits the rest into three gaps;
                // a 1000px bar at density 2 gives (1000 - 392) / 3 = 202px before each of labels 2
                // to 4.
                int leftMargin = (barWidth - barMunit * 2 * 4) / 3;
                setViewLeftMargin(iv_shuling_2, leftMargin);
                setViewLeftMargin(iv_shuling_3, leftMargin);
                setViewLeftMargin(iv_shuling_4, leftMargin);
            }
        });

    }


    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The divider colour follows the day or night mode in effect when the decoration is
        // created.
        boolean isDay = ThemeUtils.isDayMode();
        return new DividerDecorations.DividerBuilder(mContext)
                .sizeResId(R.dimen.size_0_5)  //设置高度
                .colorResId(isDay ? com.luck.picture.lib.R.color.line_color : R.color.bg_main_dark)  //设置颜色
                .build();
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        return new SettingFonsizeAdapter();
    }

    @Override
    public void handleData(Object data) {

    }

    /**
     * Error types 4 and 5 are codes of the empty layout. With data, the rows replace the list on
     * refresh or are appended otherwise. With none, type 5 is set only on refresh with an empty
     * adapter; otherwise a toast is shown.
     */
    public void showFontSizes(List<FontSizeData> data) {
        mEmptyLayout.setErrorType(4);
        if (data == null || data.size() == 0) {
            if (mIsRefresh) {
                if (mAdapter.getItemCount() == 0) {
                    mEmptyLayout.setErrorType(5);
                }
            } else {
                HToast.show("no more data");
            }
        } else {
            if (mIsRefresh) {
                mAdapter.replaceData(data);
            } else {
                mAdapter.addData(data);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Saves and logs the tapped key; the seek bar, tab labels and sample text are not changed
        // by this path.
        FontSizeData fontSizeData = (FontSizeData) adapter.getItem(position);
        if (fontSizeData == null) {
            return;
        }
        int key = fontSizeData.getKey();
        SharedPrefUtils.putInt(mContext, "font_size", key);
        trackFontSize(key);

        List<FontSizeData> datas = (List<FontSizeData>) mAdapter.getData();
        for (FontSizeData data : datas) {
            // Selection is matched by object identity, so the tapped item must be an object held
            // in the adapter's data; every other row is cleared before the list is redrawn.
            if (data == fontSizeData) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view_font_size;
    }

    @Override
    public void setupComponent(com.dravator.xinhuasdk.di.component.AppComponent appComponent) {

    }


}
