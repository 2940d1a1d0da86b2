/*
 * Shows a bottom dialog for picking one of four font levels, 0 to 3, on a SeekBar with four labels
 * under it. A drag snaps the progress into one of four bands and moves the bar to that band's
 * anchor. It also marks the matching label as selected, notifies the listener when the level
 * changes, and reports user changes to analytics. setLevel moves the bar from code. currentLevel
 * is shared by setLevel and the SeekBar callback, which decide with it whether a level is new.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.collection.ArrayMap;

import app.analytics.AnalyticsEvents;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import net.dravator.core.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.umeng.UmengEventTracker;

public class FontSizeDialog extends Dialog {

    private FontSizeListener listener;
    private SeekBar fontSeekBar;
    /**
     * setLevel uses it for the level-to-progress math: level / 3 of 100.
     */
    public static final int MAX_PROGRESS = 100;

    /**
     * Indexed by level, so level 0 is the small label and level 3 the bigger one.
     */
    private final TextView[] sizeViews = new TextView[4];
    private TextView shuling2View, shuling3View, shuling4View;

    private Context context;
    // 当前字体等级（0-3）
    private int currentLevel = 1;

    public FontSizeDialog(@NonNull Context context) {
        // The light pattern picks user_default_dialog and dark picks user_default_dialog_dark,
        // both from core resources.
        this(context,  ThemeUtils.isLightPattern() ? R.style.user_default_dialog : R.style.user_default_dialog_dark);
        this.context = context;
        setupWindow();
    }

    public FontSizeDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        setupWindow();
    }

    private void bindViews() {
        fontSeekBar = findViewById(net.dravator.xinhuaen.R.id.fontSeekBar);
        sizeViews[0] = findViewById(net.dravator.xinhuaen.R.id.tv_small);
        sizeViews[1] = findViewById(net.dravator.xinhuaen.R.id.tv_middle);
        sizeViews[2] = findViewById(net.dravator.xinhuaen.R.id.tv_big);
        sizeViews[3] = findViewById(net.dravator.xinhuaen.R.id.tv_bigger);

        shuling2View = findViewById(net.dravator.xinhuaen.R.id.iv_shuling_2);
        shuling3View = findViewById(net.dravator.xinhuaen.R.id.iv_shuling_3);
        shuling4View = findViewById(net.dravator.xinhuaen.R.id.iv_shuling_4);

        // Seekbar拖动监听
        fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bands: 0 to 25 gives level 0, 26 to 50 gives 1, 51 to 75 gives 2, and above that
                // gives 3. The anchors 0, 33, 66 and 100 each lie inside their own band, so the
                // setProgress call below re-enters with the same level and then stops. Moving an
                // anchor out of its band would make the snapping jump between levels.
                float pct = progress;
                int level;
                int segmentEnd;
                if (pct <= 25) {
                    level = 0;
                    segmentEnd = 0;
                } else if (pct <= 50) {
                    level = 1;
                    segmentEnd = 33;
                } else if (pct <= 75) {
                    level = 2;
                    // The cast truncates, so the level-2 anchor is 66; this matches what setLevel
                    // computes for level 2.
                    segmentEnd = (int) 66.7;
                } else {
                    level = 3;
                    segmentEnd = 100;
                }
                // Reported only when the user moves to a different level; programmatic setProgress
                // and the snapped re-entry below are not reported.
                if (fromUser && level != currentLevel) {
                    reportFontSize(level);
                }
                updateSelection(level);
                // When the value changes, this nested setProgress runs the callback again with
                // fromUser false. For a drag to 60, the nested call (progress 66) fires the
                // listener and updates currentLevel, so the outer call then sees no change.
                fontSeekBar.setProgress(segmentEnd);
                // currentLevel only moves forward while a listener is set. Without one, every user
                // move to a level other than 1 is reported again.
                if (listener != null && level != currentLevel) {
                    listener.onLevelSelected(level);
                    listener.onFontSizeChanged(level);
                    currentLevel = level;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // 标签间距均分
        fontSeekBar.post(this::adjustLabelMargins);
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        // Pinned to the bottom at full width with zero decor padding, so the dialog spans edge to
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        dialogWindow.setContentView(net.dravator.xinhuaen.R.layout.font_select_diglog);

        // Runs after setContentView, because bindViews finds its views through the dialog's
        // window.
        bindViews();

        findViewById(net.dravator.xinhuaen.R.id.tvCancel).setOnClickListener(this::onCancelClick);
    }

    private void adjustLabelMargins() {
        int totalWidth = fontSeekBar.getWidth();
        int labelWidth = SmartUtil.dp2px(24.5f);
        // Eight label widths are taken from the bar width and the rest is split three ways. For
        // example, a bar 1000 px wide with labels that convert to 74 px leaves 408, so each of the
        // three iv_shuling views gets a 136 px left margin.
        int available = totalWidth - labelWidth * 8;
        int segWidth = available / 3;
        setLabelLeftMargin(shuling2View, segWidth);
        setLabelLeftMargin(shuling3View, segWidth);
        setLabelLeftMargin(shuling4View, segWidth);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void reportFontSize(int level) {

        ArrayMap<String, String> param = new ArrayMap<>();
        // 上报字体大小
        param.put(level == 0 ? "S" : level == 1 ? "M" : level == 2 ? "L" : "XL", "1");
        UmengEventTracker.getInstance().trackEventWithMap(AnalyticsEvents.fontSizeClick, param);
    }

    private void updateSelection(int level) {
        // Exactly one label is selected for a level from 0 to 3, and none for a value outside that
        // range.
        for (int i = 0; i < sizeViews.length; i++) {
            if (i == level) {
                sizeViews[i].setSelected(true);
            } else {
                sizeViews[i].setSelected(false);
            }
        }
    }

    private void setLabelLeftMargin(TextView tv, int leftMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        if (params != null) {
            params.leftMargin = leftMargin;
            tv.setLayoutParams(params);
        }
    }

    /**
     * 设置当前字体等级（0-3）并更新 UI
     */
    public void setLevel(int level) {
        // Set before setProgress so the re-entered callback sees no level change and does not
        // notify the listener.
        this.currentLevel = level;
        // 计算对应进度并更新 Seekbar
        int rawProgress = (int) (level * MAX_PROGRESS * 1.0f / 3);
        int progress = (rawProgress < 98) ? rawProgress : MAX_PROGRESS;
        fontSeekBar.setProgress(progress);
        updateSelection(level);
        // Unlike the SeekBar callback, this reports on every call, even when the level is
        // unchanged.
        reportFontSize(level);
    }

    public void setListener(FontSizeListener listener) {
        this.listener = listener;
    }

    public interface FontSizeListener {
        void onFontSizeChanged(int level);

        void onLevelSelected(int level);
    }
}
