/*
 * Fluent configuration for the scan screen. It is built from a ScanHost, each setter stores one
 * option and returns this for chaining, and startScanActivity parcels the object into the
 * launching Intent. Colour setters take resource IDs and store the resolved ARGB value, and size
 * setters take dp and store pixels, so both need the host's context at set time, and readers get
 * ready-to-draw values. Only the 22 fields written in writeToParcel reach the scan activity;
 * context, host and the unset scan-frame options arrive at their zero defaults. The listener is
 * not parceled but is handed to ScanListeners.
 */
package com.dravator.zxing;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import utils.DisplayUtils;

public class ScanConfig implements Parcelable {

    /**
     * Taken from the host at construction and used by the setters to resolve colours and dp sizes;
     * it is not parceled.
     */
    private Context context;

    /**
     * Decides whether the scan activity is launched from a fragment or from an activity.
     */
    private ScanHost scanHost;

    /**
     * Resolved ARGB colour, not a resource ID; the scan screen reads 0 as not set.
     */
    private int statusBarColor;

    private int titleBarColor;

    /**
     * Shown as the title only when non-empty.
     */
    private String titleText;

    private int backIconRes;

    /**
     * False by default, which hides the gallery button.
     */
    private boolean galleryVisible;

    private int titleTextColor;

    private int galleryIconRes;

    private String tipText;

    /**
     * Pixel value converted from dp when set.
     */
    private int tipTextSize;
    private int scanLineColor;
    private int cornerColor;
    private int maskColor;
    private int rectWidth;
    private int rectHeight;
    private boolean autoZoom;
    private boolean tipBelowRect;
    private int topOffset;
    private int borderSize;
    private int cornerLength;
    /**
     * Stored as given, with no unit conversion.
     */
    private float zoomRatio;
    private boolean barcode;
    private int cornerSize;
    /**
     * Scan-frame options that no setter fills yet; left at zero/false they keep ScanView's defaults.
     */
    private int scanLineResId;
    private int borderColor;
    private boolean onlyDecodeScanBoxArea;
    private boolean showLocationPoint;
    private int animTime;
    private int scanLineMargin;
    private float verticalBias;
    private int tipBackgroundRadius;

    /**
     * Bundle key under which startScanActivity stores this object.
     */
    public static final String KEY_CONFIG = "KEY_CONFIG";
    public static final String KEY_RESULT = "KEY_RESULT";

    /**
     * This form leaves context and host null, so the resource-resolving setters and
     * startScanActivity depend on the ScanHost constructor instead.
     */
    public ScanConfig() {
    }

    public boolean isBarcode() {
        return barcode;
    }

    public ScanConfig(ScanHost scanHost) {
        this.scanHost = scanHost;
        this.context = scanHost.getActivity();
    }

    /**
     * Stored as given, unlike the dp-converted sizes.
     */
    public ScanConfig setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        return this;
    }

    public ScanConfig setBackIconRes(@DrawableRes int backIconRes) {
        this.backIconRes = backIconRes;
        return this;
    }

    /**
     * The colour is resolved immediately, so the stored int is the colour itself, not the resource
     * ID.
     */
    public ScanConfig setScanLineColor(@ColorRes int scanLineColor) {
        this.scanLineColor = ContextCompat.getColor(context, scanLineColor);
        return this;
    }

    /**
     * The float dp input ends up in an int pixel field; at a 2.0 density factor, 1.5 dp becomes
     * about 3 px.
     */
    public ScanConfig setBorderSize(float borderSize) {
        this.borderSize = DisplayUtils.dp2px(context, borderSize);
        return this;
    }

    public ScanConfig setMaskColor(@ColorRes int maskColor) {
        this.maskColor = ContextCompat.getColor(context, maskColor);
        return this;
    }

    public ScanConfig setRectHeight(float rectHeight) {
        this.rectHeight = DisplayUtils.dp2px(context, rectHeight);
        return this;
    }

    /**
     * For example, 250 dp on a screen with a 2.0 density factor is stored as about 500 px.
     */
    public ScanConfig setRectWidth(float rectWidth) {
        this.rectWidth = DisplayUtils.dp2px(context, rectWidth);
        return this;
    }

    public ScanConfig setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
        return this;
    }

    public ScanConfig setTipBelowRect(boolean tipBelowRect) {
        this.tipBelowRect = tipBelowRect;
        return this;
    }

    public ScanConfig setCornerColor(@ColorRes int cornerColor) {
        this.cornerColor = ContextCompat.getColor(context, cornerColor);
        return this;
    }

    /**
     * The listener goes to ScanListeners instead of into this object, so it does not travel in the
     * Intent.
     */
    public ScanConfig setScanListener(ScanListener listener) {
        ScanListeners.setListener(listener);
        return this;
    }

    public ScanConfig setTitleTextColor(@ColorRes int colorRes) {
        this.titleTextColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ScanConfig setGalleryIconRes(@DrawableRes int iconRes) {
        this.galleryIconRes = iconRes;
        return this;
    }

    public ScanConfig setCornerLength(int cornerLength) {
        this.cornerLength = DisplayUtils.dp2pxInt(context, cornerLength);
        return this;
    }

    public ScanConfig setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    public ScanConfig setTipTextSize(int tipTextSize) {
        // Converted with the same dp helper used for the sizes.
        this.tipTextSize = DisplayUtils.dp2pxInt(context, tipTextSize);
        return this;
    }

    public ScanConfig setGalleryVisible(boolean visible) {
        this.galleryVisible = visible;
        return this;
    }

    public ScanConfig setStatusBarColor(@ColorRes int colorRes) {
        this.statusBarColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ScanConfig setCornerSize(int cornerSize) {
        this.cornerSize = DisplayUtils.dp2pxInt(context, cornerSize);
        return this;
    }

    public ScanConfig setBarcode(boolean barcode) {
        this.barcode = barcode;
        return this;
    }

    public ScanConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ScanConfig setTitleBarColor(@ColorRes int colorRes) {
        this.titleBarColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public ScanConfig setZoomRatio(float zoomRatio) {
        this.zoomRatio = zoomRatio;
        return this;
    }

    /**
     * Opens the default ScanActivity.
     */
    public void startScan(int requestCode) {
        startScanActivity(requestCode, ScanActivity.class);
    }

    /**
     * Launches cls with this config under KEY_CONFIG and a fade animation. Does nothing if the
     * host has no activity.
     */
    public void startScanActivity(int requestCode, Class<? extends BaseScanActivity> cls) {
        Activity activity = scanHost.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONFIG, this);
        intent.putExtras(bundle);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, android.R.anim.fade_in, android.R.anim.fade_out);
        Fragment fragment = scanHost.getFragment();
        // When a fragment hosts the scan, launching through it delivers the result to the
        // fragment's onActivityResult with the same requestCode.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, options.toBundle());
        } else {
            activity.startActivityForResult(intent, requestCode, options.toBundle());
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    @DrawableRes
    public int getBackIconRes() {
        return backIconRes;
    }

    @ColorInt
    public int getScanLineColor() {
        return scanLineColor;
    }

    public int getBorderSize() {
        return borderSize;
    }

    @ColorInt
    public int getMaskColor() {
        return maskColor;
    }

    public int getRectHeight() {
        return rectHeight;
    }

    public int getRectWidth() {
        return rectWidth;
    }

    @ColorInt
    public int getCornerColor() {
        return cornerColor;
    }

    @ColorInt
    public int getTitleTextColor() {
        return titleTextColor;
    }

    @DrawableRes
    public int getGalleryIconRes() {
        return galleryIconRes;
    }

    public int getCornerLength() {
        return cornerLength;
    }

    public String getTipText() {
        return tipText;
    }

    public int getTipTextSize() {
        return tipTextSize;
    }

    @ColorInt
    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getCornerSize() {
        return cornerSize;
    }

    public String getTitleText() {
        return titleText;
    }

    @ColorInt
    public int getTitleBarColor() {
        return titleBarColor;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because values are read
        // back by position. A new field must go in the same place in both. Booleans travel as one
        // byte, 1 or 0.
        dest.writeInt(this.statusBarColor);
        dest.writeInt(this.titleBarColor);
        dest.writeString(this.titleText);
        dest.writeInt(this.backIconRes);
        dest.writeByte(this.galleryVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.titleTextColor);
        dest.writeInt(this.galleryIconRes);
        dest.writeInt(this.tipTextSize);
        dest.writeString(this.tipText);
        dest.writeInt(this.scanLineColor);
        dest.writeInt(this.cornerColor);
        dest.writeInt(this.maskColor);
        dest.writeInt(this.rectWidth);
        dest.writeInt(this.rectHeight);
        dest.writeByte(this.autoZoom ? (byte) 1 : (byte) 0);
        dest.writeByte(this.tipBelowRect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.topOffset);
        dest.writeInt(this.borderSize);
        dest.writeInt(this.cornerLength);
        dest.writeFloat(this.zoomRatio);
        dest.writeByte(this.barcode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cornerSize);
    }

    /**
     * Reads the 22 values in write order. Any field not listed keeps its default of 0, false or
     * null.
     */
    protected ScanConfig(Parcel in) {
        this.statusBarColor = in.readInt();
        this.titleBarColor = in.readInt();
        this.titleText = in.readString();
        this.backIconRes = in.readInt();
        this.galleryVisible = in.readByte() != 0;
        this.titleTextColor = in.readInt();
        this.galleryIconRes = in.readInt();
        this.tipTextSize = in.readInt();
        this.tipText = in.readString();
        this.scanLineColor = in.readInt();
        this.cornerColor = in.readInt();
        this.maskColor = in.readInt();
        this.rectWidth = in.readInt();
        this.rectHeight = in.readInt();
        this.autoZoom = in.readByte() != 0;
        this.tipBelowRect = in.readByte() != 0;
        this.topOffset = in.readInt();
        this.borderSize = in.readInt();
        this.cornerLength = in.readInt();
        this.zoomRatio = in.readFloat();
        this.barcode = in.readByte() != 0;
        this.cornerSize = in.readInt();
    }

    @DrawableRes
    public int getScanLineResId() {
        return scanLineResId;
    }

    @ColorInt
    public int getBorderColor() {
        return borderColor;
    }

    public boolean isOnlyDecodeScanBoxArea() {
        return onlyDecodeScanBoxArea;
    }

    public boolean isShowLocationPoint() {
        return showLocationPoint;
    }

    public int getAnimTime() {
        return animTime;
    }

    public int getScanLineMargin() {
        return scanLineMargin;
    }

    public float getVerticalBias() {
        return verticalBias;
    }

    public int getTipBackgroundRadius() {
        return tipBackgroundRadius;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public boolean isTipBelowRect() {
        return tipBelowRect;
    }

    public boolean isGalleryVisible() {
        return galleryVisible;
    }

    /**
     * Android uses this to rebuild the object from the Intent extras in the scan activity.
     */
    public static final Parcelable.Creator<ScanConfig> CREATOR = new Parcelable.Creator<ScanConfig>() {
        @Override
        public ScanConfig createFromParcel(Parcel source) {
            return new ScanConfig(source);
        }

        @Override
        public ScanConfig[] newArray(int size) {
            return new ScanConfig[size];
        }
    };
}
