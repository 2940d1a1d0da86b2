/*
 * Shows a page-status panel inside a LinearLayout: a loading animation, a network-error or no-data
 * picture with text, or nothing. The constructors inflate the panel, wire clicks and then call
 * onInitialized; callers switch states through setErrorType or hide, and errorState records the
 * current one. Clicks on the panel or its image reach the listener set with
 * setOnLayoutClickListener only while clickable is true, which the visible states set.
 * onInitialized and onAttached are empty hooks for subclasses.
 */
package com.dravator.xinhuasdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.utils.ScreenUtils2;
import com.dravator.xinhuasdk.widget.load.Loading;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    private final Context        context;
    /**
     * 无网络
     */
    public static final     int  STATE_NET_ERROR = 0X01;
    /**
     * 加载中
     */
    public static final     int  STATE_LOADING   = 0X02;
    /**
     * 空
     */
    public static final     int  STATE_NO_DATA   = 0X03;
    /**
     * 不显示状态
     */
    public static final     int  STATE_GONE      = 0X04;
    /**
     * 自定义
     */
    public static final     int  STATE_CUSTOM    = 0X05;
    /**
     * 自定义
     */
    public static final     int  STATE_OTHER     = 0X06;
    /**
     * 自定义无网络图片
     */
    private                 int  netErrDrawable;
    /**
     * 自定义无数据图片
     */
    private                 int  noDataDrawable;
    /**
     * Starts at 0, which matches none of the STATE constants, until setErrorType, hide or a GONE
     * visibility sets it.
     */
    private                 int  errorState;
    private                 View.OnClickListener layoutClickListener;
    public ImageView                              errorImage;
    private Loading                                loadingView;
    private                 boolean               clickable = true;
    /**
     * Empty strings mean no custom text, so the show methods fall back to string resources.
     */
    private                 String                noDataContent = "";
    private                 String                netErrContent = "";
    private                 TextView              errorText;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without attaching so the root can be added explicitly below; the child lookups
        // read from that inflated root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_error_layout, this, false);
        errorImage = view.findViewById(R.id.img_error_layout);
        errorText = view.findViewById(R.id.tv_error_layout);
        loadingView = view.findViewById(R.id.animProgress);
        this.setOnClickListener(this);
        // Giving the image its own listener makes it handle its clicks itself, so the callback
        // then receives the image as v instead of this layout; the same clickable check applies.
        errorImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        addView(view);
        // Runs while the constructor is still executing, so fields declared in a subclass are not
        // yet initialized when an override runs.
        onInitialized(this.context);
    }

    private void showNetErrorImage() {
        if (netErrDrawable != 0) {
            errorImage.setImageResource(netErrDrawable);
        } else {
            errorImage.setImageResource(R.mipmap.ic_tip_fail);
        }
    }

    private void showNoDataImage() {
        if (noDataDrawable != 0) {
            errorImage.setImageResource(noDataDrawable);
        } else {
            errorImage.setImageResource(R.mipmap.ic_page_empty);
        }
    }

    private void showNetErrorText() {
        // Custom text wins; otherwise the wording depends on connectivity at the moment of the
        // call: a load-error message when connected, a network-error message when not.
        if (!netErrContent.equals("")) {
            errorText.setText(netErrContent);
        } else if (ScreenUtils2.isNetworkConnected(context)) {
            errorText.setText(R.string.error_view_load_error_click_to_refresh);
        } else {
            errorText.setText(R.string.error_view_network_error_click_to_refresh);
        }
    }

    private void showNoDataText() {
        if (!noDataContent.equals("")) {
            errorText.setText(noDataContent);
        } else {
            errorText.setText(R.string.error_view_no_data);
        }
    }

    public void onInitialized(Context context) {
    }

    public void hide() {
        errorState = STATE_GONE;
        this.setVisibility(GONE);
    }

    public boolean isNetError() {
        return errorState == STATE_NET_ERROR;
    }

    public int getErrorState() {
        return errorState;
    }

    public boolean isLoading() {
        return errorState == STATE_LOADING;
    }

    public void onAttached() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttached();
    }

    @Override
    public void onClick(View v) {
        if (clickable && layoutClickListener != null) {
            layoutClickListener.onClick(v);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setDrawableNetErr(int emptyRes) {
        this.netErrDrawable = emptyRes;
    }

    public void setDrawableNoData(int emptyRes) {
        this.noDataDrawable = emptyRes;
    }

    public void setErrorImage(int imgResource) {
        errorImage.setImageResource(imgResource);
    }

    public void setErrorMessage(String msg) {
        errorText.setText(msg);
    }

    public void setErrorType(int type) {
        // Made visible first for every type; STATE_GONE hides it again below. Types with no case,
        // such as STATE_OTHER, only make the view visible and leave errorState, text and image
        // unchanged.
        setVisibility(View.VISIBLE);
        switch (type) {
            case STATE_NET_ERROR:
                errorState = STATE_NET_ERROR;
                showNetErrorText();
                showNetErrorImage();
                errorImage.setVisibility(VISIBLE);
                loadingView.stop();
                loadingView.setVisibility(GONE);
                clickable = true;
                break;
            case STATE_LOADING:
                errorState = STATE_LOADING;
                loadingView.setVisibility(VISIBLE);
                loadingView.start();
                errorImage.setVisibility(GONE);
                errorText.setText(R.string.error_view_loading);
                // Clicks are off while loading and in the no-data state; the net-error and custom
                // states turn them back on.
                clickable = false;
                break;
            case STATE_NO_DATA:
                errorState = STATE_NO_DATA;
                showNoDataImage();
                showNoDataText();
                errorImage.setVisibility(VISIBLE);
                loadingView.stop();
                loadingView.setVisibility(GONE);
                clickable = false;
                break;
            // Shows the same no-data image and text as STATE_NO_DATA, differing only in the
            // recorded state and in being clickable.
            case STATE_CUSTOM:
                errorState = STATE_CUSTOM;
                showNoDataImage();
                showNoDataText();
                errorImage.setVisibility(VISIBLE);
                loadingView.stop();
                loadingView.setVisibility(GONE);
                clickable = true;
                break;
            case STATE_GONE:
                loadingView.stop();
                // errorState is not set in this case because the setVisibility override records
                // STATE_GONE.
                setVisibility(GONE);
                break;
        }
    }

    public void setNetErrContent(String netErrContent) {
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    public void setTvColor(int color) {
        // color is a color resource id, resolved through the context's resources, not a raw ARGB
        // value.
        errorText.setTextColor(context.getResources().getColor(color));
    }

    @Override
    public void setVisibility(int visibility) {
        // Any path to GONE, including direct calls from outside, records STATE_GONE so
        // getErrorState stays in step with what is shown; other visibilities keep the state.
        if (visibility == GONE) {
            errorState = STATE_GONE;
        }
        super.setVisibility(visibility);
    }
}
