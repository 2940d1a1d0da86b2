/*
 * Turns a tag string, such as a screen's class name, into an integer source code by testing
 * substrings in a fixed order and returning the code of the first match. When a tag holds several
 * names, that order decides the result; null, empty or unmatched tags give -1.
 */
package net.dravator.dao.model.entity.news;

import android.text.TextUtils;

public class AliLogParmasUtils {

    private final static String SPECIAL = "Special";
    //搜索结果fragment
    private  final static  String SEARCHRESULTFRAGMENT = "SearchResultFragment";
    //我的收藏
    private final static String SAVENEWSFRAGMENT = "MySavedNewsFragment";
    //通知
    private final static String NOTIFICATIONFRAGMENT = "NotificationFragment";
    //猜你喜欢
    private final static String FORYOUFRAGMENT = "ForYouFragment";
    //相关推荐
    private final static String RELATIONRECOMMEND = "RelationRecommend";
    //推荐视频
    private final static String RECOMMENDVIDEOLISTFRAGMENT = "RecommendVideoListFragment";
    //记者介绍
    private final static String REPORTERNEWSFRAGMENT = "ReporterNewsFragment";
    //我的评论
    private final static String MYCOMMENTSACTIVITY = "MyCommentsActivity";
    //历史记录
    private final static String HISTORYFRAGMENT = "HistoryFragment";
    //MEDIA
    private final static String MEDIAFRAGMENT = "MediaFragment";
    //MEDIAINFO
    private final static String MEDIAFINFORAGMENT = "MediaInfoFragment";
    //主题新闻
    private final static String TOPICFRAGMENT = "TopicNewsFragment";
    //记者专题
    private final static String REPORTESPECIALRRAGMENT = "ReporterSpecialFragment";

    /**
     * Lowercase, and String.contains is case-sensitive, so a tag holding "ListFragment" does not
     * match this.
     */
    private final static String LISTFRAGMENT = "listfragment";

    private final static String TOPNEWS = "topNews";

    private final static String SCROLLNEWS = "scrollNews";

    /**
     * Returns -1 or a code from 0 to 17; 8 and 12 are never returned.
     */
    public static int getSource(String tag){

        if (TextUtils.isEmpty(tag)) {
            return -1;
        }if  (tag.contains(REPORTESPECIALRRAGMENT)){
            return 14;
        }if (tag.contains(SPECIAL)) {
            return 7;
        }if  (tag.contains(SEARCHRESULTFRAGMENT)){
            return 1;
        }if  (tag.contains(SAVENEWSFRAGMENT)){
            return 2;
        }if  (tag.contains(NOTIFICATIONFRAGMENT)){
            return 3;
        }if  (tag.contains(FORYOUFRAGMENT)){
            return 6;
        }if  (tag.contains(RELATIONRECOMMEND)){
            return 4;
        }if  (tag.contains(RECOMMENDVIDEOLISTFRAGMENT)){
            return 5;
        }if  (tag.contains(REPORTERNEWSFRAGMENT)){
            return 9;
        }if  (tag.contains(MYCOMMENTSACTIVITY)){
            return 10;
        }if  (tag.contains(HISTORYFRAGMENT)){
            return 11;
        }if  (tag.contains(TOPICFRAGMENT)){
            return 13;
        }if  (tag.contains(REPORTESPECIALRRAGMENT)){
            return 14;
        }if  (tag.contains(TOPNEWS)){
            return 15;
        }if  (tag.contains(SCROLLNEWS)){
            return 16;
        }if  (tag.contains(MEDIAFRAGMENT) || tag.contains(MEDIAFINFORAGMENT)){
            return 17;
        }if  (tag.contains(LISTFRAGMENT)){
            return 0;
        }

        return -1;

    }
}
