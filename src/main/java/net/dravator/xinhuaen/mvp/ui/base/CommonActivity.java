package net.dravator.xinhuaen.mvp.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import net.dravator.common.utils.ClickThrottle;

/**
 * Clicks that ClickThrottle.isFastClick reports as too fast are dropped before onViewClick.
 */
public abstract class CommonActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        onViewClick(v);
    }

    public void onViewClick(View v) {

    }

    /**
     * Runs the layout steps for every activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: before layout, set content, then after layout, then views.
        initBeforeLayout(savedInstanceState);
        setContentView(getLayoutId());
        initAfterLayout();
        initViews();
    }

    /**
     * 设置注入layout前的操作
     *
     * @param savedInstanceState 保存的状态
     */
    protected void initBeforeLayout(Bundle savedInstanceState) {

    }

    /**
     * @return 当前布局layout的id
     */
    protected abstract int getLayoutId();

    /**
     * 设置注入layout后的操作
     *
     */
    protected void initViews() {

    }

    /**
     * layout注入后立即执行的操作
     */
    protected void initAfterLayout() {
    }
}
