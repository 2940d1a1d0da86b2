/*
 * Bottom action bar for an article page: a comment entry TextView plus like, collect, share and
 * font icons, styled once for the current theme when the view is built. Each tap goes through
 * ClickThrottle and is passed to the matching listener when one is set. After a handled collect or
 * share tap the review prompt may show, and a handled comment tap is tracked. The like tap reports
 * the opposite of likeStatus but changes nothing itself, so the icon updates only when the caller
 * answers with setLikeStatus. The font icon opens a FontSizeDialog built on first use; it stores
 * the chosen level through FontSizeHelper and hands a JavaScript font-size call to FontListener.
 */
package net.dravator.xinhuaen.mvp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Locale;

import app.analytics.AnalyticsEvents;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ReviewHelper;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.dao.utils.FontSizeHelper;
import net.dravator.dao.utils.umeng.UmengEventTracker;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.mvp.ui.view.dialog.FontSizeDialog;

public class DetailBottomView extends FrameLayout
{
    private Context context;
    private ImageView likeView;
    private ImageView collectionView;
    private ImageView forwardView;
    private TextView commentInputView;
    private LikeStateListener likeListener;
    private CollectionListener collectionListener;
    private ForwardListener forwardListener;
    private UpCommentListener upCommentListener;
    /**
     * True when ThemeUtils.isLightPattern() reports the light pattern. Every ternary on it picks
     * its first value in that case.
     */
    private boolean nightMode;
    /**
     * Last value given to setLikeStatus; false until then.
     */
    private boolean likeStatus;

    private ImageView fontView;
    protected FontListener fontListener;

    /**
     * Created on the first font tap and reused afterwards.
     */
    protected FontSizeDialog fontDialog;

    public DetailBottomView(Context context)
    {
        this(context, null);
    }

    public DetailBottomView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DetailBottomView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initFontDialog()
    {
        // The dialog is built once, but on every open its level is read again from FontSizeHelper
        // and its listener is replaced.
        if (fontDialog == null)
        {
            fontDialog = new FontSizeDialog(context);
        }
        fontDialog.setLevel(FontSizeHelper.getFontSize(context));
        fontDialog.setListener(new FontSizeDialog.FontSizeListener()
        {
            @Override
            public void onLevelSelected(int fontSize)
            {
                // A picked level is saved even when no fontListener is set; only the script needs
                // one.
                FontSizeHelper.setFontSize(context, fontSize);
            }

            @Override
            public void onFontSizeChanged(int fontSize)
            {
                if (fontListener != null)
                {
                    // For fontSize 2 this builds "javascript:xyJSBridgeIn.changeFontSize(2);". %d
                    // is formatted with the root locale, so the digits are always ASCII.
                    String s = String.format(Locale.ROOT, "javascript:xyJSBridgeIn.changeFontSize(%d);", fontSize);
                    fontListener.onFontScript(s);
                }
            }
        });
    }

    private void bindListeners()
    {
        likeView.setOnClickListener(v -> DetailBottomView.this.onLikeClick(v));
        collectionView.setOnClickListener(v -> onCollectionClick(v));
        forwardView.setOnClickListener(v -> onForwardClick(v));
        commentInputView.setOnClickListener(v -> onUpCommentClick(v));
        fontView.setOnClickListener(v -> onFontClick(v));

    }


    private void initViews()
    {
        nightMode = ThemeUtils.isLightPattern();
        // Inflated with no parent, then added, so FrameLayout's default params apply to the root.
        View view = LayoutInflater.from(context).inflate(R.layout.include_comment_detail, null);
        view.setBackgroundColor(ContextCompat.getColor(context, nightMode ?
                net.dravator.core.R.color.include_comment_bg : net.dravator.core.R.color.include_comment_bg_dark));
        commentInputView = view.findViewById(R.id.et_bottom_bar_input);
        likeView = view.findViewById(R.id.iv_bottom_bar_like);
        collectionView = view.findViewById(R.id.iv_bottom_bar_collection);
        forwardView = view.findViewById(R.id.iv_bottom_bar_forward);
        fontView = view.findViewById(R.id.iv_bottom_bar_font);
        likeView.setImageResource(nightMode ? R.drawable.ic_news_like : R.drawable.ic_news_like_dark);
        collectionView.setImageResource(nightMode ? R.drawable.ic_news_collect : R.drawable.ic_news_collect_dark);
        forwardView.setImageResource(nightMode ? R.drawable.ic_news_share : R.drawable.ic_news_share_dark);
        // Hint and pill colors are fixed ARGB strings. The pill corner radius is 40 dp converted
        // to pixels.
        commentInputView.setHintTextColor(Color.parseColor(nightMode ? "#4D313131" : "#FF8F8F8F"));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(nightMode ? "#0F80859D" : "#FF363636"));
        gd.setCornerRadius(ScreenUtils2.dp2px(context, 40.0F));
        commentInputView.setBackground(gd);
        addView(view);
        ReviewHelper.requestReview();
    }

    private void onLikeClick(View source)
    {
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        if (likeListener != null)
        {
            // Asks for the opposite of likeStatus: when likeStatus is false the listener gets
            // true. Only setLikeStatus changes likeStatus itself.
            likeListener.onLikeToggled(!likeStatus);
        }
    }


    private void onCollectionClick(View source)
    {
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        if (collectionListener != null)
        {
            collectionListener.onCollect();
            // The prompt runs only after a listener has handled the tap, and only when
            // forwardView's context is an Activity.
            if (forwardView.getContext() instanceof Activity)
            {
                ReviewHelper.showReviewPrompt(((Activity) forwardView.getContext()));
            }
        }
    }

    private void onForwardClick(View source)
    {
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        if (forwardListener != null)
        {
            forwardListener.onForward();
            if (forwardView.getContext() instanceof Activity)
            {
                ReviewHelper.showReviewPrompt(((Activity) forwardView.getContext()));
            }
        }
    }

    private void onUpCommentClick(View source)
    {
        if (ClickThrottle.isFastClick())
        {
            return;
        }
        if (upCommentListener != null)
        {
            upCommentListener.onUpComment();
            // Tracked only when a listener is set, and after it has run.
            UmengEventTracker.getInstance().trackEvent(AnalyticsEvents.commentClick);
        }
    }

    private void onFontClick(View source)
    {

        if (ClickThrottle.isFastClick())
        {
            return;
        }
        if (fontListener != null)
        {
            // fontListener is told before the dialog opens. The dialog is shown even when no
            // listener is set.
            fontListener.onFontPanelOpen();
        }
        initFontDialog();
        reportFontEvent();
        fontDialog.show();
    }

    private void reportFontEvent()
    {
        HashMap<String, String> map = new HashMap<>();
        // The map is sent empty, so only the event name is recorded.
        UmengEventTracker.getInstance().trackEventWithMap(AnalyticsEvents.fontSizeView, map);
    }

    public ImageView getIvFont()
    {
        return fontView;
    }

    public void hideCommentInput()
    {
        if (commentInputView != null)
        {
            // INVISIBLE keeps the input's space in the layout, unlike the GONE used by
            // setFontIconVisible.
            commentInputView.setVisibility(INVISIBLE);
        }
    }

    protected String webUrl;
    protected WebView webView;

    public void bindWebView(WebView webView, String url)
    {
        this.webView = webView;
        this.webUrl = url;
    }

    public void setCollectionIcon(int resId)
    {
        collectionView.setImageResource(resId);
    }

    /**
     * The article failed to load, so there is nothing to comment on.
     */
    public void showLoadFailed()
    {
        hideCommentInput();
    }

    /**
     * Like, collect and share take taps only once the article has loaded.
     */
    public void setLoading(boolean loading)
    {
        // The comment input and the font icon stay enabled while loading.
        likeView.setEnabled(!loading);
        collectionView.setEnabled(!loading);
        forwardView.setEnabled(!loading);
    }

    /**
     * Unlike setTextCommentIcon, this ignores EnApp.isCommentAllowed().
     */
    public void setCommentVisible(boolean visible)
    {
        if (visible)
        {
            showCommentInput();
        }
        else
        {
            hideCommentInput();
        }
    }


    public void setFontListener(FontListener fontListener)
    {
        this.fontListener = fontListener;
    }

    public void setLikeStatus(boolean hasLike)
    {
        // The liked icon is the same in both themes; only the unliked icon follows nightMode.
        likeStatus = hasLike;
        if (hasLike)
        {
            likeView.setImageResource(R.drawable.ic_news_liked);
        }
        else
        {
            likeView.setImageResource(nightMode ? R.drawable.ic_news_like : R.drawable.ic_news_like_dark);
        }
    }

    public void setOnCollectionListener(CollectionListener listener)
    {
        collectionListener = listener;
    }

    public void setOnForwardListener(ForwardListener listener)
    {
        forwardListener = listener;
    }

    /**
     * Registers the listener that receives like taps.
     */
    public void setOnLaunchListener(LikeStateListener listener)
    {
        likeListener = listener;
    }

    public void setOnUpCommentListener(UpCommentListener listener)
    {
        upCommentListener = listener;
    }

    public void setTextCommentIcon(boolean visible)
    {
        // EnApp.isCommentAllowed() takes priority over the argument: when it is false the input is
        // hidden even if visible is true.
        if (EnApp.getInstance().isCommentAllowed())
        {
            if (visible)
            {
                showCommentInput();
            }
            else
            {
                hideCommentInput();
            }
        }
        else
        {
            hideCommentInput();
        }
    }

    public void showCommentInput()
    {
        if (commentInputView != null)
        {
            commentInputView.setVisibility(VISIBLE);
        }
    }

    public void setFontIconVisible(boolean visible)
    {
        fontView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 点赞切换
     */
    public interface LikeStateListener
    {
        void onLikeToggled(boolean hasLaunch);
    }

    /**
     * 点击shoucang
     */
    public interface CollectionListener
    {
        void onCollect();
    }

    /**
     * 分享点击
     */
    public interface ForwardListener
    {
        void onForward();
    }

    /**
     * 评论点击
     */
    public interface UpCommentListener
    {
        void onUpComment();
    }

    /**
     * 设置字体
     */
    public interface FontListener
    {
        void onFontScript(String script);

        void onFontPanelOpen();
    }

    public interface ActionListener
    {
        void onAction();
    }


}
