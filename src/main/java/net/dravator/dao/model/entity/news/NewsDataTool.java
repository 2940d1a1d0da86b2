/*
 * Static helpers that build, convert and serialize the news list models. Sub-columns become
 * ColumnData entries with refresh disabled, and several factories create NewsData rows for special
 * list cells such as classify headers, sub-column grids and column links. getNewsDataByDetail
 * flattens a detail response into one NewsData. Gson is used both to deep-copy a NewsData and to
 * serialize objects with six named fields stripped. The only shared state is showTypeList, filled
 * on the first call to getNewsTypeMap, while isVideo decides which show types getVideoLength
 * treats as video.
 */
package net.dravator.dao.model.entity.news;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.column.SubColumnData;

public class NewsDataTool {
    /**
     * Filled lazily by getNewsTypeMap; it starts empty and nothing in this class clears it, so
     * after the first call it keeps the same entries.
     */
    private static final List<Integer> showTypeList = new ArrayList<>();

    /**
     * Top-level JSON keys that toJson drops from the serialized tree; a key absent from the object
     * is simply skipped by JsonObject.remove.
     */
    private static final String FIELD_ACTIVE_RESULT = "activeResult";
    private static final String FIELD_REPORTER_LIST = "reporterList";
    private static final String FIELD_THEME_NEWS_LIST = "themeNewsList";
    private static final String FIELD_RELATION_NEWS_LIST = "relationNewsList";
    private static final String FIELD_LOCAL_THEME_NEWS_LIST = "localThemeNewsList";
    private static final String FIELD_SUB_TIME_CHAIN_NEWS_LIST = "subTimeChainNewsList";

    /**
     * Copies type, id, title and showType only; a null input yields null rather than an empty
     * column.
     */
    public static ColumnData SubColumnToColumn(SubColumnData subColumnData) {
        if (subColumnData == null) {
            return null;
        }
        ColumnData columnData = new ColumnData();
        columnData.type = subColumnData.getType();
        columnData.id = subColumnData.getId();
        columnData.title = subColumnData.getTitle();
        columnData.showType = subColumnData.showType;
        columnData.isRefreshAndLoadMore = false; // 详情页面的频道不能刷新、加载更多
        return columnData;
    }

    /**
     * Never returns null: null or empty input gives an empty list, and a null element maps to a
     * null entry at the same index, so size and order match the input.
     */
    public static List<ColumnData> SubColumnsListToColumnsList(List<SubColumnData> subColumnData) {
        List<ColumnData> result = new ArrayList<ColumnData>();
        if (subColumnData != null && !subColumnData.isEmpty()) {
            for (int i = 0; i < subColumnData.size(); i++) {
                result.add(SubColumnToColumn(subColumnData.get(i)));
            }
        }
        return result;
    }

    /**
     * 使用Gson复制一个对象
     */
    public static NewsData convertNewsData(NewsData newsData) {
        if (newsData == null) {
            return null;
        }
        Gson gson = new Gson();
        // Round-trips through JSON so the result shares no object references with the input;
        // fields Gson does not serialize, such as transient ones, come back at their defaults.
        return gson.fromJson(gson.toJson(newsData), NewsData.class);
    }

    /**
     * columnData must not be null. The "All" entry keeps the parent's id, type and showType, so
     * it targets the same column.
     */
    public static ColumnData createAllColumn(ColumnData columnData) {
        ColumnData allColumn = new ColumnData();
        allColumn.id = columnData.id;
        allColumn.type = columnData.type;
        // The title is fixed text, unlike id, type and showType which follow the parent; refresh
        // and load-more stay off as for sub-columns.
        allColumn.title = "All";
        allColumn.isRefreshAndLoadMore = false;
        allColumn.showType = columnData.showType;
        return allColumn;
    }

    /**
     * Builds a header row: only showType CLASSIFY_TITLE and the title are set, and every other
     * field keeps the NewsData default.
     */
    public static NewsData createClassifyData(String title) {
        NewsData newsData = new NewsData();
        newsData.setShowType(NewsShowType.CLASSIFY_TITLE);
        newsData.setTitle(title);
        return newsData;
    }

    /**
     * 创建普通新闻数据 其余数据都为默认空数
     */
    public static NewsData createNewsData(String tagHost, long id, int showType, int contentType, String title, int simpleActivity, long resourceId, int columnType) {
        NewsData newsData = new NewsData();
        newsData.setTagHost(tagHost);
        newsData.setId(id);
        newsData.setShowType(showType);
        newsData.setContentType(contentType);
        newsData.setTitle(title);
        newsData.setSimpleActivity(simpleActivity);
        // resourceId is stored as the column id; there is no separate resource field.
        newsData.setColumnId(resourceId);
        newsData.setColumnType(columnType);
        return newsData;
    }

    public static NewsData createSubColumns(List<SubColumnData> subColumnDataList) {
        if (subColumnDataList == null || subColumnDataList.isEmpty()) {
            return null;
        }
        NewsData newsData = new NewsData();
        newsData.setShowType(NewsShowType.NEWS_SUB_COLUMN_GRID_BANNER);
        // Math.random() is in [0, 1), so the product lies in (-10000, 0] and the cast truncates
        // toward zero, giving -9999 to 0; for example 0.25 gives -2500.
        int id = (int) (Math.random() * -10000);
        newsData.setId(id);
        newsData.setChildChannels(subColumnDataList);
        return newsData;
    }

    /**
     * Turns a column into a list row: the column id becomes the news id and the column type
     * becomes columnType; null in gives null out.
     */
    public static NewsData createXiColumns(ColumnData xiColumnData) {
        if (xiColumnData == null) {
            return null;
        }
        NewsData newsData = new NewsData();
        newsData.setId(xiColumnData.id);
        newsData.setColumnType(xiColumnData.type);
        newsData.setTitle(xiColumnData.title);
        newsData.setShowType(xiColumnData.showType);
        return newsData;
    }

    /**
     * Builds a standalone topic column with no id set; attribute 11 has its lowest bit set, which
     * agrees with isForbidMove true under the rule used in generateMyTopicData.
     */
    public static ColumnData generateColumnData(String title, int columnType) {
        ColumnData columnData = new ColumnData();
        columnData.title = title;
        columnData.type = columnType;
        columnData.isMyTopic = true;
        columnData.attribute = 11;
        columnData.isForbidMove = true;
        return columnData;
    }

    /**
     * 将所有栏目标记为"我的话题"，并移除"专题"栏目
     */
    public static void generateMyTopicData(List<ColumnData> columnList) {
        if (columnList == null || columnList.isEmpty()) {
            return;
        }
        // Holds the last index titled "Special", so with duplicates only that one is removed;
        // removal waits until after the loop so indices stay valid while iterating.
        int specialPosition = -1;
        for (int i = 0; i < columnList.size(); i++) {
            columnList.get(i).isMyTopic = true;

            if ("Special".equals(columnList.get(i).title)) {
                specialPosition = i;
            }

            // Immovability follows the lowest bit of attribute: 11 (binary 1011) gives true, 10
            // (binary 1010) gives false.
            columnList.get(i).isForbidMove = (columnList.get(i).attribute & 1) == 1;
        }
        // 将"专题"从列表中删除
        if (specialPosition >= 0) {
            columnList.remove(specialPosition);
        }
    }

    /**
     * A null detail yields an empty NewsData, never null; hasContent is set to 1 when content is
     * non-empty and to 0 when it is null or empty, since TextUtils.isEmpty treats both alike.
     */
    public static NewsData getNewsDataByDetail(NewDetailData newDetailData, String tagSource) {
        NewsData newsData = new NewsData();
        if (newDetailData == null) {
            return newsData;
        }
        newsData.setId(newDetailData.id);
        newsData.setContentType(newDetailData.contentType);
        newsData.setDetailUrl(newDetailData.detailUrl);
        newsData.setVideoUrl(newDetailData.videoUrl);
        newsData.setLightweightVideoUrl(newDetailData.lightweightVideoUrl);
        newsData.setShowType(newDetailData.showType);
        newsData.setColumnId(newDetailData.columnId);
        newsData.setColumnName(newDetailData.columnName);
        // The raw tagSource is not stored; it passes through AliLogParamUtils.getSource first.
        newsData.setTagSource(AliLogParamUtils.getSource(tagSource));
        newsData.setTitle(newDetailData.title);
        newsData.setCommentCount(newDetailData.comments);
        newsData.setReleaseTime(newDetailData.releaseTime);
        newsData.setReleaseTimeDateType(newDetailData.releaseTimeDateType);
        newsData.setRelativeColumn(newDetailData.relativeColumn);
        newsData.setSimpleActivity(newDetailData.isSimpleActivity);
        /* 微信分享 */
        newsData.setWxShareDesc(newDetailData.wxShareDesc);
        newsData.setWxShareImg(newDetailData.wxShareImg);
        /* 普通分享 */
        newsData.setShareUrl(newDetailData.shareUrl);

        newsData.setShareImage(newDetailData.shareImage);


        newsData.setLikeStatus(newDetailData.likeStatus);
        newsData.setLikesCount(newDetailData.likesCount);
        newsData.setAllowComment(newDetailData.allowComment);
        newsData.setShareCount(newDetailData.shareCount);

        /* 播报 */
        newsData.setRoundup(newDetailData.roundup);

        /* 文档来源 */
        newsData.setDocSource(newDetailData.docSource);

        /* 竖版视频封面图 */
        newsData.setVerticalVideoCoverImage(newDetailData.verticalVideoCoverImage);

        /* AR新闻 */
        newsData.setArType(newDetailData.arType);

        /* 短视频 */
        newsData.setShortVideo(newDetailData.shortVideo);

        /* 封面图 */
        newsData.setCoverPicture(newDetailData.coverPicture);

        /* 文章是否已经收藏 */
        newsData.setNewsCollect(newDetailData.isCollect);

        /* 是否有正文 */
        newsData.setHasContent(TextUtils.isEmpty(newDetailData.content) ? 0 : 1);

        newsData.setRelReporterList(newDetailData.relReporterList);

        newsData.setRelMediaList(newDetailData.relMediaList);

        /* 分享海报 */
        newsData.setSharePoster(newDetailData.sharePoster);
        newsData.setSharePosterImg(newDetailData.sharePosterImg);

        /* 相关图集数据 */
        newsData.setImgList(newDetailData.imgList);

        return newsData;
    }

    public static List<Integer> getNewsTypeMap() {
        // Fills the list only while it is empty, so the first call adds 42 entries and later calls
        // return the same list object; callers get the shared list itself, so any change they make
        // persists for later calls.
        if (showTypeList.isEmpty()) {
            //新闻模块支持的显示类型
            showTypeList.add(NewsShowType.IMAGE_TEXT_COMMENT);
            showTypeList.add(NewsShowType.TEXT_COMMENT);
            showTypeList.add(NewsShowType.BIG_IMAGE);
            showTypeList.add(NewsShowType.IMAGE_ATLAS);
            showTypeList.add(NewsShowType.IMAGE_LIVE);
            showTypeList.add(NewsShowType.VIDEO_TEXT_COMMENT);
            showTypeList.add(NewsShowType.TOPIC);
            showTypeList.add(NewsShowType.TOPIC_SPECIAL);
            showTypeList.add(NewsShowType.VIDEO_COMMENT);
            showTypeList.add(NewsShowType.SPECIAL_DETAIL_TITLE);
            showTypeList.add(NewsShowType.REFRESH_TITLE);
            showTypeList.add(NewsShowType.NEWS_SUB_COLUMN_GRID_BANNER);
            showTypeList.add(NewsShowType.BIG_IMAGE_FLASH);
            showTypeList.add(NewsShowType.ROLL_FLASH);
            showTypeList.add(NewsShowType.VR);
            showTypeList.add(NewsShowType.READ_BILINGUAL);
            showTypeList.add(NewsShowType.READ_CARD);
            showTypeList.add(NewsShowType.NO_MORE_DATA);
            showTypeList.add(NewsShowType.DAY_WORD);
            showTypeList.add(NewsShowType.YINDAO);
            showTypeList.add(NewsShowType.CLASSIFY_TITLE);
            showTypeList.add(NewsShowType.QINGYINGYONG_XI);
            showTypeList.add(NewsShowType.READ_CHINESE);
            showTypeList.add(NewsShowType.ACTIVITY_VOTE);
            showTypeList.add(NewsShowType.RECOMMEND_VIDEO);
            showTypeList.add(NewsShowType.TIME_CHAIN);
            showTypeList.add(NewsShowType.TIME_CHAIN_HORIZONTAL);
            showTypeList.add(NewsShowType.VR_LIVE);
            showTypeList.add(NewsShowType.FOCUS_PIC);
            showTypeList.add(NewsShowType.FOCUS_BIG_PIC);
            showTypeList.add(NewsShowType.PHOTO_LIST_ADAPTER_PIC_TYPE);
            showTypeList.add(NewsShowType.POSTER_HORIZONTAL);
            showTypeList.add(NewsShowType.POSTER_VERTICAL);
            showTypeList.add(NewsShowType.TOPIC_VERTICAL_VIDEO);
            showTypeList.add(NewsShowType.THREE_PICTURE);
            showTypeList.add(NewsShowType.SPECIAL_REPORTER); // 专题记者
            showTypeList.add(NewsShowType.VERTICAL_VIDEO);
            showTypeList.add(NewsShowType.SPECIAL_QUICK_ZONE); // 快报专区
            showTypeList.add(NewsShowType.AUDIO);
            showTypeList.add(NewsShowType.ATLAS_BANNER); // 相关组图轮播
            showTypeList.add(NewsShowType.SPECIAL_AUDIO);
            showTypeList.add(NewsShowType.SPECIAL_CHANNEL);
        }
        return showTypeList;
    }

    public static String getVideoLength(NewsData newsData) {
        // newsData must not be null since it is dereferenced; non-video show types, audio
        // included, get an empty string rather than null.
        if (isVideo(newsData.getShowTypeSafe())) {
            return newsData.getVideoLength();
        } else {
            return "";
        }
    }

    /**
     * Linear scan returning the index of the first column whose id is 997, or -1 for null, empty
     * or no match.
     */
    public static int getXiItemPosition(List<ColumnData> columnList) {
        if (columnList == null || columnList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < columnList.size(); i++) {
            if (columnList.get(i).id == 997) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 实体类转换为json
     */
    public static String toJson(Object object){
        // Null input returns the text null, the same string Gson emits for a JSON null.
        if(object == null){
            return "null";
        }
        Gson gson = new Gson();
        JsonElement jsonTree = gson.toJsonTree(object);
        // Only a top-level JSON object has the six keys removed; nested objects keep them, and
        // arrays or primitives are serialized unchanged.
        if(jsonTree.isJsonObject()) {
            JsonObject asJsonObject = jsonTree.getAsJsonObject();
            asJsonObject.remove(FIELD_ACTIVE_RESULT);
            asJsonObject.remove(FIELD_REPORTER_LIST);
            asJsonObject.remove(FIELD_THEME_NEWS_LIST);
            asJsonObject.remove(FIELD_RELATION_NEWS_LIST);
            asJsonObject.remove(FIELD_LOCAL_THEME_NEWS_LIST);
            asJsonObject.remove(FIELD_SUB_TIME_CHAIN_NEWS_LIST);

            return gson.toJson(asJsonObject);
        } else {
            return gson.toJson(jsonTree);
        }
    }

    /**
     * 判断是否是音频
     *
     * @param showType 实体类的showsTypes接口返回的展示类型
     * @return true：是音频 false:不是音频
     */
    public static boolean isAudio(int showType) {
        // Only AUDIO matches; SPECIAL_AUDIO is a different constant and returns false.
        return NewsShowType.AUDIO == showType;
    }

    /**
     * 判断是否是视频
     *
     * @param showType 实体类的showsTypes接口返回的展示类型
     * @return true：是视频 false:不是视频
     */
    public static boolean isVideo(int showType) {
        boolean isVideo = false;
        // Exactly these four show types count as video, VR included; VR_LIVE, RECOMMEND_VIDEO and
        // TOPIC_VERTICAL_VIDEO do not.
        switch (showType) {
            case NewsShowType.VIDEO_COMMENT:
            case NewsShowType.VIDEO_TEXT_COMMENT:
            case NewsShowType.VERTICAL_VIDEO:
            case NewsShowType.VR:
                isVideo = true;
                break;
            default:
                isVideo = false;

        }
        return isVideo;
    }

}
