/*
 * A two-button confirm dialog: the constructor inflates the dig_warm layout into the window, looks
 * up its views, applies dark colours when the light theme is off and wires both buttons. Callers
 * then shape it with setTexts, setStyle and the colour or size setters before showing it. Each
 * button calls the matching WarmDialogListener method, if one is set, and then dismisses the
 * dialog.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;

public class WarmDialog extends Dialog {

	private LinearLayout rootLayout;
	private TextView     titleView, cancelView, sureView, contentView;
	private View         bottomLine;
	private View topLine;
	private EditText     inputView;
	private Context      context;
	private WarmType type = WarmType.REMIND;
	private WarmDialogListener listener;

	public WarmDialog(Context context) {
		this(context, net.dravator.core.R.style.dialogNickName);
	}

	public WarmDialogListener getListener() {
		return listener;
	}

	public void setListener(WarmDialogListener listener) {
		this.listener = listener;
	}

	public void setContentMaxLines(int maxLines){
		if(maxLines < 0)return;
		contentView.setMaxLines(maxLines);
	}
	/**
	 * All four arguments are colour resource ids, not colour values. Views are set in order and a
	 * failing lookup is caught and printed, so an invalid titleColor leaves sure and cancel
	 * recoloured but title and content unchanged.
	 */
	public void setTextColors(int sureColor,int cancelColor,int titleColor,int contentColor){
		try {
			sureView.setTextColor(context.getResources().getColor(sureColor));
			cancelView.setTextColor(context.getResources().getColor(cancelColor));
			titleView.setTextColor(context.getResources().getColor(titleColor));
			contentView.setTextColor(context.getResources().getColor(contentColor));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * setTexts also sets the visibility of the title, cancel button and divider from whether each
	 * string is empty, so whichever of the two is called last decides what shows.
	 */
	public void setStyle(WarmType type, boolean showCancel, boolean showTitle) {
		this.type = type;
		titleView.setTextColor(type == WarmType.WARNING ? Color.RED : Color.parseColor("#323232"));
		cancelView.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		bottomLine.setVisibility(showCancel ? View.VISIBLE : View.GONE);
		titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
	}

	/**
	 * Empty or null strings hide their view. For example setTexts("", "Saved", "OK", null) shows
	 * only the content and the sure button, and the divider stays hidden because it needs both
	 * button texts.
	 */
	public void setTexts(String title, String content, String sure, String cancel) {
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
		if (content == null || content.equals("")) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(content);
		}
		if (TextUtils.isEmpty(cancel)) {
			cancelView.setVisibility(View.GONE);
		} else {
			cancelView.setVisibility(View.VISIBLE);
			cancelView.setText(cancel);
		}
		if (TextUtils.isEmpty(sure)) {
			sureView.setVisibility(View.GONE);
		} else {
			sureView.setVisibility(View.VISIBLE);
			sureView.setText(sure);
		}
		if (!TextUtils.isEmpty(sure) && !TextUtils.isEmpty(cancel)) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Edits the root's existing layout params in place, then requests layout so the new width is
	 * measured.
	 */
	public void setContentWidth(int width) {
		rootLayout.getLayoutParams().width = width;
		rootLayout.requestLayout();
	}

	public WarmDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		this.context = context;
		// Views are looked up here, so every setter can be called right after construction.
		initView();
	}

	private void initView() {
		Window window = getWindow();
		window.setContentView(R.layout.dig_warm);
		rootLayout = window.findViewById(R.id.ll_root);
		titleView = window.findViewById(R.id.tvTitle);
		cancelView = window.findViewById(R.id.cancelTV);
		sureView = window.findViewById(R.id.sureTV);
		contentView = window.findViewById(R.id.tvContent);
		bottomLine = window.findViewById(R.id.lineBottom);
		topLine=window.findViewById(R.id.v_top_line);
		// Runs after the lookups because it recolours the root, content and both divider lines.
		applyNightTheme();
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, and the dialog closes whether or not a
				// listener is set.
				if (null != listener) {
					listener.onCancel();
				}
				dismiss();
			}
		});
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.onConfirm();
				}
				dismiss();
			}
		});

	}
	// Dark colors are applied only when the light theme is off
	private void applyNightTheme(){
		if(ThemeUtils.isLightPattern())return;
		rootLayout.setBackgroundResource(R.drawable.dialog_bg_dark);
		contentView.setTextColor(0xa6ffffff);
		bottomLine.setBackgroundColor(0x1affffff);
		topLine.setBackgroundColor(0x1affffff);
	}

	public interface WarmDialogListener {

		void onConfirm();

		void onCancel();
	}

	public enum WarmType {
		WARNING, REMIND
	}
}
