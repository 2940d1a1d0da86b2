/*
 * Shows a full-screen help page; both the close button and the back key just finish it and return
 * to the caller.
 */
package net.dravator.xinhuaen.mvp.ui.ar;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravator.xinhuanews.R;

import net.dravator.xinhuaen.mvp.ui.base.CommonActivity;

/**
 * @description 使用帮助页面
 */
public class ArHelpActivity extends CommonActivity implements View.OnClickListener {

    //关闭按钮
    private ImageView closeView;

    @Override
    protected void initBeforeLayout(Bundle savedInstanceState) {
        // The fullscreen flag is set before the layout is inflated, so the page is drawn without
        // the status bar from its first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ar_help);
    }

    @Override
    protected void initAfterLayout() {
        closeView = findViewById(R.id.ivClose);
        closeView.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ar_help;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, without calling the base implementation.
        finish();
    }

    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            finish();
        }
    }
}
