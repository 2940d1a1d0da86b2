/*
 * Lets the user pick an avatar frame from six fixed tiers, or none, and reports the choice to the
 * caller as the activity result. initViews reads the stored user info for the current frame and
 * grade level, then builds the two-column grid, whose adapter receives both values. Every change
 * of selection goes through updateSelection. It refreshes the "not use" icon, rebinds the grid
 * with a selection payload and resets the result, so the result matches the latest choice.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravator.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.dravator.xinhuasdk.di.component.AppComponent;
import com.dravator.xinhuasdk.mvp.BasePresenter;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.util.Arrays;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.user.UserGradeBean;
import net.dravator.dao.model.entity.user.UserInfoResult;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.adapter.FrameAdapter;

/**
 * @ClassName: FrameActivity
 * @Description: 头像框
 */

public class FrameActivity extends XhsBaseActivity<BasePresenter> {

	private View placeholderView;
	private ImageView backButton;
	private TextView titleView;
	private View barLayout;
	private LinearLayout notUseLayout;
	private ImageView notUseIcon;
	private TextView notUseText;
	private RecyclerView frameList;
	private String selectedFrame; // Currently selected frame
	private String initialFrame;  // Frame when page was opened
	/**
	 * Number of leading tiers the user may pick. It stays 0 when the user info or its grade is
	 * missing, which leaves only the current frame clickable.
	 */
	private int userLevel = 0;
	/**
	 * Assigned in prepareContentLayout; initViews reads it for all of its colours.
	 */
	private boolean lightMode;
	private FrameAdapter frameAdapter;

	private void bindClicks() {
		notUseLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void setupRecycler() {
		frameList.setLayoutManager(new GridLayoutManager(this, 2));
		frameList.addItemDecoration(new GridSpacingItemDecoration(2, (int) ScreenUtils2.dp2px(this, 1), false));
		// The adapter takes initialFrame and userLevel at construction, so this must run after
		// initViews has loaded them from the user info.
		frameAdapter = new FrameAdapter(initialFrame, userLevel);
		frameAdapter.setOnItemClickListener(this::onFrameClicked);
		frameList.setAdapter(frameAdapter);

		// Order matters: onFrameClicked compares the list position with userLevel, and these names
		// must match the ones checked in isPresetFrame.
		String[] frames = new String[]{"copper", "silver", "gold", "platinum", "crystal", "diamond"};
		frameAdapter.replaceData(Arrays.asList(frames));
	}

	/**
	 * True only when the selection is one of the six tier names; null, empty or any other stored
	 * value counts as no preset frame.
	 */
	private boolean isPresetFrame() {
		if (TextUtils.isEmpty(selectedFrame)) {
			return false;
		}
		return TextUtils.equals("copper", selectedFrame)
				|| TextUtils.equals("silver", selectedFrame)
				|| TextUtils.equals("gold", selectedFrame)
				|| TextUtils.equals("platinum", selectedFrame)
				|| TextUtils.equals("crystal", selectedFrame)
				|| TextUtils.equals("diamond", selectedFrame);
	}

	private void onFrameClicked(BaseQuickAdapter adapter, View view, int position) {
		String clickedFrame = (String) adapter.getItem(position);
		// A tier can be chosen if it is the frame the page opened with, or if its position is
		// below the user's level. With level 3, copper, silver and gold (positions 0 to 2) are
		// selectable, and clicks on the rest are ignored.
		if (TextUtils.equals(clickedFrame, initialFrame) || position < userLevel) {
			selectedFrame = clickedFrame;
			updateSelection();
		}
	}

	private void updateSelection() {
		notUseIcon.setImageResource(isPresetFrame() ?
				R.drawable.ic_frame_normal :
				R.drawable.ic_frame_select);
		frameAdapter.setSelectedFrame(selectedFrame);
		// Rebinds every row with the PAY_LOAD_SELECT payload so the adapter can refresh just the
		// selection state instead of rebinding rows fully.
		frameAdapter.notifyItemRangeChanged(0, frameAdapter.getItemCount(), "PAY_LOAD_SELECT");

		// The result carries headFrame only when the choice differs from the opening frame, and
		// going back to that frame resets it to RESULT_CANCELED. TextUtils.equals treats null and
		// empty as different, so clearing a frame when the stored one was null gives RESULT_OK
		// with an empty headFrame.
		if (!TextUtils.equals(selectedFrame, initialFrame)) {
			Intent intent = new Intent();
			intent.putExtra("headFrame", selectedFrame);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
	}

	@Override
	protected void onPreInit() {
		super.onPreInit();
		placeholderView = findViewById(R.id.v_placeholder);
		backButton = findViewById(R.id.img_base_barLeft);
		titleView = findViewById(R.id.tv_base_barTitle);
		barLayout = findViewById(R.id.rl_basebar);
		notUseLayout = findViewById(R.id.ll_not_use);
		notUseIcon = findViewById(R.id.iv_not_use);
		notUseText = findViewById(R.id.tv_not_use);
		frameList = findViewById(R.id.recycler_view);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setThemeByMode(R.style.main_theme, R.style.main_theme_dark);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		int id = v.getId();
		if (id == R.id.ll_not_use) {
			// Clearing happens only when a tier is selected, so clicks while nothing is selected
			// do nothing; the empty string marks no frame.
			if (isPresetFrame()) {
				selectedFrame = "";
				updateSelection();
			}
		} else if (id == R.id.img_base_barLeft) {
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		isImmersive = true;
		return R.layout.activity_frame;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);

		int bgColor = lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.black_2e;
		int textColor = ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark);

		bgColor = ContextCompat.getColor(this, bgColor);
		ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
		if (layoutParams != null) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
			layoutParams.height = statusBarHeight;
			placeholderView.setLayoutParams(layoutParams);
		}
		placeholderView.setBackgroundColor(bgColor);

		backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
		titleView.setText("Frame");
		titleView.setTextColor(textColor);

		barLayout.setBackgroundColor(bgColor);

		notUseLayout.setBackgroundColor(bgColor);
		notUseText.setTextColor(ContextCompat.getColor(this, lightMode ? net.dravator.core.R.color.black : net.dravator.core.R.color.gray_c));

		UserInfoResult userInfo = AppPrefs.getUserInfo(this);
		if (userInfo != null) {
			initialFrame = userInfo.headFrame;
			selectedFrame = initialFrame;
			UserGradeBean gradeBean = userInfo.grade;
			if (gradeBean != null) {
				userLevel = gradeBean.getLevel();
			}
		}

		bindClicks();
		setupRecycler();
		// Runs once so the icon and the grid reflect the stored frame and the result starts as
		// RESULT_CANCELED.
		updateSelection();
	}

	@Override
	protected void prepareContentLayout() {
		super.prepareContentLayout();
		lightMode = ThemeUtils.isLightPattern();
		if (lightMode) {
			StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, net.dravator.core.R.color.white), true);
		} else {
			StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, com.dravator.common.R.color.transparent), false);
		}
	}

	@Override
	public void setupComponent(AppComponent appComponent) {

	}
}
