/*
 * Shows a non-cancelable privacy consent prompt and reports agree or disagree to a
 * PrivacyNoticeListener; links inside the text open a URL in an external viewer. initView picks
 * the Chinese or the default strings from the build's UMENG_CHANNEL meta-data and attaches
 * LinkSpans over the link phrases. show() sizes the window from the screen dimensions, scales the
 * title view and sets the background. The inflated content is installed only after super.show().
 */
package net.dravator.xinhuaen.mvp.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.xinhuaen.R;

public class PrivacyNoticeDialog extends Dialog {

    private TextView titleView;
    /**
     * Set once in the constructor. When it is null, both button handlers skip everything,
     * including dismissal.
     */
    private final PrivacyNoticeListener listener;
    private View contentView;

    public PrivacyNoticeDialog(@NonNull Context context, PrivacyNoticeListener listener) {
        super(context);
        this.listener = listener;
        initView();
    }

    private void initView() {
        // Inflated without a parent and kept in contentView; it is attached in show(), not here.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy_notice, null);
        titleView = contentView.findViewById(R.id.tv_title);
        TextView privacynNoticeContentTv = contentView.findViewById(R.id.privacy_notice_content_tv);
        privacynNoticeContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color hides the tap highlight on the links.
        privacynNoticeContentTv.setHighlightColor(Color.TRANSPARENT);
        // Four specific channel values select the Chinese text, link and button labels. Any other
        // value, or a missing one, uses the default string resources.
        String channel = ScreenUtils2.getAppMetaData(getContext(), "UMENG_CHANNEL");
        if (TextUtils.equals("mi", channel) || TextUtils.equals("baidu", channel) ||
                TextUtils.equals("oppo", channel) || TextUtils.equals("honor", channel) ) {
            String privacyNoticeContentCn = getContext().getString(R.string.privacy_notice_content_chinese);
            String privacyNoticeLinkCn = getContext().getString(R.string.privacy_notice_link_chinese);
            String privacyNoticeLinkContentCN = getContext().getString(R.string.privacy_notice_link_content_chinese);
            // lastIndexOf puts the span on the last occurrence of the link phrase; for example, a
            // 6-character phrase found at index 40 gives the span 40..46. If the phrase is absent,
            // start is -1 and setSpan throws, so the phrase must occur inside the content string.
            int start = privacyNoticeContentCn.lastIndexOf(privacyNoticeLinkContentCN);
            int end = start + privacyNoticeLinkContentCN.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyNoticeContentCn);
            //文本的一部分。一个范围被分配了一个'色彩，'尺寸'，'不同的字体，等等。
            spannableStringBuilder.setSpan(new LinkSpan(privacyNoticeLinkCn), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacynNoticeContentTv.setText(spannableStringBuilder);
            TextView agreeBtn = contentView.findViewById(R.id.agree_btn);
            // Button labels are only overridden in the Chinese variant; the default branch keeps
            // the layout text.
            agreeBtn.setText("同意");
            TextView disAgreeBtn = contentView.findViewById(R.id.disagree_btn);
            disAgreeBtn.setText("暂不使用");
        } else {
            String privacyNoticeContent = getContext().getString(R.string.privacy_notice_content);
            String privacyNoticeLink = getContext().getString(R.string.privacy_notice_link);
            String privacyNoticeLinkContentEN = getContext().getString(R.string.privacy_notice_link_content_en);
            String privacyNoticeLinkContentCN = getContext().getString(R.string.privacy_notice_link_content_cn);
            int start = privacyNoticeContent.lastIndexOf(privacyNoticeLinkContentEN);
            int end = start + privacyNoticeLinkContentEN.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyNoticeContent);
            //文本的一部分。一个范围被分配了一个'色彩，'尺寸'，'不同的字体，等等。
            spannableStringBuilder.setSpan(new LinkSpan(privacyNoticeLink), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The default text carries two phrases, both linked to the same URL. Each must be
            // present, for the same reason as in the other branch.
            int startCN = privacyNoticeContent.lastIndexOf(privacyNoticeLinkContentCN);
            int endCN = startCN + privacyNoticeLinkContentCN.length();
            spannableStringBuilder.setSpan(new LinkSpan(privacyNoticeLink), startCN, endCN, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacynNoticeContentTv.setText(spannableStringBuilder);
        }


        contentView.findViewById(R.id.agree_btn).setOnClickListener(this::onAgreeClick);
        contentView.findViewById(R.id.disagree_btn).setOnClickListener(this::onDisagreeClick);

        setCancelable(false);
    }

    /**
     * Agree notifies the listener first and then dismisses; disagree dismisses first and then
     * notifies.
     */
    private void onAgreeClick(View view) {
        if (listener != null) {
            listener.onAgree();
            dismiss();
        }
    }

    private void onDisagreeClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onDisagree();
        }
    }

    /**
     * Sets the title view's width and derives its height at a 27:7 ratio; for example, w=540 gives
     * 540*7/27=140. It returns early when the view or its layout params are missing, and the cast
     * expects the title to sit in a LinearLayout.
     */
    private void adjustWidth(int w) {
        if (titleView == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                titleView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }

        layoutParams.width = w;
        layoutParams.height = (int) (w * 7.0f / 27);
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void show() {
        // super.show() runs first so the window exists. Width is the screen width minus 80dp and
        // height is three-sevenths of the screen height; for example, a 2100-pixel screen gives
        // 900.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = (int) ScreenUtils2.getScreenWidth(getContext()) - com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(80.0F);
        lp.width = width;
        lp.height = (int) ScreenUtils2.getScreenHeight(getContext()) * 3 / 7;
        adjustWidth(width);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.drawable.privacy_notice_bg);

        // The content view is attached here, after the window is sized, rather than in initView.
        setContentView(contentView);
    }


    /**
     * A ClickableSpan holding a target URL; onClick opens it with ACTION_VIEW through the dialog's
     * context.
     */
    class LinkSpan extends ClickableSpan {
        String url;

        public LinkSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public CharacterStyle getUnderlying() {
            return super.getUnderlying();
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Throttled so a double tap does not launch two viewer activities.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The link color comes from the shared app color resource instead of the default link
            // color.
            ds.setColor(getContext().getResources().getColor(com.dravator.common.R.color.appColor));
            //超链接形式的下划线，false 表示不显示下划线，true表示显示
            ds.setUnderlineText(false);
        }
    }

    public interface PrivacyNoticeListener {

        void onAgree();

        void onDisagree();
    }
}
