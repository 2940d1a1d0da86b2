/*
 * Binds a default ShareAllConfig to a ShareBoard dialog and checks how it lays out the share
 * targets. The container holds one RecyclerView per row, rows hold up to four targets, and the
 * first default target is SHARE_MEDIA.WEIXIN with its name and icon resources. Tapping cancel
 * dismisses the shown board.
 */
package com.umeng.share.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.share.R;
import com.umeng.share.config.ShareAllConfig;
import com.umeng.share.config.ShareItemInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBoardTest {
    @Test
    public void defaultMediaFillRowsOfFourAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBoard board = new ShareBoard(activity);
        board.bindShareAllConfig(new ShareAllConfig());

        LinearLayout rows = board.findViewById(R.id.recyclerViewContain);
        // Seven default targets in rows of four make one full row and one row of three.
        assertEquals(2, rows.getChildCount());
        BaseQuickAdapter<?, ?> first = (BaseQuickAdapter<?, ?>) ((RecyclerView) rows.getChildAt(0)).getAdapter();
        BaseQuickAdapter<?, ?> second = (BaseQuickAdapter<?, ?>) ((RecyclerView) rows.getChildAt(1)).getAdapter();
        assertEquals(4, first.getItemCount());
        assertEquals(3, second.getItemCount());
        // Each adapter item is a ShareItemInfo that carries the media, its display name and its
        // icon resource.
        ShareItemInfo wechat = (ShareItemInfo) first.getItem(0);
        assertEquals(SHARE_MEDIA.WEIXIN, wechat.getShareMedia());
        assertEquals(activity.getString(R.string.share_media_weixin), wechat.getShareMediaName());
        assertEquals(R.mipmap.share_defult_weixin, wechat.getShareMediaImageRes());

        // Shown first, so that isShowing afterwards reflects the cancel click.
        board.show();
        board.findViewById(R.id.tv_shareCancel).performClick();
        assertFalse(board.isShowing());
    }
}
