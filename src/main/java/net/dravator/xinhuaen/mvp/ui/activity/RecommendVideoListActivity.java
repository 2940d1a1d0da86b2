/*
 * Hosts a single ContentFragment for recommended videos, with a back button. isIntentValid
 * restores docId and newsData from saved state, and initData passes them to the fragment as
 * "newId" and "newsData", adding the fragment only when currentFragment is null.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.umeng.socialize.UMShareAPI;
import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.ContentFragment;

public class RecommendVideoListActivity extends XhsBaseActivity {

    View backView;

    private long docId;
    private NewsData newsData;

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backView = findViewById(R.id.iv_title_bar_back);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Exceptions from the share SDK's result handling are printed instead of propagating.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is picked by mode before super.onCreate, so it is in place before the layout
        // is inflated.
        setThemeByMode(R.style.recommend_theme_, R.style.recommend_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_recommend_videolist;
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        try {
            // When savedInstanceState is null, getLong throws and the catch leaves docId at 0 and
            // newsData at null.
            docId = savedInstanceState.getLong("docId");
            newsData = savedInstanceState.getParcelable("newsData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Skipped when a fragment already exists, so the container does not get a second
        // ContentFragment.
        if (currentFragment == null) {
            Bundle b = new Bundle();
            b.putLong("newId", docId);
            b.putParcelable("newsData", newsData);
            ContentFragment fragment = ContentFragment.newInstance(b);
            addFragment(R.id.rl_container, fragment, ContentFragment.class.getName());
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        backView.setOnClickListener(v -> onBackClick(v));
    }


    @Override
    public void setupComponent(AppComponent appComponent) {

    }

}
