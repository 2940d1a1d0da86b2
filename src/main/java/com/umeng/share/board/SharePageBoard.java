/*
 * Bottom-anchored sharing dialog that turns a ShareAllConfig into paged grids of share targets and
 * routes each tap either to a share behaviour or to a custom item callback. The constructor
 * inflates the layout and finds the views. bindShareAllConfig must then be called: it copies
 * config values into fields, fills in defaults, builds the flat item list with getShareDatas,
 * splits it into pages with getBannerShareDatas and hands those pages to the carousel through a
 * SharePageHolder. The holder calls back onShareItemClick, which for QQ and QZONE first runs
 * checkPermission and shows a settings prompt when storage permissions are missing.
 */
package com.umeng.share.board;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.share.R;
import com.umeng.share.ShareManager;
import com.umeng.share.config.IShareData;
import com.umeng.share.config.ShareAllConfig;
import com.umeng.share.config.ShareItemInfo;
import com.umeng.share.config.ShareItemRes;
import com.umeng.share.sharePerform.DefultShareBehaviour;
import com.umeng.share.sharePerform.DefultShareListener;
import com.umeng.share.sharePerform.IShareBehaviour;
import com.umeng.share.sharePerform.IShareListener;
import com.umeng.share.util.PermissionSettingPage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dravator.carousel.CarouselView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own OnShareItemClick, so every grid page built by SharePageHolder reports taps
 * straight back to this dialog.
 */
public class SharePageBoard extends Dialog implements OnShareItemClick {
    /**
     * Starting values are used only until bindShareAllConfig overwrites them; a zero row count
     * from the config becomes 4 and a zero column count becomes 2.
     */
    private int mRowCount = 3;
    private int mMaxColumn = 2;
    private CarouselView<List<ShareItemInfo>> shareBanner;
    private TextView tvCancel;
    private LinearLayout contentContain;
    AlertDialog mPermissionDialog;
    RxPermissions rxPermissions;
    private Activity mActivity;
    private IShareData mShareData;
    private IShareListener shareListener;
    private Window window;
    /**
     * Per-dialog icon and name overrides, looked up before the global map from ShareManager.
     */
    private HashMap<SHARE_MEDIA, ShareItemRes> mCurrentShareItemResMap;
    private SHARE_MEDIA[] mShareMedias;
    /**
     * Flat, ordered list of standard and extra items; stays null until bindShareAllConfig runs.
     */
    List<ShareItemInfo> shareItemInfos = null;
    private String appDownLoadUrl;
    private IShareBehaviour iShareBehaviour;
    private boolean mWithInstallCheck;
    private boolean supportH5Action;
    private List<ShareItemInfo> mExtraItems;
    private ShareAllConfig mShareAllConfig;

    public SharePageBoard(@NonNull Context context) {
        this(context, R.style.share_dialog);
    }

    public SharePageBoard(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // later used for strings, permission checks and the default share behaviour.
        this.mActivity = (Activity) context;
        initView();
    }

    /**
     * Pins the window to the bottom edge at full width with wrap-content height and no decor
     * padding, then looks views up after setContentView so the lookups resolve.
     */
    private void initView() {
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_anim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setContentView(R.layout.share_dialog_page_layout);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentContain = findViewById(R.id.share_board_ll_container);
        shareBanner = findViewById(R.id.bn_sharePage);

        tvCancel = findViewById(R.id.tv_shareCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must run after construction, because it writes into views found in initView. A null config
     * is stored and the method returns, so no banner is built and the board shows only the cancel
     * button.
     */
    public void bindShareAllConfig(ShareAllConfig shareAllConfig) {
        this.mShareAllConfig = shareAllConfig;
        if (shareAllConfig == null) {
            return;
        }

        shareListener = shareAllConfig.getShareListener();
        this.appDownLoadUrl = this.mShareAllConfig.getAppDownLoadUrl();
        this.iShareBehaviour = this.mShareAllConfig.getShareBehaviour();
        mShareData = this.mShareAllConfig.getShareData();
        this.mCurrentShareItemResMap = this.mShareAllConfig.getCurrentShareItemResMap();
        this.mShareMedias = this.mShareAllConfig.getShareMedias();
        this.mWithInstallCheck = this.mShareAllConfig.isWithInstallCheck();
        this.mRowCount = this.mShareAllConfig.getRowCount();
        this.mMaxColumn = this.mShareAllConfig.getMaxColumn();
        this.supportH5Action = this.mShareAllConfig.isBuildSupportH5Action();
        this.mExtraItems = this.mShareAllConfig.getExtraItems();
        // A zero colour keeps the layout's own background. The tint is applied only when that
        // background is a GradientDrawable, so its shape and corners stay as they are.
        if (this.mShareAllConfig.getBoardBackgroundColor() != 0) {
            Drawable bgDrawable = this.contentContain.getBackground();
            if (bgDrawable instanceof GradientDrawable) {
                ((GradientDrawable) bgDrawable).setColor(this.mShareAllConfig.getBoardBackgroundColor());
            }
        }

        if (this.mShareAllConfig.isHideCancelButton()) {
            this.tvCancel.setVisibility(View.GONE);
        }

        // Later code calls shareListener and mShareMedias without null checks, so a default
        // listener and a seven-platform list are put in place when the config leaves them empty.
        if (shareListener == null) {
            shareListener = new DefultShareListener(mActivity);
        }
        if (mShareMedias == null || mShareMedias.length == 0) {
            mShareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS,
                    SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL};
        }

        // Negative counts pass through these checks unchanged; getBannerShareDatas then returns
        // null and no banner is built.
        if (mRowCount == 0) {
            mRowCount = 4;
        }
        if (mMaxColumn == 0) {
            mMaxColumn = 2;
        }
        // The banner is built only for a non-empty list. Custom views are appended to the
        // container afterwards in either case.
        shareItemInfos = getShareDatas();
        if (shareItemInfos != null && shareItemInfos.size() > 0) {
            initBanner();
        }
        List<View> viewList = this.mShareAllConfig.getCustomView();
        if (viewList != null && !viewList.isEmpty()) {
            // Null entries in the custom view list are skipped.
            for (View addView : viewList) {
                if (addView != null) {
                    contentContain.addView(addView);
                }
            }
        }
    }

    /**
     * 获取要展示的 share 数据
     */
    private List<ShareItemInfo> getShareDatas() {
        // Each media's resources are resolved in order: the per-dialog map, then the global
        // ShareManager map, then built-in defaults. For example, WEIXIN with no entry in either
        // map gets the default WeChat icon, name and uninstalled icon.
        List<ShareItemInfo> originalshareItemInfos = new ArrayList<>();
        if (mShareMedias == null || mShareMedias.length == 0) {
            return null;
        }
        for (SHARE_MEDIA shareMedia : mShareMedias) {
            ShareItemRes shareItemRes;
            if (mCurrentShareItemResMap != null && mCurrentShareItemResMap.get(shareMedia) != null) {
                shareItemRes = mCurrentShareItemResMap.get(shareMedia);
            } else if (ShareManager.getGlobalShareItemResMap() != null && ShareManager.getGlobalShareItemResMap().get(shareMedia) != null) {
                shareItemRes = ShareManager.getGlobalShareItemResMap().get(shareMedia);
            } else {
                shareItemRes = new ShareItemRes();
                //set default
                switch (shareMedia) {
                    case WEIXIN:
                        //微信
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_weixin);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_weixin));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_weixin);
                        break;
                    case WEIXIN_CIRCLE:
                        //朋友圈
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_weixin_circle);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_weixin_circle));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_weixin_circle);
                        break;
                    case SINA:
                        //微博
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_sina);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_sina));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sina);
                        break;
                    case QQ:
                        //QQ
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_qq);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_qq));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_qq);
                        break;
                    case QZONE:
                        //QQ空间
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_qzone);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_qzone));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_qzone);
                        break;
                    case EMAIL:
                        //邮箱
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_email);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_email));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_email);
                        break;
                    case DINGTALK:
                        //钉钉
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_dingding);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_dingding));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_dingding);
                        break;
                    case SMS:
                        //短信
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_defult_sms);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_sms));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sms);
                        break;
                    // An unrecognised media gets the uninstalled SMS icon for both states and a
                    // generic unknown name.
                    default:
                        shareItemRes.setShareMediaImageRes(R.mipmap.share_uninstall_sms);
                        shareItemRes.setShareMediaName(mActivity.getString(R.string.share_media_unknow));
                        shareItemRes.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sms);
                        break;
                }
            }

            ShareItemInfo shareDialogBannerBean = new ShareItemInfo();
            // Marked as not custom, so onShareItemClick routes the tap to the share behaviour
            // instead of an extra-item callback.
            shareDialogBannerBean.setExtraItemByCustom(false);
            shareDialogBannerBean.setShareMedia(shareMedia);
            shareDialogBannerBean.setShareMediaName(shareItemRes.getShareMediaName());
            shareDialogBannerBean.setShareMediaImageRes(shareItemRes.getShareMediaImageRes());
            shareDialogBannerBean.setShareMediaUnInstallImageRes(shareItemRes.getShareMediaUnInstallImageRes());
            originalshareItemInfos.add(shareDialogBannerBean);
        }
        // Extras are inserted one at a time, so each position is measured against the list as
        // already grown. With 7 media, an extra at position 2 becomes the third item, while one at
        // position 10 or -1 is appended at the end.
        if (mExtraItems != null && !mExtraItems.isEmpty()) {
            for (ShareItemInfo shareItemInfo : mExtraItems) {
                int index = shareItemInfo.getInsertPosition();
                if (index == -1) {
                    originalshareItemInfos.add(shareItemInfo);
                } else if (index > originalshareItemInfos.size() || index < 0) {
                    originalshareItemInfos.add(shareItemInfo);
                } else {
                    originalshareItemInfos.add(index, shareItemInfo);
                }
            }
        }
        return originalshareItemInfos;
    }


    /**
     * 创建 底部分享 Banner
     */
    private void initBanner() {
        // Splits the flat list into pages of mRowCount times mMaxColumn items each.
        List<List<ShareItemInfo>> shareItemInfoListPage = getBannerShareDatas(mRowCount, mMaxColumn, shareItemInfos);

        if (shareItemInfoListPage == null || shareItemInfoListPage.size() == 0) {
            return;
        }
        // The row count goes to the holder, which uses it as the grid span count.
        SharePageHolder shareBoardHolder = new SharePageHolder(mActivity, mRowCount, mWithInstallCheck, supportH5Action);
        shareBoardHolder.setOnShareItemClick(this);

        shareBanner.setPageData(shareBoardHolder, shareItemInfoListPage);
        // With several pages the carousel loops and shows page dots. With a single page, looping
        // and the overscroll glow are turned off.
        if (shareItemInfoListPage.size() > 1) {
            shareBanner.setInfinite(true);
            shareBanner.setPageIndicatorRes(R.mipmap.share_unselect_page, R.mipmap.share_select_page);
        } else {
            shareBanner.setInfinite(false);
            shareBanner.setRecyclerOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }


    /**
     * Cuts the list into consecutive sublists of rows times column items, the last one holding the
     * remainder. Example with 9 items, rows 4 and column 2: pageSize is 8, giving pages [0,8) and
     * [8,9). The pages are subList views backed by the given list. Non-positive counts, or a null
     * or empty list, return null.
     */
    public List getBannerShareDatas(int rows, int column, List<ShareItemInfo> shareItemInfos) {

        if (rows <= 0 || column <= 0 || shareItemInfos == null || shareItemInfos.size() == 0) {
            return null;
        }
        List<List> list = new ArrayList<>();
        int size = shareItemInfos.size();

        int pageSize = rows * column;
        int start = 0, end = 0;
        // The loop ends because end moves forward by at least one each pass and is clamped to
        // size, so it lands exactly on size.
        while (end != size) {
            start = end;
            end = start + pageSize;

            end = end >= size ? size : end;
            try {
                List page = shareItemInfos.subList(start, end);
                list.add(page);
            } catch (ArrayIndexOutOfBoundsException ignored) {

            }

        }
        return list;
    }


    @Override
    public void onShareItemClick(ShareItemInfo shareItemInfo) {
        if (!shareItemInfo.isExtraItemByCustom() && shareItemInfo.getShareMedia() != null && mShareData != null) {//标准分享
            // A target that isUseWork rejects is ignored and the dialog stays open.
            if (!shareItemInfo.isUseWork(mActivity, mWithInstallCheck, supportH5Action)) {
                return;
            }
            // If storage permissions are missing, the prompt is shown and this share is dropped;
            // the user has to tap the item again after granting them.
            if (shareItemInfo.getShareMedia() == SHARE_MEDIA.QQ || shareItemInfo.getShareMedia() == SHARE_MEDIA.QZONE) {//QQ分享的时候需要权限
                if (!checkPermission()) {
                    return;
                }
            }
            // The default behaviour is created once and kept in iShareBehaviour for later taps.
            // The download URL is applied only to this default, not to a behaviour supplied by the
            // config.
            if (iShareBehaviour == null) {
                DefultShareBehaviour defultShareBehaviour = new DefultShareBehaviour(mActivity);
                iShareBehaviour = defultShareBehaviour;
                defultShareBehaviour.setAppDownLoadUrl(appDownLoadUrl);
            }
            iShareBehaviour.shareDefultAction(shareItemInfo.getShareMedia(), mShareData, shareListener);
            dismiss();
        } else if (shareItemInfo.isExtraItemByCustom()) {//自定义点击项目
            if (shareItemInfo.getOnExtraItemClick() != null) {
                shareItemInfo.getOnExtraItemClick().onExtraItemClick(shareItemInfo.getExtraItemTag());
            }
            dismiss();
        }
    }

    /**
     * 检查权限，主要是给 QQ 分享使用
     */
    private boolean checkPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(mActivity);
        }

        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {
            // The prompt is built once and reused on later denials.
            if (mPermissionDialog == null) {
                buildDialog();
            }
            mPermissionDialog.show();

            // Button colours are set after show(), because AlertDialog creates its buttons only
            // when the dialog is shown.
            mPermissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity, R.color.color_share_premission_dialog_true));
            mPermissionDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        }
        return false;
    }

    /**
     * 构建 Dialog
     */
    private void buildDialog() {
        mPermissionDialog = new AlertDialog.Builder(mActivity)//Context
                .setTitle(R.string.share_permission_dialog_title)//set title
                .setMessage(R.string.share_permission_dialog_message)//setMessage
                .setCancelable(false)
                .setPositiveButton(R.string.share_permission_dialog_true_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳到应用设置
                        PermissionSettingPage.start(mActivity, true);
                    }
                })
                .setNegativeButton(R.string.share_permission_dialog_cancel_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Returns 0 when no activity is held.
     */
    private int getDimensionPixelSize(@DimenRes int resId) {
        if (mActivity != null) {
            return mActivity.getResources().getDimensionPixelSize(resId);
        } else {
            return 0;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
