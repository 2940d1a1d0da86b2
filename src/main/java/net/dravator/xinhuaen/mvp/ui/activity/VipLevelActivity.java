/*
 * Shows the VIP grade levels in a RecyclerView. The levels arrive as a JSON string under
 * VIP_LEVEL_KEY and are read in isIntentValid. The list and the header row are coloured white or
 * light for the light pattern, and dark otherwise. isIntentValid fills levels and initViews
 * creates the adapter, and initData needs both to put the levels into the list. The presenter is
 * the base type and setupComponent injects nothing.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;

import java.lang.reflect.Type;
import java.util.List;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.user.UserGradeBean;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.adapter.VipLevelAdapter;

public class VipLevelActivity extends XhsBaseActivity<BasePresenter> {

    public static final String VIP_LEVEL_KEY = "vip_level";

    private View backView;
    private RecyclerView recyclerView;
    private LinearLayout topLayout;

    private VipLevelAdapter adapter;

    /**
     * Stays null if the bundle has no JSON or parsing fails, and initData then leaves the list
     * empty.
     */
    private List<UserGradeBean> levels;

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        backView = findViewById(R.id.back);
        recyclerView = findViewById(R.id.rcv);
        topLayout = findViewById(R.id.ll_top);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setThemeByMode(R.style.viplevel_theme, R.style.viplevel_theme_dark);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        isImmersive = true;
        return R.layout.activity_vip_level;
    }

    @Override
    protected boolean isIntentValid(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                String levelJson = savedInstanceState.getString(VIP_LEVEL_KEY);
                // Gson needs the TypeToken to keep the generic List<UserGradeBean> type; a plain
                // List.class would give untyped maps.
                if (!TextUtils.isEmpty(levelJson)) {
                    Type type = new TypeToken<List<UserGradeBean>>() {
                    }.getType();
                    levels = new Gson().fromJson(levelJson, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.isIntentValid(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (levels != null) {
            // Uses the adapter that initViews creates, so initViews must run first or this throws
            // a NullPointerException.
            adapter.replaceData(levels);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        boolean light = ThemeUtils.isLightPattern();
        // In light mode the list is plain white and the header uses the settings item colour; in
        // dark mode both use dark colours.
        recyclerView.setBackgroundColor(light ? Color.WHITE : getResources().getColor(net.dravator.core.R.color.bg_main_dark));
        topLayout.setBackgroundColor(ContextCompat.getColor(this, light ? net.dravator.core.R.color.settting_bg_item : net.dravator.core.R.color.black_2e));
        backView.setOnClickListener(this::onBackClicked);

        adapter = new VipLevelAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Left empty, so this screen gets no Dagger injection.
     */
    @Override
    public void setupComponent(AppComponent appComponent) {

    }
}
