/*
 * Collects optional settings for the empty-state layout: texts, images, a retry listener, a parent
 * view and whether the try-again text shows. A Builder either creates a configured XhmmEmptyLayout
 * through build, or is passed to applyBuilder or setGlobalBuilder, which read its fields directly.
 * Unset values stay null or 0 and are skipped when applied, so the layout keeps its defaults.
 */
package net.dravator.xinhuaen.mvp.ui.view.emptyview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p/>
 * 配置类
 */
public class EmptyLayoutConfig {

    /**
     * Fields are package-private so XhmmEmptyLayout.applyBuilder can read them without getters.
     */
    public static class Builder {

        Context         context;
        View.OnClickListener retryListener;
        int             netErrorImgRes,
                        noDataImgRes,
                        firstImgRes,
                        firstLoadingRes;
        /**
         * Defaults to false, so a builder that never calls setTryAgainVisible hides the try-again
         * text when passed to applyBuilder, which copies this flag unconditionally.
         */
        boolean         tryAgainVisible;
        String  noDataText, netErrorText, loadingText;
        ViewGroup parentView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The new layout has already applied the global default builder in its constructor, so
         * each check here only overrides a default with a non-empty text or a non-zero resource
         * id; setNoDataText("") keeps the default text.
         */
        public XhmmEmptyLayout build() {
            XhmmEmptyLayout emptyLayout = new XhmmEmptyLayout
                    (context);
            emptyLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
            if (!TextUtils.isEmpty(netErrorText)) {
                emptyLayout.netErrorText = netErrorText;
            }
            if (!TextUtils.isEmpty(noDataText)) {
                emptyLayout.noDataText = noDataText;
            }
            if (!TextUtils.isEmpty(loadingText)) {
                emptyLayout.loadingText = loadingText;
            }
            if (0 != netErrorImgRes) {
                emptyLayout.netErrorImgRes = netErrorImgRes;
            }
            if (0 != noDataImgRes) {
                emptyLayout.noDataImgRes = noDataImgRes;
            }
            // Copied only when false, because the layout already starts with the try-again text
            // enabled.
            if (!tryAgainVisible) {
                emptyLayout.tryAgainVisible = tryAgainVisible;
            }
            if (retryListener != null) {
                emptyLayout.retryListener = retryListener;
            }
            // Stores the parent whose visibility follows the layout; it does not add the layout to
            // it, which attachTo does.
            if (parentView != null) {
                emptyLayout.parentView = parentView;
            }
            if (firstLoadingRes != 0) {
                emptyLayout.firstLoadingRes = firstLoadingRes;
            }
            if (firstImgRes != 0) {
                emptyLayout.firstImgRes = firstImgRes;
            }
            return emptyLayout;
        }

        public Builder setFirstLoadingImage(int drawable) {
            this.firstLoadingRes = drawable;
            return this;
        }

        public Builder setFirstImage(int drawable) {
            this.firstImgRes = drawable;
            return this;
        }

        public Builder setRetryListener(View.OnClickListener
                retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        /**
         * The string is resolved immediately through the builder's context, so the text is fixed
         * at this call.
         */
        public Builder setLoadingTextRes(int stringLoading) {
            return setLoadingText(context.getResources().getString
                    (stringLoading));
        }

        public Builder setLoadingText(String stringLoading) {
            this.loadingText = stringLoading;
            return this;
        }

        public Builder setNetErrorImage(int netErrorDr) {
            netErrorImgRes = netErrorDr;
            return this;
        }

        public Builder setNetErrorTextRes(int
                                                  stringNetErrorRes) {
            return setNetErrorText(context.getResources().getString
                    (stringNetErrorRes));
        }

        public Builder setNetErrorText(String stringNetErrorRes) {
            this.netErrorText = stringNetErrorRes;
            return this;
        }

        public Builder setNoDataImage(int drawableResNoData) {
            this.noDataImgRes = drawableResNoData;
            return this;
        }

        public Builder setNoDataTextRes(int stringNoDataRes) {
            return setNoDataText(context.getResources().getString
                    (stringNoDataRes));
        }

        public Builder setNoDataText(String stringNoDataRes) {
            this.noDataText = stringNoDataRes;
            return this;
        }

        public Builder setParent(ViewGroup parent) {
            this.parentView = parent;
            return this;
        }

        public Builder setTryAgainVisible(boolean visible) {
            this.tryAgainVisible = visible;
            return this;
        }
    }
}
