/*
 * Entry point for sharing: the Builder gathers content, layout and listener settings into a
 * ShareAllConfig, build copies the board flag and mode, and performShare creates a fresh board
 * over that config and shows it. The config object is shared with the Builder, not copied, so
 * Builder calls made after build still reach the manager, while the flag and mode are fixed at
 * build. A static map of default item resources is exposed to every caller.
 */
package com.umeng.share;

import android.app.Activity;

import com.umeng.share.board.ShareBoard;
import com.umeng.share.board.SharePageBoard;
import com.umeng.share.config.ShareAllConfig;
import com.umeng.share.config.ShareData;
import com.umeng.share.config.ShareItemRes;
import com.umeng.share.sharePerform.IShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 分享入口：由Builder收集分享内容与分享框配置，performShare弹出分享框
 * （shareBoardMode为1时为分页分享框SharePageBoard，否则为按行排列的ShareBoard）
 */
public class ShareManager {
    //全局默认的分享媒体与分享项资源的绑定，分享框在创建者未自定义时使用
    private static final HashMap<SHARE_MEDIA, ShareItemRes> globalShareItemResMap = new HashMap<>();

    private final Activity activity;
    private final ShareAllConfig config;
    private final boolean withShareBoard;
    private final int shareBoardMode;

    private ShareManager(Builder builder) {
        activity = builder.activity;
        config = builder.config;
        withShareBoard = builder.withShareBoard;
        shareBoardMode = builder.shareBoardMode;
    }

    public static HashMap<SHARE_MEDIA, ShareItemRes> getGlobalShareItemResMap() {
        // The map itself is returned, not a copy, so any caller's edits are seen by all others.
        return globalShareItemResMap;
    }

    public void performShare() {
        // Nothing happens unless withShareBoard(true) was called, because it defaults to false,
        // and nothing happens if the activity is null or finishing, so no board is attached to a
        // closing activity.
        if (!withShareBoard || activity == null || activity.isFinishing()) {
            return;
        }
        // Mode 1 picks the paged board; 0, the default, and any other value give the row board.
        if (shareBoardMode == 1) {
            SharePageBoard board = new SharePageBoard(activity);
            board.bindShareAllConfig(config);
            board.show();
        } else {
            ShareBoard board = new ShareBoard(activity);
            board.bindShareAllConfig(config);
            board.show();
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Created along with the builder, so rowCount, maxColumn and the flags read 0 or false
         * until their setters are called.
         */
        private final ShareAllConfig config = new ShareAllConfig();
        private boolean withShareBoard;
        private int shareBoardMode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder shareData(String title, String content, String imageUrl, String targetUrl) {
            config.setShareData(new ShareData(title, content, imageUrl, targetUrl));
            return this;
        }

        public Builder withShareBoard(boolean withShareBoard) {
            this.withShareBoard = withShareBoard;
            return this;
        }

        public Builder withInstallCheck(boolean withInstallCheck) {
            config.setWithInstallCheck(withInstallCheck);
            return this;
        }

        public Builder supportH5Action(boolean supportH5Action) {
            config.setBuildSupportH5Action(supportH5Action);
            return this;
        }

        public Builder shareBoardMode(int shareBoardMode) {
            this.shareBoardMode = shareBoardMode;
            return this;
        }

        public Builder rowCount(int rowCount) {
            config.setRowCount(rowCount);
            return this;
        }

        public Builder maxColumn(int maxColumn) {
            config.setMaxColumn(maxColumn);
            return this;
        }

        public Builder shareListener(IShareListener shareListener) {
            config.setShareListener(shareListener);
            return this;
        }

        public ShareManager build() {
            return new ShareManager(this);
        }
    }
}
