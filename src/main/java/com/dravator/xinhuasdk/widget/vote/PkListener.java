/*
 * Callbacks for the two vote buttons of a two-sided PK vote.
 */
package com.dravator.xinhuasdk.widget.vote;

/**
 * PK 投票的点击回调
 */
public interface PkListener {
    void onPositiveVote();

    void onNegativeVote();
}
