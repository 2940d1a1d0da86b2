/*
 * Pairs a base result with a comment reply list in one object, so both results can be passed on
 * together; the two public fields are assigned by the constructor and can be reassigned later.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentReplyListData;

public class NewsDetailAndCommentData {

  public BaseResult newDetailDataBaseResult;//新闻详情
  public CommentReplyListData mCommentReplyListData;//评论列表

  public NewsDetailAndCommentData(BaseResult newDetailDataBaseResult,CommentReplyListData commentReplyListData){
    this.newDetailDataBaseResult = newDetailDataBaseResult;
    this.mCommentReplyListData = commentReplyListData;
  }
}
