/*
 * Maps a free-form source string to an integer source code. It does so by checking whether the
 * string contains one of several fixed markers, testing them in a set order. The first marker
 * found decides the code, so the order of the checks matters as much as the markers themselves.
 */
package net.dravator.dao.model.entity.news;

import android.text.TextUtils;

public class AliLogParamUtils {

    private static final String SPECIAL = "Special";
    private static final String SEARCH = "SearchResultFragment";
    private static final String LIST = "listfragment";
    private static final String SAVE = "MySavedNewsFragment";
    private static final String NOTIFICATION = "NotificationFragment";
    private static final String FOR_YOU = "ForYouFragment";
    private static final String RELATION_RECOMMEND = "RelationRecommend";
    private static final String RECOMMEND_VIDEO = "RecommendVideoListFragment";
    private static final String REPORTER_NEWS = "ReporterNewsFragment";
    private static final String COMMENT = "MyCommentsActivity";
    private static final String HISTORY = "HistoryFragment";
    private static final String REPORTER_SPECIAL = "ReporterSpecialFragment";
    private static final String TOPIC = "TopicNewsFragment";
    private static final String TOP = "topNews";
    private static final String SCROLL = "scrollNews";
    private static final String MEDIA = "MediaFragment";
    private static final String MEDIA_INFO = "MediaInfoFragment";
    /**
     * These three markers are public, unlike the rest, so callers can build source strings that
     * getSource will recognise.
     */
    public static final String SEARCH_MOST_VIEWED = "SearchMostViewed";
    public static final String PUSH_DIALOG = "PushDialog";
    public static final String SEARCH_SPECIAL = "SearchSpecial";

    /**
     * Matching uses contains, which is case-sensitive, so "ListFragment" does not match the
     * lowercase "listfragment". "TopicNewsFragment" also does not match "topNews".
     */
    public static int getSource(String source) {
        if (TextUtils.isEmpty(source)) {
            // A null or empty source gives -1, the same code as a string that matches no marker.
            return -1;
        } else {
            // Longer markers that hold "Special" are tested first. "SearchSpecial" gives 19 and
            // "ReporterSpecialFragment" gives 14; tested later, both would have matched "Special"
            // and given 7.
            if (source.contains(SEARCH_SPECIAL)) {
                return 19;
            } else if (source.contains(REPORTER_SPECIAL)) {
                return 14;
            } else if (source.contains(SPECIAL)) {
                return 7;
            } else if (source.contains(SEARCH)) {
                return 1;
            } else if (source.contains(SAVE)) {
                return 2;
            } else if (source.contains(NOTIFICATION)) {
                return 3;
            } else if (source.contains(FOR_YOU)) {
                return 6;
            } else if (source.contains(RELATION_RECOMMEND)) {
                return 4;
            } else if (source.contains(RECOMMEND_VIDEO)) {
                return 5;
            } else if (source.contains(REPORTER_NEWS)) {
                return 9;
            } else if (source.contains(COMMENT)) {
                return 10;
            } else if (source.contains(HISTORY)) {
                return 11;
            } else if (source.contains(TOPIC)) {
                return 13;
            } else if (source.contains(TOP)) {
                return 15;
            } else if (source.contains(SCROLL)) {
                return 16;
            } else if (source.contains(MEDIA) || source.contains(MEDIA_INFO)) {
                return 17;
            } else if (source.contains(SEARCH_MOST_VIEWED)) {
                return 18;
            } else if (source.contains(PUSH_DIALOG)) {
                return 20;
            } else if (source.contains(LIST)) {
                //如果想统计首页tab的信息流/列表可以设置为-1
                return 0;
            }
        }
        // This is reached only when the source is non-empty and no marker matched.
        return -1;
    }
}
