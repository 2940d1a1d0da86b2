/*
 * Collects free-text feedback and submits it through the injected FeedbackPresenter. onPreInit
 * binds the views, initViews colours them for the light or dark theme and attaches
 * FontCountWatcher, which keeps the character counter and the submit button colour in step with
 * the text. A submit click sends the device IP and the text to the presenter if the text passes
 * the length check. onFeedbackSubmitted then tracks the success, hides the keyboard, shows a toast
 * and closes the page.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dravator.xinhuasdk.utils.ActivityUtils;
import com.dravator.xinhuasdk.utils.LogUtils;
import com.dravator.xinhuasdk.di.component.AppComponent;

import app.analytics.AnalyticsEvents;
import app.contract.FeedbackContract;

import net.dravator.core.mvp.ui.XhsBaseActivity;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.IntegralHelper;
import net.dravator.core.utils.StatusBarUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.IpUtils;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.di.component.DaggerFeedbackComponent;
import net.dravator.xinhuaen.di.module.ChannelModule;
import net.dravator.xinhuaen.mvp.presenter.FeedbackPresenter;

/**
 * @ClassName: FeedbackActivity
 * @Description: 意见反馈
 */

@Route(path = "/app/feedbackActivity")
public class FeedbackActivity extends XhsBaseActivity<FeedbackPresenter> implements FeedbackContract.FeedbackView, View.OnClickListener {

	View topBar;
	ImageView backButton;
	TextView submitButton;
	TextView titleView;
	EditText feedbackInput;
	TextView fontCountView;
	View contentLayout;
	View placeholderView;
	View dividerLine;
	/**
	 * Read once in initViews; FontCountWatcher also reads it when recolouring the submit button,
	 * so both use the theme as it was when the page was set up.
	 */
	private boolean lightMode;
	/**
	 * Upper bound checked on submit; the watcher writes the same 1000 as literals for its counter
	 * and button colour, so all three must change together.
	 */
	private final int maxLength = 1000;

	private void trackEvent(String eventId) {
		UmengEventTracker.getInstance().trackEvent(eventId);
	}

	@Override
	public void showLoading() {
		// No extra action needed
	}

	/**
	 * initViews and the click handler dereference every one of these fields, so they have to be
	 * bound here first.
	 */
	@Override
	protected void onPreInit() {
		super.onPreInit();
		backButton = findViewById(R.id.img_fb_goback);
		submitButton = findViewById(R.id.tv_fb_submit);
		feedbackInput = findViewById(R.id.et_feedback);
		fontCountView = findViewById(R.id.tv_fontConut);
		titleView = findViewById(R.id.tv_title);
		topBar = findViewById(R.id.ll);
		contentLayout = findViewById(R.id.rl);
		placeholderView = findViewById(R.id.v_placeholder);
		dividerLine = findViewById(R.id.v_line);
	}

	@Override
	public void onFeedbackSubmitted(BaseResult<String> response) {
		trackEvent(AnalyticsEvents.feedbackSucceed);
		IntegralHelper.INSTANCE.addIntegral(null, IntegralEventType.FEEDBACK);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the window token of the view that currently has focus.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		ToastHelper.showToastWithDuration(getResources().getString(R.string.feedback_suggestions), Toast.LENGTH_SHORT);
		// Finishing is posted on the submit button with a 50 ms delay instead of being called
		// directly, so the page is still open when the keyboard request and the toast are issued.
		submitButton.postDelayed(this::finish, 50);
	}

	@Override
	public void killMyself() {
		finish();
	}

	@Override
	public void hideLoading() {
		// No operation needed
	}

	@Override
	public void launchActivity(@NonNull Intent intent) {
		LogUtils.i(intent);
		ActivityUtils.startActivity(intent);
	}

	@Override
	public void showMessage(@NonNull String msg) {
		LogUtils.i(msg);
		ActivityUtils.showMessage(msg);
	}

	@Override
	public void onViewClick(View v) {
		int id = v.getId();
		if (id == R.id.img_fb_goback) {
			finish();
		} else if (id == R.id.tv_fb_submit) {
			// Appending an empty string turns the Editable into a plain String.
			String content = feedbackInput.getText() + "";
			// This is the only gate on the request. Empty, whitespace-only or over-length input
			// is dropped silently, matching the watcher that greys the button for it.
			if (!TextUtils.isEmpty(content.trim()) && content.length() <= maxLength) {
				// The device IP from IpUtils is sent together with the text exactly as typed,
				// untrimmed.
				presenter.submitFeedback(IpUtils.getIpAddress(this), content);
			}
		}
	}

	@Override
	public int getLayoutId() {
		// Sets the inherited isImmersive flag as a side effect of returning the layout id;
		// initViews then sizes placeholderView to the status bar height.
		isImmersive = true;
		return R.layout.feedback_activity;
	}

	@Override
	protected boolean isIntentValid(Bundle savedInstanceState) {
		return super.isIntentValid(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		lightMode = ThemeUtils.isLightPattern();
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// The watcher only fires on edits, so the submit colour set below stays in place until the
		// first keystroke.
		feedbackInput.addTextChangedListener(new FontCountWatcher());

		backButton.setImageResource(lightMode ? R.drawable.goback_black : R.drawable.goback_black_dark);
		int textColor = lightMode ? net.dravator.core.R.color.txt_setting_color : net.dravator.core.R.color.txt_setting_color_dark;
		titleView.setTextColor(getResources().getColor(textColor));
		int submitTextColor = lightMode ? net.dravator.core.R.color.item_home_comment : net.dravator.core.R.color.item_home_comment_40;
		submitButton.setTextColor(getResources().getColor(submitTextColor));

		int topBarColor = lightMode ? net.dravator.core.R.color.white : net.dravator.core.R.color.settting_bg_all_dark;
		topBar.setBackgroundColor(getResources().getColor(topBarColor));
		contentLayout.setBackgroundColor(lightMode ? Color.WHITE : Color.parseColor("#2E2E2E"));

		// Gives the placeholder the status bar height so the top bar starts below it; this is
		// skipped when the view has no layout params.
		ViewGroup.LayoutParams layoutParams = placeholderView.getLayoutParams();
		if (layoutParams != null) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(EnApp.getInstance());
			layoutParams.height = statusBarHeight;
			placeholderView.setLayoutParams(layoutParams);
		}
		placeholderView.setBackgroundColor(!lightMode ? Color.parseColor("#2E2E2E") : Color.WHITE);
		feedbackInput.setBackgroundResource(lightMode ? R.drawable.feddback_et_shape : R.drawable.feddback_et_shape_dark);
		feedbackInput.setHintTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.item_home_comment) : getResources().getColor(net.dravator.core.R.color.white_40));
		feedbackInput.setTextColor(getResources().getColor(textColor));
		fontCountView.setTextColor(lightMode ? getResources().getColor(net.dravator.core.R.color.item_home_comment) : getResources().getColor(net.dravator.core.R.color.white_40));
		dividerLine.setBackgroundColor(lightMode ? getResources().getColor(com.dravator.picture_library.R.color.picture_library_line_color) : Color.parseColor("#2E2E2E"));
	}

	@Override
	protected void prepareContentLayout() {
		super.prepareContentLayout();
		// The theme is read again here rather than taken from lightMode: light mode gets a white
		// status bar with the flag true, and dark mode a transparent one with the flag false.
		if (ThemeUtils.isLightPattern()) {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(net.dravator.core.R.color.white), true);
		} else {
			StatusBarUtils.setStatusBarColor(this, getResources().getColor(com.dravator.common.R.color.transparent), false);
		}
	}

	@Override
	public void setupComponent(AppComponent appComponent) {
		// Dagger builds the feedback component from the app-wide component and a ChannelModule
		// built from this activity, then injects this activity's fields, including presenter.
		DaggerFeedbackComponent.builder().appComponent(appComponent).channelModule(new ChannelModule(this)).build().inject(this);
	}

	/**
	 * Changes appearance only; the real acceptance check is the one in onViewClick.
	 */
	class FontCountWatcher implements TextWatcher {

		public FontCountWatcher() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter caps at 1000, so 1200 typed characters show as 1000/1000, while the
			// check in onViewClick drops a submit of them.
			String content = s.toString();
			if (content.length() <= 1000) {
				fontCountView.setText(content.length() + "/1000");
			} else {
				fontCountView.setText("1000/1000");
			}

			// Uses the trimmed length: three spaces show 3/1000 on the counter but leave the
			// button in the comment_time colour.
			if (s.toString().trim().length() > 0 && s.toString().trim().length() <= 1000) {
				int colorResId = lightMode ? net.dravator.core.R.color.comment_name : net.dravator.core.R.color.white_85;
				submitButton.setTextColor(getResources().getColor(colorResId));
			} else {
				submitButton.setTextColor(getResources().getColor(net.dravator.core.R.color.comment_time));
			}
		}
	}
}
