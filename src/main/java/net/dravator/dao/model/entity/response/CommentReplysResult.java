/*
 * Groups a news item, its root comment and a page of replies.
 */
package net.dravator.dao.model.entity.response;

import net.dravator.dao.model.entity.news.NewsData;

public class CommentReplysResult {
    public NewsData news;
    public CommentReplyListData replayCommentList;
    public CommentData rootComment;
}
