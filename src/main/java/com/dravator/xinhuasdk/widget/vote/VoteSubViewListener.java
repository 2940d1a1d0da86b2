/*
 * Contract by which a vote option view learns of a selection and the vote total.
 */
package com.dravator.xinhuasdk.widget.vote;

import android.view.View;

/**
 * 投票View状态监听器
 */

public interface VoteSubViewListener {
    /**
     * 当某项被点击选择时触发
     *
     * @param isSelect true表示被选择，否则表示被取消选择
     */
    void onItemSelected(View v, boolean isSelect);

    void setVoteTotal(int total);
}
