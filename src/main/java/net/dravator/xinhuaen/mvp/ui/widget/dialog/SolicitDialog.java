/*
 * Centred input dialog for suggesting a solicitation option. initView themes a rounded card, a
 * tips line with an icon, and a text field whose trimmed length is mirrored in an "n/35" counter.
 * Submit rejects blank input with a toast and keeps the dialog open; otherwise it hands the
 * trimmed text to the listener and dismisses. Cancel dismisses, outside taps are ignored, and
 * onStart stretches the window to the full screen width.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.utils.HToast;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;

public class SolicitDialog extends Dialog {
    private final Context context;
    private final OnSolicitListener listener;

    public SolicitDialog(@NonNull Context context, OnSolicitListener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.listener = listener;
        // The view is built inside the constructor, after context and listener are assigned,
        // because initView reads both.
        initView();
    }

    private void initView() {
        boolean isLight = ThemeUtils.isLightPattern();
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_solicit, null, false);
        GradientDrawable bgDrawable = new GradientDrawable();
        // The card and input backgrounds are built in code with 8 dp and 6 dp corners and
        // hard-coded hex colours for each theme.
        bgDrawable.setCornerRadius(ScreenUtils2.dp2px(context, 8));
        bgDrawable.setColor(isLight ? Color.WHITE : Color.parseColor("#434445"));
        rootView.findViewById(R.id.cl_container).setBackground(bgDrawable);
        ((TextView)rootView.findViewById(R.id.tv_title)).setTextColor(ContextCompat.getColor(context,isLight ? net.dravator.core.R.color.percent80translucentBlack : net.dravator.core.R.color.white_80));

        GradientDrawable inputBg = new GradientDrawable();
        inputBg.setCornerRadius(ScreenUtils2.dp2px(context, 6));
        inputBg.setColor(isLight ? Color.parseColor("#F7F7F7") : Color.parseColor("#353637"));
        rootView.findViewById(R.id.ll_container).setBackground(inputBg);
        TextView cancelView = rootView.findViewById(R.id.tv_cancel);
        cancelView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.black_30 : net.dravator.core.R.color.percent50translucentWhite));
        cancelView.setOnClickListener(this::onCancelClick);

        TextView tipsView = rootView.findViewById(R.id.tv_tips);
        tipsView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.percent35translucentBlack : net.dravator.core.R.color.percent20translucentWhite));
        Drawable tipsDrawable = ContextCompat.getDrawable(context, isLight ? R.drawable.ic_solicit_tips : R.drawable.ic_solicit_tips_dark);
        if (tipsDrawable != null){
            // setCompoundDrawables draws a drawable at its current bounds, so they are set to the
            // intrinsic size first. Otherwise the icon keeps empty bounds.
            tipsDrawable.setBounds(0,0,tipsDrawable.getIntrinsicWidth(),tipsDrawable.getIntrinsicHeight());
            tipsView.setCompoundDrawables(tipsDrawable,null,null,null);
        }

        EditText contentView = rootView.findViewById(R.id.et_content);
        contentView.setTextColor(isLight ? Color.parseColor("#191919") : Color.parseColor("#999999"));
        contentView.setHintTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.percent35translucentBlack : net.dravator.core.R.color.percent30translucentWhite));
        TextView contentLengthView = rootView.findViewById(R.id.tv_content_length);
        contentLengthView.setTextColor(ContextCompat.getColor(context, isLight ? net.dravator.core.R.color.percent35translucentBlack : net.dravator.core.R.color.percent35translucentWhite));
        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // left empty.
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                // Counts the trimmed text, so surrounding spaces are not counted: "  hi " shows
                // "2/35". The 35 is only displayed here; this code does not cut input at that
                // length.
                contentLengthView.setText(s.toString().trim().length() + "/35");
            }
        });
        // The EditText is passed in because it is a local of initView, not a field.
        rootView.findViewById(R.id.tv_submit).setOnClickListener(v -> onSubmitClick(contentView,v));
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSubmitClick(EditText contentView, View v) {
        // Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(contentView.getText().toString().trim())) {
            HToast.showShort("Please enter the content of the solicitation options");
            return;
        }
        if (listener != null){
            // The text is trimmed again at send time, so the listener receives the same value the
            // check tested.
            listener.onSolicit(contentView.getText().toString().trim());
        }
        // Closes after a valid submit even when there is no listener.
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Full screen width with no margin. The width is not changed when the window or
                // its attributes are null.
                attributes.width = (int) ScreenUtils2.getScreenWidth(context);
                window.setAttributes(attributes);
            }
        }
    }

    public interface OnSolicitListener {
        public void onSolicit(String comment);
    }
}
