/*
 * Builds a bottom-anchored dialog that lays out share targets in rows and runs the share when one
 * is tapped. The constructor sets up the window and the cancel button, and bindShareAllConfig then
 * copies the config into fields, fills in the default media and row size, and builds the rows.
 * Each row is its own horizontal RecyclerView fed by one slice of the item list. The list is built
 * from the media array, with each icon and name taken from the per-board map, the global map or
 * the built-in defaults, in that order. A tap then goes either to the share behaviour or to a
 * custom item's callback, and the dialog is dismissed.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.share.R;
import com.umeng.share.ShareManager;
import com.umeng.share.config.IShareData;
import com.umeng.share.config.ShareAllConfig;
import com.umeng.share.config.ShareItemInfo;
import com.umeng.share.config.ShareItemRes;
import com.umeng.share.itemdivider.HorizontalDividerItemDecoration;
import com.umeng.share.itemdivider.VerticalDividerItemDecoration;
import com.umeng.share.sharePerform.DefultShareBehaviour;
import com.umeng.share.sharePerform.IShareBehaviour;
import com.umeng.share.sharePerform.IShareListener;
import com.umeng.share.util.PermissionSettingPage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享框主要业务实现类
 */
public class ShareBoard extends Dialog {
    //分享内容结合其用户点击事件的业务类，若自定义此类请实现IShareBehaviour接口
    private IShareBehaviour iShareBehaviour;
    //分享的主要数据类，包括文本、图片等
    private IShareData mShareData;
    //分享时需要的下载Url，由于分享到某些平台需要提供App下载路径
    private String appDownLoadUrl;
    //分享内容由结果的回调
    private IShareListener shareListener;
    //全部配置结合
    private ShareAllConfig mShareAllConfig;
    //创建者当前分享视图所在的Activity引用，便于分享时的Activity上下文相关内容
    private Activity mActivity;
    //创建者自定义的分享媒体与分享项资源的关系绑定类
    private HashMap<SHARE_MEDIA, ShareItemRes> mCurrentShareItemResMap;
    //创建者自定义的分享媒体集合，对于我们库目前已经支持的分享媒体，如有新增则需要修改此处逻辑
    private SHARE_MEDIA[] mShareMedias;
    //分享时是否进行媒体资源可用检查
    private boolean mWithInstallCheck;
    //分享时是否满足H5下载与分享资源上传支持
    private boolean supportH5Action;
    //一行展示的分享item个数
    private int mRowCount = 4;

    /**
     * Custom items from the config, merged into the built-in list by getShareDatas according to
     * each item's insert position.
     */
    private List<ShareItemInfo> mExtraItems;
    //分享框内容容器
    private LinearLayout contentContain;

    /**
     * Full merged item list that initRecycleViews slices into rows; stays null until
     * bindShareAllConfig builds it.
     */
    List<ShareItemInfo> shareItemInfos = null;

    /**
     * Holds the generated row RecyclerViews; rows are only ever added to it here, never removed.
     */
    private LinearLayout recycleViewContain;
    //取消按钮
    private TextView tvCancel;
    //对话框窗口
    private Window window;


    /**
     * Uses the library's share_dialog theme; the context must still be an Activity, as required by
     * the two-argument constructor.
     */
    public ShareBoard(Context context) {
        this(context, R.style.share_dialog);
    }

    /**
     * 使用指定主题构造分享框
     *
     * @param themeStyle
     */
    public ShareBoard(Context context, int themeStyle) {
        super(context, themeStyle);
        // The cast throws ClassCastException for any context that is not an Activity, so callers
        // must pass an Activity.
        mActivity = (Activity) context;
        initView();
    }


    /**
     * Created on first use by checkPermission and reused after that.
     */
    RxPermissions rxPermissions;
    /**
     * Built once by buildDialog and shown again on every failed permission check.
     */
    AlertDialog mPermissionDialog;

    private void buildDialog() {

        // The dialog is not cancelable, so the user has to pick a button: the positive one hands
        // off to PermissionSettingPage.start, and the negative one only closes the dialog.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setTitle(R.string.share_permission_dialog_title)
                .setMessage(R.string.share_permission_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.share_permission_dialog_true_text, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionSettingPage.start(mActivity, true);
                    }
                })
                .setNegativeButton(R.string.share_permission_dialog_cancel_text, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                }).create();
    }


    private boolean checkPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(mActivity);
        }
        // Both storage permissions must be granted, and this is only a check, so no permission
        // request is made here.
        if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        } else {

            if (mPermissionDialog == null) {
                buildDialog();
            }
            mPermissionDialog.show();
            // The buttons are styled after show() because AlertDialog.getButton returns null until
            // the dialog has been created.
            mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(mActivity,R.color.color_share_premission_dialog_true));
            mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            return false;
        }
    }


    /**
     * 获取集合某一段数据
     */
    private List<ShareItemInfo> getSectionShareItemInfo(int currPage, int pageSize, List<ShareItemInfo> list) {
        List<ShareItemInfo> currentShareItemInfoList = null;

        if (pageSize <= 0 || currPage <= 0 || list == null || list.size() == 0) {
            return null;
        }

        // Pages are 1-based, and page 1 also gives 0 from the general formula. For example, with
        // page 3 and size 4, the slice starts at index 8.
        int currIdex = (currPage == 1) ? 0 : (currPage - 1) * pageSize;
        int toIndex = currIdex + pageSize;

        int size = list.size();
        // The end is clamped to the list size. With 9 items, page 3 ends at 9 instead of 12, so
        // the last row holds a single item.
        if (toIndex > size) {
            toIndex = size;
        }
        try {
            // subList returns a view backed by the shared list rather than a copy, so each row
            // adapter sees the same underlying items.
            currentShareItemInfoList = list.subList(currIdex, toIndex);
        } catch (IndexOutOfBoundsException e) {
            //越界时返回null
        }
        return currentShareItemInfoList;
    }


    /**
     * 获取支持分享的媒体集合
     */
    private List<ShareItemInfo> getShareDatas() {

        List<ShareItemInfo> shareItemInfoList = new ArrayList<>();
        // This returns null rather than an empty list, but bindShareAllConfig always fills
        // mShareMedias before calling it, so on that path the array is never empty.
        if (mShareMedias == null || mShareMedias.length == 0) {
            return null;
        }

        ShareItemRes res;
        // The resource lookup runs in a fixed order for each medium: the per-board map first, then
        // the global ShareManager map, then the built-in defaults in the switch.
        for (SHARE_MEDIA shareMedia : mShareMedias) {
            //如果用户自定义了分享项资源冰绑定到了分享媒体
            if (mCurrentShareItemResMap != null && mCurrentShareItemResMap.get(shareMedia) != null) {
                res = mCurrentShareItemResMap.get(shareMedia);
            }
            //取全局默认
            else if (ShareManager.getGlobalShareItemResMap() != null && ShareManager.getGlobalShareItemResMap().get(shareMedia) != null) {
                res = ShareManager.getGlobalShareItemResMap().get(shareMedia);
            }
            //未自定义的按照默认ShareItem逻辑进行
            else {
                res = new ShareItemRes();
                switch (shareMedia) {
                    case WEIXIN:
                        res.setShareMediaImageRes(R.mipmap.share_defult_weixin);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_weixin));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_weixin);
                        break;

                    case WEIXIN_CIRCLE:
                        res.setShareMediaImageRes(R.mipmap.share_defult_weixin_circle);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_weixin_circle));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_weixin_circle);
                        break;

                    case QQ:
                        res.setShareMediaImageRes(R.mipmap.share_defult_qq);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_qq));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_qq);
                        break;

                    case QZONE:
                        res.setShareMediaImageRes(R.mipmap.share_defult_qzone);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_qzone));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_qzone);
                        break;

                    case SINA:
                        res.setShareMediaImageRes(R.mipmap.share_defult_sina);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_sina));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sina);
                        break;

                    case SMS:
                        res.setShareMediaImageRes(R.mipmap.share_defult_sms);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_sms));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sms);
                        break;
                    case EMAIL:
                        res.setShareMediaImageRes(R.mipmap.share_defult_email);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_email));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_email);
                        break;
                    case DINGTALK:
                        res.setShareMediaImageRes(R.mipmap.share_defult_dingding);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_dingding));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_dingding);
                        break;
                    // Any medium without a built-in case gets the SMS uninstalled icon for both
                    // states and a generic name.
                    default:
                        res.setShareMediaImageRes(R.mipmap.share_uninstall_sms);
                        res.setShareMediaName(mActivity.getString(R.string.share_media_unknow));
                        res.setShareMediaUnInstallImageRes(R.mipmap.share_uninstall_sms);
                }
            }

            ShareItemInfo shareItemInfo = new ShareItemInfo();
            shareItemInfo.setShareMedia(shareMedia);
            shareItemInfo.setShareMediaName(res.getShareMediaName());
            shareItemInfo.setShareMediaImageRes(res.getShareMediaImageRes());
            shareItemInfo.setShareMediaUnInstallImageRes(res.getShareMediaUnInstallImageRes());
            shareItemInfoList.add(shareItemInfo);
        }
        //处理自定义item
        if (!(mExtraItems == null || mExtraItems.isEmpty())) {
            // Extra items are placed in config order, each one against the list as it has grown so
            // far. With 7 built-in items, position 2 puts the item third, position 7 equals the
            // size and so appends, and position 8 also appends through the range check.
            for (ShareItemInfo itemInfo : mExtraItems) {
                int insertPosition = itemInfo.getInsertPosition();
                //-1表示添加到末尾
                if (insertPosition == -1) {
                    shareItemInfoList.add(itemInfo);
                } else if (insertPosition > shareItemInfoList.size() || insertPosition < 0) {
                    shareItemInfoList.add(itemInfo);
                } else {
                    shareItemInfoList.add(insertPosition, itemInfo);
                }
            }
        }
        return shareItemInfoList;
    }

    /**
     * 初始化分享RecyclerView
     */
    private void initRecycleViews() {
        // The row count is a ceiling division: 9 items with 4 per row gives 2 full rows plus 1
        // partial row, so 3 rows.
        int contentSize = shareItemInfos.size();
        int mod = contentSize % mRowCount;
        int recycleViewsNum = contentSize / mRowCount;
        if (mod != 0) {
            recycleViewsNum = recycleViewsNum + 1;
        }

        // The loop counter doubles as the 1-based page number passed to getSectionShareItemInfo,
        // so row i shows items (i-1)*mRowCount up to i*mRowCount.
        for (int i = 1; i <= recycleViewsNum; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View sContentView = new RecyclerView(mActivity);
            sContentView.setLayoutParams(params);
            recycleViewContain.addView(sContentView);
            RecyclerView recyclerView = (RecyclerView) sContentView;

            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

            // Transparent vertical dividers, including the first and the last, pad each item
            // horizontally within its row.
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mActivity)
                    .sizeResId(R.dimen.share_board_decoration)
                    .colorResId(R.color.all_transparent)
                    .showFirstDivider()
                    .showLastDivider()
                    .build());

            // The transparent horizontal divider gives each row its vertical spacing.
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                    .sizeResId(R.dimen.share_board_decoration)
                    .showLastDivider()
                    .colorResId(R.color.all_transparent)
                    .build());

            BaseQuickAdapter baseAdapter = new GridViewAdapter(getSectionShareItemInfo(i,mRowCount,shareItemInfos));
            baseAdapter.onAttachedToRecyclerView(recyclerView);
            recyclerView.setAdapter(baseAdapter);

            // Each adapter holds only its own row's slice, so the position here is resolved
            // against that slice before the item is passed to onShareItemClick.
            baseAdapter.setOnItemClickListener((adapter, view, position) -> {
                ShareItemInfo info = (ShareItemInfo) adapter.getItem(position);
                onShareItemClick(info);
            });
        }

    }

    /**
     * 初始化UI界面
     */
    private void initView() {
        // The window is set to full width, wrap height, no padding and bottom gravity so the board
        // sits along the bottom edge; the content view is set afterwards so findViewById can
        // resolve the containers.
        window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.share_dialog_anim);//设置dialog动画
        window.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setContentView(R.layout.share_dialog_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentContain = this.findViewById(R.id.share_board_ll_container);
        recycleViewContain = this.findViewById(R.id.recyclerViewContain);
        //取消按钮点击事件
        tvCancel = this.findViewById(R.id.tv_shareCancel);
        // Cancel only dismisses the dialog, so no share callback runs for it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * 分享每个Item点击
     */
    private void onShareItemClick(ShareItemInfo info) {
        // 如果是视图内置的item（直接分享）
            if(!info.isExtraItemByCustom()&&info.getShareMedia()!=null && mShareData != null) {
                //Item不可点击
                if (!info.isUseWork(mActivity, mWithInstallCheck, supportH5Action)) {
                    return;
                }
                // Only QQ and QZONE require the storage permissions. When they are missing, the
                // permission dialog is shown and the share board stays open.
                if (info.getShareMedia() == SHARE_MEDIA.QQ || info.getShareMedia() == SHARE_MEDIA.QZONE) {
                    //判断没有存储权限
                    boolean has = checkPermission();
                    if (!has) {
                        return;
                    }
                }

                // The default behaviour is created lazily and cached in the field, so it keeps the
                // download URL that was current at its first use.
                if (iShareBehaviour == null) {
                    DefultShareBehaviour defultShareBehaviour = new DefultShareBehaviour(mActivity);
                    iShareBehaviour = defultShareBehaviour;
                    defultShareBehaviour.setAppDownLoadUrl(appDownLoadUrl);
                }

                iShareBehaviour.shareDefultAction(info.getShareMedia(), mShareData, shareListener);
                dismiss();

            }
            //以下是自定义Item部分
            else if (info.isExtraItemByCustom()) {
                if (info.getOnExtraItemClick() != null) {
                    info.getOnExtraItemClick().onExtraItemClick(info.getExtraItemTag());
                }
                dismiss();
            }
    }


    /**
     * Binds one row's items. The text colour and icon switch between the installed and uninstalled
     * variants according to isUseWork with the board's current flags.
     */
    class GridViewAdapter extends BaseQuickAdapter<ShareItemInfo, BaseViewHolder> {

        public GridViewAdapter() {
            super(R.layout.list_item_share);
        }

        public GridViewAdapter(List<ShareItemInfo> data) {
            super(R.layout.list_item_share, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareItemInfo shareItemInfo) {
            TextView tvShareItem = helper.getView(R.id.tv_shareGridItem);
            ImageView imageView = helper.getView(R.id.iv_shareIcon);
            //textview
            tvShareItem.setText(shareItemInfo.getShareMediaName());
            if (shareItemInfo.isUseWork(mActivity, mWithInstallCheck, supportH5Action)) {
                tvShareItem.setTextColor(ContextCompat.getColor(getContext(), R.color.color_shareItemText));
            } else {
                tvShareItem.setTextColor(ContextCompat.getColor(getContext(), R.color.color_shareUnInstallItemText));
            }
            //imageview
            int imageRes = shareItemInfo.isUseWork(mActivity, mWithInstallCheck, supportH5Action) ? shareItemInfo.getShareMediaImageRes() : shareItemInfo.getShareMediaUnInstallImageRes();
            // A zero resource id leaves the ImageView unchanged, so an item with no icon keeps
            // whatever image the view already had.
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            }

        }
    }


    /**
     * 绑定分享所有配置
     */
    public void bindShareAllConfig(ShareAllConfig config) {
        mShareAllConfig = config;
        //创建构造参数不为空的赋值成员变量
        if (mShareAllConfig != null) {
            mShareData = mShareAllConfig.getShareData();
            shareListener = mShareAllConfig.getShareListener();
            appDownLoadUrl = mShareAllConfig.getAppDownLoadUrl();
            iShareBehaviour = mShareAllConfig.getShareBehaviour();
            mCurrentShareItemResMap = mShareAllConfig.getCurrentShareItemResMap();
            mShareMedias = mShareAllConfig.getShareMedias();
            mWithInstallCheck = mShareAllConfig.isWithInstallCheck();
            supportH5Action = mShareAllConfig.isBuildSupportH5Action();
            mRowCount = mShareAllConfig.getRowCount();
            mExtraItems = mShareAllConfig.getExtraItems();

            //适配布局背景
            if (mShareAllConfig.getBoardBackgroundColor() != 0) {
                Drawable bgDrawable = contentContain.getBackground();
                if (bgDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) bgDrawable).setColor(mShareAllConfig.getBoardBackgroundColor());
                }
            }
            //由于取消功能被用户隐藏
            if (mShareAllConfig.isHideCancelButton()) {
                tvCancel.setVisibility(View.GONE);
            }

            //分享平台未指定，提供默认的
            if (mShareMedias == null || mShareMedias.length == 0) {
                mShareMedias = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.SMS,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.EMAIL
                };
            }

            //分享一行显示的个数未指定
            if (mRowCount == 0) {
                mRowCount = 4;
            }

            //创建每行的recyclerView
            shareItemInfos = getShareDatas();
            // When the list is null or empty, no rows are created and only the custom views and
            // the cancel button show.
            if (shareItemInfos != null && shareItemInfos.size() > 0) {
                initRecycleViews();
            }

            //如果有自定义布局
            List<View> customViews = mShareAllConfig.getCustomView();
            // Custom views go below the row container, in list order, and null entries are
            // skipped.
            if (customViews != null && !customViews.isEmpty()) {
                for (View v : customViews) {
                    if (v != null) {
                        contentContain.addView(v);
                    }
                }
            }

        }
    }

    /**
     * Adds nothing to Dialog.show; the content has to be bound beforehand through
     * bindShareAllConfig.
     */
    @Override
    public void show() {
        super.show();
    }


}
