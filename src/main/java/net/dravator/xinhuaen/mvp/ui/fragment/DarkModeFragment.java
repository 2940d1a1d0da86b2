/*
 * Settings screen for choosing light or dark mode, showing the two options as rows of a
 * FontSizeAdapter list. Tapping the unselected row flips the global theme through ThemeUtils, then
 * recolors this screen and asks the host activity to update the status bar. It also moves the
 * selection, posts RefreshSettingUi and RefreshUI on RxBus so other screens can redraw, and
 * refreshes the floating audio player if one exists. bindViews must run before applyTheme, because
 * applyTheme colors the views it binds.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.xinhuasdk.base.fragment.BaseRecyclerFragment;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.utils.HToast;

import java.util.ArrayList;
import java.util.List;

import app.layout.EdgeSelection;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.widgets.floatView.AudioPlayerFloatView;
import net.dravator.core.widgets.floatView.AudioPlayerHolder;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.event.RefreshSettingUi;
import net.dravator.xinhuaen.mvp.event.RefreshUI;
import net.dravator.xinhuaen.mvp.model.entity.FontSizeData;
import net.dravator.xinhuaen.mvp.ui.activity.DarkModeActivity;
import net.dravator.xinhuaen.mvp.ui.adapter.FontSizeAdapter;

public class DarkModeFragment extends BaseRecyclerFragment{

    TextView titleView;
    ImageView backButton;
    View titlePart;
    View placeholderView;
    View contentLayout;
    View topLine;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returning null leaves the rows without dividers.
        return null;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new FontSizeAdapter();
    }

    /**
     * The empty layout is set to state 4 first; a pull refresh that yields nothing on an empty
     * list switches it to state 5. A non-pull load with nothing prints a toast. Otherwise, a pull
     * refresh replaces the rows and a non-pull load appends them.
     */
    public void showFontSizes(List<FontSizeData> fontSizes) {
        emptyLayout.setErrorType(4);
        if (fontSizes == null || fontSizes.size() == 0) {
            if (pullRefresh) {
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setErrorType(5);
                }
            } else {
                HToast.show("no more data");
            }
        } else {
            if (pullRefresh) {
                adapter.replaceData(fontSizes);
            } else {
                adapter.addData(fontSizes);
            }
        }
    }

    @Override
    public void onEvent(@NonNull Object event) {
        
    }

    @Override
    public void setupComponent(@NonNull AppComponent appComponent) {
        
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The built list always has two items, so the non-empty branch runs.
        showFontSizes(buildFontSizeList());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();
        emptyLayout.setNoDataContent("No content");
        emptyLayout.setDrawableNoData(R.mipmap.ic_data_empty);
        // The placeholder is sized to the status bar height when it has layout params.
        ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
            placeholderView.setLayoutParams(layoutParams);
        }
        initListeners();
        // Neither refresh nor load-more is offered on this fixed two-item list.
        setLoadMode(EdgeSelection.NONE);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.gback);
        titleView = (TextView) findViewById(R.id.tv_title);
        titlePart = findViewById(R.id.rl_title_part);
        placeholderView = findViewById(R.id.v_placeholder);
        contentLayout=findViewById(R.id.ll);
        topLine=findViewById(R.id.v_top_line);
    }

    private List<FontSizeData> buildFontSizeList() {
        List<FontSizeData> list = new ArrayList<>();
        // Both rows get the same value 0; only the label and the selected flag differ, and the
        // flag comes from the current theme, so exactly one row is selected.
        FontSizeData light = new FontSizeData(context, 0, "Light Mode");
        FontSizeData dark= new FontSizeData(context, 0, "Dark Mode");
        light.setSelected(ThemeUtils.isLightPattern());
        dark.setSelected(!ThemeUtils.isLightPattern());
        list.add(light);
        list.add(dark);
        return list;
    }

    private void initListeners() {
        // The base title bar is hidden; this screen draws its own title part, which applyTheme
        // colors.
        titleBar.setVisibility(View.GONE);
        titleView.setText("Dark Mode");
        applyTheme();
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        requireActivity().finish();
    }

    public static DarkModeFragment newInstance() {
        return new DarkModeFragment();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (ClickThrottle.isFastClick()) return;
        FontSizeData fontData = (FontSizeData) adapter.getItem(position);
        // Tapping the already-selected row does nothing, so togglePattern only runs when switching
        // to the other mode.
        if (fontData == null || fontData.isSelected()) return;
        ThemeUtils.togglePattern();
        applyTheme();
        ((DarkModeActivity)getActivity()).applyStatusBarTheme();
        List<FontSizeData> datas = this.adapter.getData();
        // Rows are compared by reference, so only the tapped instance is marked selected.
        for (FontSizeData data : datas) {
            if (data == fontData) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        this.adapter.notifyDataSetChanged();
        RxBus.getDefault().post((new RefreshSettingUi()));
        RxBus.getDefault().post((new RefreshUI()));
        AudioPlayerFloatView floatView = AudioPlayerHolder.INSTANCE.getPlayerFloatView();
        if (floatView != null) {
            floatView.refresh();
        }
    }

    /**
     * Reads the theme on each call, so after togglePattern it applies the new mode's text,
     * background, divider and back-icon resources.
     */
    private void applyTheme() {
        boolean light = ThemeUtils.isLightPattern();
        int color = light ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
        titleView.setTextColor(getResources().getColor(color));
        titlePart.setBackgroundColor(light?Color.WHITE:Color.parseColor("#2E2E2E"));
        placeholderView.setBackgroundColor(light?Color.WHITE: Color.parseColor("#2E2E2E"));
        contentLayout.setBackgroundColor(light?Color.WHITE:Color.parseColor("#1F1F1F"));
        topLine.setBackgroundColor(Color.parseColor(light?"#D9D9D9":"#2E2E2E"));
        backButton.setImageResource(light?R.drawable.goback_black:R.drawable.goback_black_dark);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_recycler_dark_mode;
    }
}
