/*
 * Applies the result of comment like, unlike and delete actions to a BaseQuickAdapter whose data
 * holds CommentData. It handles both top-level comments and replies nested in a parent's
 * replayCommentList. Positions are data indexes. Row refreshes add the adapter's header count, and
 * each operation silently does nothing when an index is negative or out of range. Liking also
 * grants integral points and logs the action through AliLogReporter.
 */
package net.dravator.xinhuaen.app.utils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import net.dravator.core.utils.IntegralHelper;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.dao.model.entity.response.ReplyData;
import net.dravator.dao.model.entity.user.IntegralEventType;
import net.dravator.dao.utils.alilog.AliLogReporter;
import net.dravator.xinhuaen.mvp.ui.adapter.CommentAdapter;

/**
 * 评论赞/取消赞操作辅助工具类
 */
public class CommentActionUtils {
    /**
     * 解析
     * @param actionType 赞操作类型
     * @return 点赞状态值
     * @see CommentAdapter#likedStatus
     * @see CommentAdapter#noneStatus
     */
    public static int parseActionType(String actionType) {
        // Only "delete" maps to noneStatus. Any other value, including null, is treated as liked.
        return "delete".equals(actionType) ? CommentAdapter.noneStatus : CommentAdapter.likedStatus;
    }

    /**
     * 操作类型
     * @param actionType 点赞状态值
     * @return 赞操作类型
     * @see CommentAdapter#likedStatus
     */
    public static String actionTypeToString(int actionType) {
        // Maps the current like state to the request that toggles it. A liked comment yields
        // "delete", every other state yields "insert", and parseActionType of that string gives
        // the toggled state.
        return actionType == CommentAdapter.likedStatus ? "delete" : "insert";
    }

    /**
     * 移除某条评论(list刷新)
     * @param commentPosition 当前评论在list中的位置
     * @param parentPosition 父评论在list中的位置
     * @param isReply 移除的是否是回复
     * @param adapter 评论数据adapter
     */
    public static void removeComment(int commentPosition, int parentPosition, boolean isReply, BaseQuickAdapter adapter) {
        // parentPosition is checked even for top-level comments, so callers must pass a
        // non-negative value there too.
        if (commentPosition < 0 || parentPosition < 0) return;

        if (isReply) {
            // 移除回复
            List list = adapter.getData();
            if (list == null || list.size() <= parentPosition) return;

            // The cast assumes the adapter's data items are CommentData.
            CommentData parentCommentData = (CommentData) list.get(parentPosition);
            if (parentCommentData == null || parentCommentData.replayCommentList == null || parentCommentData.replayCommentList.data == null) {
                return;
            }
            if (parentCommentData.replayCommentList.data.size() <= commentPosition) return;

            // A reply is removed from its parent's nested list, so only the parent row is redrawn.
            // For example, parent index 3 with one header refreshes adapter row 4.
            parentCommentData.replayCommentList.data.remove(commentPosition);
            adapter.notifyItemChanged(parentPosition + adapter.getHeaderLayoutCount());
        } else {
            //移除评论
            List list = adapter.getData();
            if (list == null || list.size() <= commentPosition) return;

            // A top-level comment is removed through the adapter, which removes the whole row.
            adapter.remove(commentPosition);
        }
    }

    /**
     * 点赞或取消赞
     * @param position 要点赞列表的position
     * @param parentPosition 父评论在list中的位置
     * @param actionType 赞操作类型
     * @param isReply 点赞的是否为回复
     * @param bean 点赞结果
     */
    public static void likeComment(int position, int parentPosition, String actionType, boolean isReply, LikeActionData bean, BaseQuickAdapter adapter, int contentType, int cmsChannel) {
        if (position < 0 || parentPosition < 0) return;

        if (isReply) {
            List list = adapter.getData();
            if (list == null || list.size() <= parentPosition) return;

            CommentData parentCommentData = (CommentData) list.get(parentPosition);
            if (parentCommentData == null || parentCommentData.replayCommentList == null || parentCommentData.replayCommentList.data == null) {
                return;
            }
            if (parentCommentData.replayCommentList.data.size() <= position) return;

            // For a reply, position indexes the parent's reply list, while parentPosition picks
            // the adapter row to refresh.
            applyLikeState(position, parentPosition, actionType, parentCommentData.replayCommentList.data, bean, adapter, contentType, cmsChannel);
        } else {
            List list = adapter.getData();
            if (list == null || list.size() <= position) return;
            // For a top-level comment, the same index serves both as list index and as refresh
            // row.
            applyLikeState(position, position, actionType, list, bean, adapter, contentType, cmsChannel);
        }
    }

    /**
     * 应用list点赞状态
     * @param lastPosition 要更新的评论在list中的位置
     * @param parentPosition 父评论位置
     * @param actionType 赞操作类型
     * @param list 要更新的列表
     * @param bean 返回的赞操作结果
     */
    public static void applyLikeState(int lastPosition, int parentPosition, String actionType, List<CommentData> list, LikeActionData bean, BaseQuickAdapter adapter, int contentType, int cmsChannel) {
        //点赞状态
        int likeStatus = CommentActionUtils.parseActionType(actionType);
        // Does no bounds or null checks of its own; callers guard the index, and bean must be
        // non-null. Status, count and the formatted count are all replaced before the row is
        // redrawn.
        list.get(lastPosition).supportStatus = likeStatus;
        list.get(lastPosition).supportNum = bean.supportNum;
        list.get(lastPosition).supportNumString = bean.supportNumString;
        adapter.notifyItemChanged(parentPosition + adapter.getHeaderLayoutCount());
        // Only a like earns integral points; a cancelled like is just logged.
        if (likeStatus == CommentAdapter.likedStatus) {
            //加积分
            IntegralHelper.INSTANCE.addIntegral(String.valueOf(list.get(lastPosition).id), IntegralEventType.LIKE_COMMENT);
            //阿里日志数据上报
            AliLogReporter.logLike(list.get(lastPosition).newsId, list.get(lastPosition).id, contentType, cmsChannel);
        } else {
            //阿里日志数据上报
            AliLogReporter.logLikeCancel(list.get(lastPosition).newsId, list.get(lastPosition).id, contentType, cmsChannel);
        }
    }
}
