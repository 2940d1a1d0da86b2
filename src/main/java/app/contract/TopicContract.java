/*
 * Declares the topic MVP pair: the model loads a topic's detail and its news list, and the view
 * shows each.
 */
package app.contract;

import io.reactivex.Observable;

import java.util.List;

import com.dravator.xinhuasdk.mvp.MvpModel;
import com.dravator.xinhuasdk.mvp.MvpView;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.TopicDetailParam;
import net.dravator.dao.model.entity.params.TopicNewsParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.ReporterNewsResult;
import net.dravator.dao.model.entity.response.TopicDetailBean;

/**
 * 话题
 */
public interface TopicContract {

    interface TopicView extends MvpView {
        /**
         * 显示话题详情
         */
        void showTopicDetail(TopicDetailBean data);

        /**
         * 显示话题新闻列表
         */
        void showTopicNews(List<NewsData> data);
    }

    /**
     * The detail payload, TopicDetailBean, passes to showTopicDetail unchanged once unwrapped from
     * BaseResult.
     */
    interface TopicModel extends MvpModel {
        /**
         * 获取话题详情
         */
        Observable<BaseResult<TopicDetailBean>> getTopicDetail(TopicDetailParam topicNewsParam);

        /**
         * 获取话题相关的新闻列表
         */
        Observable<BaseResult<ReporterNewsResult>> getTopicNews(TopicNewsParam topicNewsParam);
    }
}
