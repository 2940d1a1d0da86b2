package com.umeng.share.board;

import com.umeng.share.config.ShareItemInfo;

/**
 * A tap on one share item of a board page.
 */
public interface OnShareItemClick {
    void onShareItemClick(ShareItemInfo shareItemInfo);
}
