/*
 * Popup card for one news item. The constructor builds the whole view at once, filling the title
 * and body text, theme-dependent colours and drawables, and loading the list image twice: once as
 * the cover and once blurred into a background mask. Close dismisses, and both "more" views report
 * the item, serialised by NewsDataTool.toJson, to the listener without dismissing. onStart then
 * widens the window each time the dialog starts.
 */
package net.dravator.xinhuaen.mvp.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.imageloader.config.ImageConfig;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.model.entity.news.NewsDataTool;
import net.dravator.xinhuaen.R;
import net.dravator.dao.model.entity.news.NewsData;

public class BubbleNewsDialog extends Dialog {


    private final Context context;
    private final NewsData newsData;
    private final OnBubbleMoreListener listener;

    public BubbleNewsDialog(Context context, NewsData newsData, OnBubbleMoreListener listener) {
        super(context, R.style.selectorDialog);
        this.context = context;
        this.newsData = newsData;
        this.listener = listener;
        // initView runs inside the constructor and reads newsData immediately, so the item must be
        // non-null when the dialog is created.
        initView();
    }

    private void initView() {
        // Both tapping outside and pressing back close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bubble_news, null, false);
        ConstraintLayout clRootView = rootView.findViewById(R.id.cl_container);

        ImageView closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(newsData.getTitle());
        TextView contentView = rootView.findViewById(R.id.tv_content);
        contentView.setText(newsData.content);
        View viewTitle = rootView.findViewById(R.id.view_title);
        // Every themed view is coloured in one branch, so light and dark mode each set the same
        // five properties.
        if (ThemeUtils.isLightPattern()) {
            clRootView.setBackgroundResource(R.drawable.shape_bubble_news_bg);
            titleView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.black));
            contentView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.black_33));
            closeView.setImageResource(R.drawable.ic_dialog_close);
            viewTitle.setBackgroundColor(ContextCompat.getColor(context, net.dravator.core.R.color.blue_4387E3_20));
        } else {
            clRootView.setBackgroundResource(R.drawable.shape_bubble_news_bg_dark);
            titleView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.white));
            contentView.setTextColor(ContextCompat.getColor(context, net.dravator.core.R.color.gray_b1));
            closeView.setImageResource(R.drawable.ic_dialog_close_dark);
            viewTitle.setBackgroundColor(ContextCompat.getColor(context, net.dravator.core.R.color.blue_4387E3_50));
        }

        rootView.findViewById(R.id.tv_more).setOnClickListener(this::onMoreTextClick);
        rootView.findViewById(R.id.iv_more).setOnClickListener(this::onMoreIconClick);
        boolean isLight = ThemeUtils.isLightPattern();
        // One builder drives both loads. It is sent into the cover with the 4:3 placeholder first,
        // and only afterwards changed for the mask, so the cover request is issued before blur and
        // radius are added.
        ImageConfig.Builder imageRequest = ImageLoader.with(context)
                .imageType(3)
                .url(newsData.getListImg())
                .placeholder(R.drawable.ic_default_cover_4_3);
        ImageView imageView = rootView.findViewById(R.id.iv_home_detail);
        ImageView ivMask = rootView.findViewById(R.id.iv_home_vmask);
        imageRequest.into(imageView);
        // Solid theme colour behind the blurred copy: white in light mode, 0xFF1F1F1F otherwise.
        ivMask.setBackgroundColor(isLight ? Color.WHITE : 0xFF1F1F1F);
        // For the mask the placeholder is reset to 0, and blur(3, 3) and radius(20) are applied
        // before the same URL is loaded a second time.
        imageRequest
                .placeholder(0)
                .blur(3, 3)
                .radius(20)
                .into(ivMask);
        setContentView(rootView);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onMoreTextClick(View v) {
        notifyMoreClick();
    }

    private void onMoreIconClick(View v) {
        notifyMoreClick();
    }

    /**
     * Both more views share this path. With no listener the tap is ignored, and the dialog stays
     * open either way.
     */
    private void notifyMoreClick() {
        if (listener != null) {
            listener.onMore(NewsDataTool.toJson(newsData));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null window or null attributes returns early and leaves the default width.
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) return;
        // Screen width minus 24 dp, truncated to int. If dp2px turns 24 dp into 72 px, a 1080 px
        // screen yields 1008 px.
        attributes.width = (int) (ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dp2px(context, 24));
        window.setAttributes(attributes);
    }

    public interface OnBubbleMoreListener {
        void onMore(String news);
    }
}
