/*
 * Full-screen help page with a close button; both the close button and the back key finish it.
 */
package net.dravator.netease;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;

public class ArHelpActivity extends XhsBaseActivity implements View.OnClickListener {
    private ImageView closeButton;

    @Override
    protected void onPreInit() {
        super.onPreInit();
        // Looked up in onPreInit and given this activity as its click listener.
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setupComponent(AppComponent appComponent) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ar_help;
    }

    /**
     * Sets the full-screen window flag before the base intent check, and returns that check's
     * result unchanged.
     */
    @Override
    protected boolean isIntentValid(Bundle intent) {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return super.isIntentValid(intent);
    }

    /**
     * Only the close button's id finishes the page; clicks on any other id are ignored.
     */
    @Override
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.ivClose) {
            finish();
        }

    }
}
