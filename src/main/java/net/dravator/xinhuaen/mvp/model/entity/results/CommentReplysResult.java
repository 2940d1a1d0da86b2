/*
 * Groups a root CommentData, its page of replies and the NewsData they belong to.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import net.dravator.xinhuaen.mvp.model.entity.CommentData;
import net.dravator.dao.model.entity.news.NewsData;

public class CommentReplysResult {

    public CommentReplyListData replayCommentList;
    public CommentData rootComment;
    public NewsData news;
}
