/*
 * Builds a modal sign-in chooser with three third-party login entries and a close icon, gated by
 * an agreement checkbox. The constructor inflates the layout, tints the icons and text for the
 * light or dark theme, and turns the agreement sentence into two clickable spans that open
 * PriPolActivity with a linkType extra. A tap on a login entry shows a toast and stops unless the
 * box is ticked. Otherwise the registered OnLoginClickListener receives a type constant and the
 * dialog closes. The checkbox state also decides which of the two hint texts is visible.
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.xinhuaen.R;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.core.utils.ToastHelper;
import net.dravator.xinhuaen.mvp.ui.activity.PriPolActivity;

import com.dravator.xinhuasdk.utils.ActivityUtils;

/**
 * description: 登录弹窗
 */

public class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * Type codes passed to OnLoginClickListener.onLoginTypeSelected; these three are the only
     * values the dialog sends.
     */
    public final static int TYPE_FACEBOOK = 0;
    public final static int TYPE_TWITTER = 1;
    public final static int TYPE_WECHAT = 2;
    /**
     * Placeholder hrefs written into the agreement HTML. AgreementSpan compares its URL against
     * these to choose which document to show, so they must match the href strings built in
     * initView exactly.
     */
    private final static String TEAM_SERVICE_TAG = "teamServiceTag";
    private final static String PRIVACY_POLICY_TAG = "privacyPolicyTag";
    private OnLoginClickListener listener;
    /**
     * Used for inflation, color lookup, toast strings and the Intent built by AgreementSpan.
     */
    private Context context;
    private LinearLayout facebookLayout;
    private LinearLayout twitterLayout;
    private LinearLayout weChatLayout;
    private ImageView dismissImage;
    private TextView thirdHintText;
    private TextView ruleHintText;
    private CheckBox agreeCheckBox;


    /**
     * Both constructors build the whole view at once, so a listener can be set and the dialog
     * shown right after construction.
     */
    public LoginDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoginDialog(@NonNull Context context,
                       @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private boolean isAgreeChecked() {
        return agreeCheckBox.isChecked();
    }


    private void initView() {
        boolean isLightPattern = ThemeUtils.isLightPattern();
        View rootView = LayoutInflater.from(context).inflate(R.layout.login_dialog, null, false);
        facebookLayout = rootView.findViewById(R.id.ll_login_facebook);
        twitterLayout = rootView.findViewById(R.id.ll_login_twitter);
        weChatLayout = rootView.findViewById(R.id.ll_login_weChat);
        dismissImage = rootView.findViewById(R.id.img_dismiss_dialog);
        thirdHintText = rootView.findViewById(R.id.tv_third_hint);
        ruleHintText = rootView.findViewById(R.id.tv_rule_hint);
        agreeCheckBox = rootView.findViewById(R.id.cb_login_dialog);
        // The listener is attached before setChecked(true), so that call runs updateHintVisibility
        // and shows the agreement hint from the start. setChecked only fires the listener when it
        // actually changes the state.
        agreeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreeChanged(buttonView,isChecked);
        });
        agreeCheckBox.setChecked(true);
        ImageView ivF = rootView.findViewById(R.id.iv_f);
        ImageView ivX = rootView.findViewById(R.id.iv_x);
        ImageView ivWechat = rootView.findViewById(R.id.iv_wechat);
        LinearLayout llContainer = rootView.findViewById(R.id.ll_container);

        int resId = net.dravator.core.R.color.item_home_comment;
        // Light theme keeps the comment color with the light icons and background; dark theme
        // swaps in the dark icon variants, the dark background and the translucent-white text
        // color.
        if(isLightPattern){
            resId = net.dravator.core.R.color.item_home_comment;
            ivF.setImageResource(net.dravator.core.R.mipmap.share_by_facebook);
            ivX.setImageResource(net.dravator.core.R.mipmap.share_by_twitter);
            ivWechat.setImageResource(net.dravator.core.R.mipmap.share_by_wechat);
            llContainer.setBackgroundResource(R.drawable.login_dialog_shape);
        } else {
            resId = net.dravator.core.R.color.percent90translucentWhite;
            ivF.setImageResource(net.dravator.core.R.mipmap.dark_share_by_facebook);
            ivX.setImageResource(net.dravator.core.R.mipmap.dark_share_by_twitter);
            ivWechat.setImageResource(net.dravator.core.R.mipmap.dark_share_by_wechat);
            llContainer.setBackgroundResource(R.drawable.login_dialog_shape_dark);
        }
        // One resolved color is applied to every label, both hints and both dividers, so all text
        // in the dialog follows the theme.
        int commentColor = ContextCompat.getColor(context, resId);
        ((TextView)rootView.findViewById(R.id.tv_tag_threeLogin)).setTextColor(commentColor);
        ((TextView)rootView.findViewById(R.id.tv_facebook)).setTextColor(commentColor);
        ((TextView)rootView.findViewById(R.id.tv_x)).setTextColor(commentColor);
        ((TextView)rootView.findViewById(R.id.tv_wechat)).setTextColor(commentColor);
        thirdHintText.setTextColor(commentColor);
        ruleHintText.setTextColor(commentColor);
        rootView.findViewById(R.id.view_divider_one).setBackgroundColor(commentColor);
        rootView.findViewById(R.id.view_divider_two).setBackgroundColor(commentColor);

        // All four clickable views go to onClick, which dispatches on the view id.
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);
        dismissImage.setOnClickListener(this);

        // The hrefs are the tag constants, not web addresses. setLinkText replaces the resulting
        // URLSpans with AgreementSpans, so a tap opens an in-app page.
        setLinkText(thirdHintText, "By continuing,you agree to " +
                "<a href='teamServiceTag'" +
                "style='color:#4A90E2' target='_blank' a:hover{text-decoration:none;} > " +
                "Terms of service" +
                " </a> and " +
                "<a href='privacyPolicyTag'" +
                "style='color:#4A90E2' target='_blank' a:hover{text-decoration:none;}> " +
                "Privacy Policy." +
        " </a>");
        setContentView(rootView);
        // A touch outside does not close the dialog; only the close icon or an accepted login
        // choice dismisses it.
        setCanceledOnTouchOutside(false);
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        updateHintVisibility(isChecked);
    }

    /**
     * Html.fromHtml yields text with one URLSpan per anchor. The method copies that text into a
     * builder, strips every span, and for each URL span re-adds an AgreementSpan carrying the href
     * plus a color span over the same range. If getText() is not Spannable, the rendered text is
     * left as set.
     */
    private void setLinkText(TextView textView, String html) {
        textView.setText(Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());//很重要，点击html中链接必须加载
        CharSequence charSequence = textView.getText();
        if (charSequence instanceof Spannable) {
            int end = charSequence.length();
            Spannable sp = (Spannable) textView.getText();
            // Span ranges are read from sp, the original text, because the builder's spans are
            // cleared next; the character offsets are the same in both.
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();//这句没有这一句，在相应点击超链接时候会复合跳转
            int color = Color.parseColor("#4A90E2");
            for (URLSpan url : urlSpans) {
                AgreementSpan myURLSpan = new AgreementSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(color), sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The LinkMovementMethod set earlier stays on the view, so the new ClickableSpans
            // receive taps.
            textView.setText(style);
        }
    }

    /**
     * Exactly one hint is visible: the agreement text when ticked, the rule reminder when not.
     */
    private void updateHintVisibility(boolean isChecked){
        thirdHintText.setVisibility(isChecked? View.VISIBLE:View.GONE);
        ruleHintText.setVisibility(isChecked? View.GONE:View.VISIBLE);
    }
    public OnLoginClickListener getListener() {
        return listener;
    }

    public void setListener(OnLoginClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each login branch checks the agreement first. With the box unticked it shows the
        // rule-tip toast and returns, leaving the dialog open and the listener uncalled. Otherwise
        // the listener is notified before dismissal, and the dialog still closes when no listener
        // is set.
        int id = v.getId();
        if(id == R.id.ll_login_facebook){
            if(!isAgreeChecked()){
                ToastHelper.showToast(context.getResources().getString(R.string.login_rules_tips));
                return;
            }
            if(listener != null){
                listener.onLoginTypeSelected(TYPE_FACEBOOK);
            }
            // The isShowing check skips dismiss when the dialog is not on screen.
            if (this.isShowing()) {
                this.dismiss();
            }
        }else if(id == R.id.ll_login_twitter){
            if(!isAgreeChecked()){
                ToastHelper.showToast(context.getResources().getString(R.string.login_rules_tips));
                return;
            }
            if(listener != null){
                listener.onLoginTypeSelected(TYPE_TWITTER);
            }
            if (this.isShowing()) {
                this.dismiss();
            }
        }else if(id == R.id.ll_login_weChat){
            if(!isAgreeChecked()){
                ToastHelper.showToast(context.getResources().getString(R.string.login_rules_tips));
                return;
            }
            if(listener != null){
                listener.onLoginTypeSelected(TYPE_WECHAT);
            }
            if (this.isShowing()) {
                this.dismiss();
            }
        }else if(id == R.id.img_dismiss_dialog){
            if (this.isShowing()) {
                this.dismiss();
            }
        }
    }

    /**
     * An inner class, so it can use the dialog's context and tag constants.
     */
    class AgreementSpan extends ClickableSpan {

        private String url;

        public AgreementSpan(String url) {
            super();
            this.url = url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Rapid repeat taps are dropped, so the activity is not started twice.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            // The privacy tag maps to 0 and the terms tag to 1; any other URL keeps 0.
            // PriPolActivity receives the value under "linkType".
            int showFlag = 0;
            if (url.equals(PRIVACY_POLICY_TAG)){
                showFlag = 0;
            } else if (url.equals(TEAM_SERVICE_TAG)){
                showFlag = 1;
            }
            Intent intent = new Intent();
            intent.putExtra("linkType", showFlag);
            intent.setClass(context, PriPolActivity.class);
            ActivityUtils.startActivity(intent);

        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            // Keeps ClickableSpan's default paint setup and then turns off the underline.
            super.updateDrawState(paint);
            //超链接形式的下划线，false 表示不显示下划线，true表示显示
            paint.setUnderlineText(false);
        }
    }


    /**
     * Receives one of the TYPE_ constants of this class.
     */
    public interface OnLoginClickListener {

        void onLoginTypeSelected(int type);

    }

}
