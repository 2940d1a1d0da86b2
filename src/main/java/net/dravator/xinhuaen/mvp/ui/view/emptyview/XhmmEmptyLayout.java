/*
 * A RelativeLayout placeholder that covers content while loading or when there is nothing to show,
 * switching between a first-load image, a spinner with text and a result panel with image, message
 * and optional retry. Each show method records viewStatus, then calls updateLayoutVisibility,
 * updateImages, updateTexts and updateClickable with the same mode, and the result steps read
 * viewStatus to choose network-error or no-data content. Settings come in layers: the static
 * defaultBuilder applied in initView, then XML attributes, then later applyBuilder calls.
 * setErrorType maps a STATUS constant to a show method, and retry taps go through it to show the
 * spinner before calling retryListener.
 */
package net.dravator.xinhuaen.mvp.ui.view.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;
import com.dravator.xinhuasdk.widget.load.Loading;

import net.dravator.common.utils.ClickThrottle;
import net.dravator.core.utils.ThemeUtils;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.app.EnApp;

public class XhmmEmptyLayout extends RelativeLayout implements EmptyView {

    protected Loading        loadingView;
    protected ImageView firstAnimView;
    protected RelativeLayout normalLoadingLayout;
    protected RelativeLayout resultLayout;
    protected TextView       tryAgainTextView;
    protected TextView       loadingTextView;
    protected TextView       errorTextView;
    protected ImageView      errorImageView;
    /**
     * When set, this group is shown and hidden together with the layout.
     */
    protected ViewGroup      parentView;
    protected OnClickListener retryListener;
    /**
     * Gates whether the result image and try-again text respond to taps; STATUS_EMPTY clears it,
     * STATUS_CONTENT and showNetError set it.
     */
    protected boolean        retryEnabled   = true;
    protected int            netErrorImgRes = 0,
            noDataImgRes = 0,
            firstImgRes = 0,
            firstLoadingRes = 0;
    protected boolean        tryAgainVisible = true;

    protected String noDataText, netErrorText, loadingText;
    protected boolean attached = false;
    protected Context context;
    /**
     * Show methods store values that differ from their names: showLoading stores STATUS_ERROR,
     * showNoData stores STATUS_CONTENT and showNetError stores STATUS_RESULT, so
     * setErrorType(STATUS_EMPTY) ends with getViewStatus() returning STATUS_CONTENT.
     */
    protected int                    viewStatus     = EmptyView.STATUS_HIDDEN;
    /**
     * Initialised once when the class loads, using EnApp.getInstance() for resources, so the
     * application instance must exist first, and the theme check for the first-loading image
     * happens only at that moment.
     */
    protected static EmptyLayoutConfig.Builder defaultBuilder = new EmptyLayoutConfig.Builder(
            EnApp.getInstance
            ()).setFirstLoadingImage(ThemeUtils.isLightPattern()?R.drawable.ic_first_loading:R
            .drawable.ic_first_loading_dark).setNetErrorImage(R
            .mipmap.ic_load_fail).setNoDataImage(R
            .mipmap.ic_data_empty).setNoDataTextRes(R
            .string.tips_empty_layout_no_data).setNetErrorTextRes(R.string
            .tips_empty_layout_net_error).setLoadingTextRes(R
            .string.tips_empty_layout_loading_txt).setTryAgainVisible(true);

    public XhmmEmptyLayout(Context context) {
        this(context, null);
    }

    public XhmmEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView applies the default builder before the XML attributes are read, so non-empty
     * attribute texts and present image attributes override the defaults.
     */
    public XhmmEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .XhmmEmptyLayout);
            String text = typedArray.getString(R.styleable.XhmmEmptyLayout_text_no_data);
            if (!TextUtils.isEmpty(text)) {
                noDataText = text;
            }
            text = typedArray.getString(R.styleable.XhmmEmptyLayout_text_net_error);
            if (!TextUtils.isEmpty(text)) {
                netErrorText = text;
            }
            text = typedArray.getString(R.styleable.XhmmEmptyLayout_text_loading);
            if (!TextUtils.isEmpty(text)) {
                loadingText = text;
            }
            // Only when attributes are given is the first-loading image chosen again from the
            // current theme.
            firstLoadingRes = ThemeUtils.isLightPattern()?R.drawable.ic_first_loading:R.drawable.ic_first_loading_dark;
            // getResourceId falls back to the current value, so an absent attribute keeps the
            // default image.
            firstImgRes = typedArray.getResourceId(R
                    .styleable.XhmmEmptyLayout_drawable_first_img, firstImgRes);
            netErrorImgRes = typedArray.getResourceId(R
                    .styleable.XhmmEmptyLayout_drawable_net_error, netErrorImgRes);
            noDataImgRes = typedArray.getResourceId(R.styleable.XhmmEmptyLayout_drawable_no_data,
                    noDataImgRes);
            typedArray.recycle();
        }
    }

    private void onRetryImageClick(View view) {
        // Throttled taps are dropped; otherwise the spinner is shown first, so the listener can
        // replace it with the outcome by calling a show method.
        if (ClickThrottle.isFastClick()) return;
        setErrorType(STATUS_ERROR);
        if (retryListener != null) {
            retryListener.onClick(view);
        }
    }

    private void onRetryTextClick(View view) {
        if (ClickThrottle.isFastClick()) return;
        setErrorType(STATUS_ERROR);
        if (retryListener != null) {
            retryListener.onClick(view);
        }
    }

    /**
     * Only runs while the image view is visible. A non-zero firstLoadingRes is loaded through
     * ImageLoader and wins; firstImgRes is set directly only when firstLoadingRes is 0.
     */
    private void loadFirstAnim() {
        if (firstAnimView.getVisibility() != View.VISIBLE) return;
        if (firstLoadingRes !=0) {
            ImageLoader.with(context).load(firstLoadingRes).into(firstAnimView);
            return;
        }
        if (firstImgRes !=0) {
            firstAnimView.setImageResource(firstImgRes);
        }
    }

    // type: 1 first-load image, 2 loading animation, 3 result view
    private void updateClickable(int type) {
        // Both views are made unclickable first, so any mode other than 3, or retry being
        // disabled, leaves them inert; otherwise the click listeners are set again, replacing
        // earlier ones.
        errorImageView.setClickable(false);
        tryAgainTextView.setClickable(false);
        if (3 != type || !retryEnabled) {
            return;
        }
        errorImageView.setClickable(true);
        tryAgainTextView.setClickable(true);
        errorImageView.setOnClickListener(view -> onRetryImageClick(view));
        tryAgainTextView.setOnClickListener(view -> onRetryTextClick(view));
    }

    private void updateImages(int type) {
        firstAnimView.setVisibility(View.GONE);
        errorImageView.setVisibility(View.GONE);
        if (1 == type) {
            firstAnimView.setVisibility(View.VISIBLE);
            loadFirstAnim();
        } else if (3 == type) {
            errorImageView.setVisibility(View.VISIBLE);
            // The image follows viewStatus: STATUS_RESULT uses the network-error image,
            // STATUS_EMPTY or STATUS_CONTENT the no-data one, and any other status or a 0 resource
            // keeps whatever image was last set.
            if (viewStatus == EmptyView.STATUS_RESULT) {
                if (netErrorImgRes != 0)
                    errorImageView.setImageResource(netErrorImgRes);
            } else if (viewStatus == EmptyView
                    .STATUS_EMPTY || viewStatus == EmptyView.STATUS_CONTENT) {
                if (noDataImgRes != 0)
                    errorImageView.setImageResource(noDataImgRes);
            }
        }
    }

    private void updateTexts(int type) {
        loadingTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        if (2 == type) {
            loadingTextView.setVisibility(View.VISIBLE);
            loadingTextView.setText(loadingText);
        } else if (3 == type) {
            errorTextView.setVisibility(View.VISIBLE);
            if (viewStatus == EmptyView.STATUS_RESULT) {
                errorTextView.setText(netErrorText);
            } else if (viewStatus == EmptyView
                    .STATUS_EMPTY || viewStatus == EmptyView.STATUS_CONTENT) {
                errorTextView.setText(noDataText);
            }
            // Try-again shows only for a network error and only if tryAgainVisible is set; for
            // no-data it is always hidden.
            tryAgainTextView.setVisibility(tryAgainVisible && viewStatus ==
                    STATUS_RESULT ? View
                    .VISIBLE : View.GONE);
        }
    }

    /**
     * initView applies the default builder once per construction, so a new global builder affects
     * only layouts created afterwards.
     */
    public static void setGlobalBuilder(EmptyLayoutConfig.Builder builder) {
        defaultBuilder = builder;
    }

    private void updateLayoutVisibility(int type) {
        // A type of zero or less hides this view and its parent and stops the spinner; hide passes
        // -1.
        if (type <= 0) {
            if (loadingView.isLoading()) {
                loadingView.stopLoading();
            }
            if (parentView != null) {
                parentView.setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
            return;
        }
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
        firstAnimView.setVisibility(View.GONE);
        normalLoadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);

        if (type == 1) {
            firstAnimView.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            normalLoadingLayout.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else if (type == 3) {
            resultLayout.setVisibility(View.VISIBLE);
            loadingView.stopLoading();
        }
    }

    @Override
    public boolean attachTo(ViewGroup viewGroup) {
        this.parentView = viewGroup;
        if (viewGroup == null) {
            return false;
        }
        if (attached) {
            return true;
        }
        viewGroup.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        attached = true;
        return true;
    }

    @Override
    public void hide() {
        // Already gone means nothing changes, including viewStatus.
        if (getVisibility() == View.GONE) {
            return;
        }
        viewStatus = EmptyView.STATUS_HIDDEN;
        updateLayoutVisibility(-1);
    }

    @Override
    public void showLoading() {
        viewStatus = EmptyView.STATUS_ERROR;
        updateLayoutVisibility(2);
        updateImages(2);
        updateTexts(2);
        updateClickable(2);
    }

    @Override
    public void showNoData() {
        viewStatus = EmptyView.STATUS_CONTENT;
        updateLayoutVisibility(3);
        updateImages(3);
        updateTexts(3);
        updateClickable(3);
    }

    @Override
    public void showNetError() {
        // A network error always offers retry, also after STATUS_EMPTY turned it off.
        retryEnabled = true;
        viewStatus = EmptyView.STATUS_RESULT;
        updateLayoutVisibility(3);
        updateImages(3);
        updateTexts(3);
        updateClickable(3);
    }

    @Override
    public void showFirstLoading() {
        viewStatus = EmptyView.STATUS_LOADING;
        updateLayoutVisibility(1);
        updateImages(1);
        updateTexts(1);
        updateClickable(1);
    }

    @Override
    public EmptyView applyBuilder(EmptyLayoutConfig.Builder builder) {
        if (builder == null) {
            return this;
        }
        if (!TextUtils.isEmpty(builder.netErrorText)) {
            netErrorText = builder.netErrorText;
        }
        if (!TextUtils.isEmpty(builder.noDataText)) {
            noDataText = builder.noDataText;
        }
        if (!TextUtils.isEmpty(builder.loadingText)) {
            loadingText = builder.loadingText;
        }
        if (builder.netErrorImgRes != 0) {
            netErrorImgRes = builder.netErrorImgRes;
        }
        if (builder.noDataImgRes != 0) {
            noDataImgRes = builder.noDataImgRes;
        }
        tryAgainVisible = builder.tryAgainVisible;
        if (builder.retryListener != null) {
            retryListener = builder.retryListener;
        }
        if (builder.parentView != null) {
            this.parentView = builder.parentView;
        }
        if (builder.firstLoadingRes != 0) {
            this.firstLoadingRes = builder.firstLoadingRes;
        }
        if (builder.firstImgRes != 0) {
            this.firstImgRes = builder.firstImgRes;
        }
        return this;
    }

    @Override
    public void showHtmlMessage(String htmlMessage) {
        // showNoData first sets the no-data image and text, then the status becomes STATUS_TEXT
        // and the HTML message replaces the text; an empty message leaves the no-data text
        // showing.
        showNoData();
        viewStatus = EmptyView.STATUS_TEXT;
        if (!TextUtils.isEmpty(htmlMessage)) {
            errorTextView.setText(Html.fromHtml(htmlMessage));
        }
    }

    protected void initView() {
        // Inflated without attaching, then added as a child. The constructor sets the context
        // field before calling this, which setBackgroundColor below depends on.
        View inflated = LayoutInflater.from(this.getContext()).inflate(R
                .layout.xhmm_empty_layout, this, false);
        errorImageView = inflated.findViewById(R.id.ivErrorMsg);
        firstAnimView = inflated.findViewById(R.id.ivFristAnim);
        errorTextView = inflated.findViewById(R.id.tvErrorMsg);
        loadingTextView = inflated.findViewById(R.id.tvLoading);
        tryAgainTextView = inflated.findViewById(R.id.tvTryAgain);
        loadingView = (Loading) inflated
                .findViewById(R.id.animProgress);
        normalLoadingLayout = inflated.findViewById(R.id
                .rlNormalLoading);
        resultLayout = inflated.findViewById(R.id.rlResultView);
        this.addView(inflated);
        setBackgroundColor(ContextCompat.getColor(context,
                ThemeUtils.isLightPattern()?net.dravator.core.R.color.bg_main_normal:net.dravator.core.R.color.bg_main_dark));
        // Runs during construction, so these defaults come before any XML attributes or caller
        // builder.
        applyBuilder(defaultBuilder);

    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    public void setEmptyRetryListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void setErrorType(int errorType) {
        // Visibility is set first so that hide, which returns early when the view is gone, always
        // runs from here. The status stored below is overwritten by each show method; a value
        // matching no case is kept as given and only visibility and clickability change.
        setVisibility(View.VISIBLE);
        errorImageView.setClickable(false);
        tryAgainTextView.setClickable(false);
        viewStatus = errorType;
        switch (errorType) {
            case STATUS_HIDDEN:
                hide();
                break;
            case STATUS_LOADING:
                showFirstLoading();
                break;
            case STATUS_RESULT:
                showNetError();
                break;
            case STATUS_CONTENT:// 没数据
                retryEnabled = true;
                showNoData();
                break;
            case STATUS_EMPTY:// 没数据，不可点击重试
                retryEnabled = false;
                showNoData();
                break;
            case STATUS_ERROR:
                showLoading();
                break;
        }

    }

    /**
     * Takes effect on the next showNoData; text already on screen is not changed.
     */
    public void setNoDataTxt(String text) {
        this.noDataText = text;
    }

    public void setNetErrTxt(String text) {
        this.netErrorText = text;
    }

    @Override
    public int getViewStatus() {
        return viewStatus;
    }

   
}
