/*
 * Holds one news item as the server sends it and as the read_news table keeps it, and passes it
 * between Android components as a Parcel. All state sits in public fields, so Room, the Parcel
 * code and callers read and write them directly. The getters mostly pass values through, and the
 * *Safe variants turn null into 0 or false. The image helpers pick a picture URL from
 * compressedImgList and imgList, and getFocusPicRatio runs that choice through an image URL
 * pattern to get a height-to-width ratio. getItemType picks the list view type and can rewrite
 * showType while doing so, while writeToParcel fixes a Parcel layout that the protected
 * constructor (used by CREATOR) and readFromParcel read back field by field in the same order.
 */
package net.dravator.dao.model.entity.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import java.util.regex.Matcher;

import net.dravator.common.utils.ChannelUtils2;
import net.dravator.common.utils.Logger;
import net.dravator.dao.model.entity.column.ColumnData;
import net.dravator.dao.model.entity.column.SubColumnData;
import net.dravator.dao.model.entity.reporter.ReporterInfo;
import net.dravator.dao.model.entity.response.ColumnThemeInfo;
import net.dravator.dao.model.entity.response.MediaData;
import net.dravator.xinhuaen.app.utils.TextSplitter;

/**
 * One news item of a list, and one row of the read-history table read_news. Every stored value is
 * boxed and may be null; the *Safe getters give 0/false for null.
 */
@Entity(tableName = "read_news")
public class NewsData implements MultiItemEntity, Parcelable {

    /**
     * id is the read_news primary key and the only field equals and hashCode look at, so two items
     * with the same id count as one in sets, maps and list lookups, whatever their other fields
     * hold.
     */
    @PrimaryKey
    public Long id;
    /**
     * Set through setSaveTime(long) and parceled; nothing in this class reads it back.
     */
    public Long saveTime;
    /**
     * Boxed so a missing value can be null; getColumnIdSafe reads it as 0 in that case.
     */
    public Long columnId;
    public String title;
    public String linkUrl;
    public String newsTag;
    public String columnName;
    public String releaseTime;
    /**
     * videoUrl and lightweightVideoUrl are the two candidates getVideoPlayUrl chooses between.
     */
    public String videoUrl;
    public String lightweightVideoUrl;
    public String verticalVideoCoverImage;
    public String roundup;
    public String guide;
    /**
     * Counts such as commentCount, likesCount and shareCount are kept as text, so a caller must
     * parse them before doing any arithmetic.
     */
    public String commentCount;
    public String comments;
    public String detailUrl;
    public String shareUrl;
    public String videoLength;
    public String pushTime;
    public String content;
    public String shareImage;
    public String chTxt;
    public String enTxt;
    public String audio;
    public String wxShareDesc;
    public String wxShareImg;
    public String pushInfoType;
    public String bdArType;
    public String bdArKey;
    public String tagHost;
    public String playSteamUrl;
    public String releaseTimeDateType;
    public String coverPicture;
    public String coverPictureDesc;
    public String compressedCoverPicture;
    public String likesCount;
    public String shareCount;
    public String docSource;
    public String showLiveLabel;
    /**
     * Kept exactly as sent; getBlockColorStr adds a leading "#" when it is missing.
     */
    public String blockColor;
    /**
     * Held as text, not a number; getBlockIdSafe parses it and falls back to 0.
     */
    public String blockId;
    public String blockName;
    public String blockType;
    public String gradientType;
    public String publishTime;
    public String collectTime;
    public String androidJump;
    public String sharePosterImg;
    public String pic4x3;
    public String bigFastPic;
    public String voiceBroadcastAudio;
    /**
     * A value of 1004 here, together with a jumpColumn of true, makes getItemType replace
     * showType.
     */
    public Integer contentType;
    public Integer columnType;
    /**
     * getItemType looks this value up in NewsDataTool.getNewsTypeMap() and may overwrite it, so it
     * can change after the item is first shown.
     */
    public Integer showType;
    public Integer liveStatus;
    public Integer imgCount;
    public Integer position;
    /**
     * The four keyword bounds are read through *Safe getters that give 0 for null, so callers see
     * a missing bound and a bound of 0 as the same value.
     */
    public Integer enTxtKeywordStart;
    public Integer enTxtKeywordEnd;
    public Integer chTxtKeywordStart;
    public Integer chTxtKeywordEnd;
    public Integer replyType;
    public Integer hasContent;
    public Integer arType;
    public Integer tagSource;
    public Integer playState;
    public Integer simpleActivity;
    public Integer streamTitleShow;
    public Integer likeStatus;
    public Integer relationSourceType;
    public Integer sharePoster;
    /**
     * When set, getItemType returns it directly with no check against the type map, so any value
     * put here becomes the view type.
     */
    public Integer localShowType;
    public Boolean outerLink;
    public Boolean allowComment;
    public Boolean newsCollect;
    /**
     * Only a non-null true counts; null acts as false both in getJumpColumnSafe and in
     * getItemType.
     */
    public Boolean jumpColumn;
    public Boolean shortVideo;
    public Boolean noTurnToRecommendList;
    public Boolean timeChainStatus;
    public Boolean pinNews;
    /**
     * The picture helpers prefer compressedImgList over imgList. The exceptions are
     * getOriginDetailImg and getVideoCoverImg, which try the original list first.
     */
    public List<String> imgList;
    public List<String> compressedImgList;
    public ColumnData relativeColumn;
    public List<PhotoData> photoList;
    public MediaData media;
    public ColumnThemeInfo columnThemeInfo;
    // Sent by the server or kept by the lists, not stored in read_news.
    @Ignore
    public List<NewsData> themeNewsList;
    @Ignore
    public List<NewsData> localThemeNewsList;
    @Ignore
    public List<NewsData> relationNewsList;
    @Ignore
    public List<TimeChainNews> subTimeChainNewsList;
    @Ignore
    public List<ReporterInfo> reporterList;
    @Ignore
    public List<ReporterInfo> relReporterList;
    @Ignore
    public List<MediaData> relMediaList;
    @Ignore
    public List<SubColumnData> childChannels;
    @Ignore
    public ActiveResult activeResult;
    @Ignore
    public Boolean hideSpecialTitle;
    @Ignore
    public Boolean relationShow;
    @Ignore
    public boolean relationExpand;
    @Ignore
    public String exploreThemeCover;
    @Ignore
    public Integer localColumnShowType;
    /**
     * The page of themeNewsList a list has loaded so far.
     */
    @Ignore
    public int themeNewsPage = 1;
    // Members that read_news v21 has no column for; they travel in the Parcel only.
    @Ignore
    public long relId;
    //副标题
    @Ignore
    public String subtitle;
    //新闻打开方式
    @Ignore
    public int openType;
    //是否是听新闻
    @Ignore
    public boolean isAudio;
    //推荐新闻
    @Ignore
    public boolean isRecommend;
    //收藏id
    @Ignore
    public long collectionId;
    //ar id
    @Ignore
    public int arId;

    /**
     * Rebuilds an instance through the protected Parcel constructor, so it reads fields in
     * writeToParcel order.
     */
    public static final Creator<NewsData> CREATOR = new Creator<NewsData>() {
        @Override
        public NewsData createFromParcel(Parcel source) {
            // Builds the item through the protected constructor, which reads the Parcel in
            // writeToParcel order; readFromParcel plays no part here.
            return new NewsData(source);
        }

        @Override
        public NewsData[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, which Parcel needs when
            // it reads a typed array.
            return new NewsData[size];
        }
    };

    /**
     * Room and callers build empty instances through this public constructor; the Parcel
     * constructor is protected.
     */
    public NewsData() {
    }

    /**
     * Identity is the id alone. An instance with a null id equals only itself, because the
     * same-reference check runs before the id test.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument returns false before any field is read.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same id is equal to
        // this one.
        if (obj instanceof NewsData) {
            NewsData news = (NewsData) obj;
            // Comparing with news.id first keeps a null id on either side from matching anything.
            return news.id != null && news.id.equals(this.id);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every null-id instance hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Returns the boxed id, which may be null; getIdSafe gives 0 instead.
     */
    public Long getId() {
        return id;
    }

    /**
     * A null id and an id of 0 both come back as 0, so a result of 0 cannot tell a missing key
     * from a real one.
     */
    public long getIdSafe() {
        return id == null ? 0L : id;
    }

    /**
     * Takes a primitive, so the id can be set here but never cleared back to null; the value is
     * boxed on assignment.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getColumnIdSafe() {
        return columnId == null ? 0L : columnId;
    }

    /**
     * Like setId, it accepts only a primitive, so columnId cannot be reset to null this way.
     */
    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLightweightVideoUrl(String lightweightVideoUrl) {
        this.lightweightVideoUrl = lightweightVideoUrl;
    }

    public String getVerticalVideoCoverImage() {
        return verticalVideoCoverImage;
    }

    public void setVerticalVideoCoverImage(String verticalVideoCoverImage) {
        this.verticalVideoCoverImage = verticalVideoCoverImage;
    }

    public String getRoundup() {
        return roundup;
    }

    public void setRoundup(String roundup) {
        this.roundup = roundup;
    }

    public String getGuide() {
        return guide;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getChTxt() {
        return chTxt;
    }

    public String getEnTxt() {
        return enTxt;
    }

    public String getWxShareDesc() {
        return wxShareDesc;
    }

    public void setWxShareDesc(String wxShareDesc) {
        this.wxShareDesc = wxShareDesc;
    }

    public String getWxShareImg() {
        return wxShareImg;
    }

    public void setWxShareImg(String wxShareImg) {
        this.wxShareImg = wxShareImg;
    }

    public String getPushInfoType() {
        return pushInfoType;
    }

    public void setPushInfoType(String pushInfoType) {
        this.pushInfoType = pushInfoType;
    }

    public String getBdArType() {
        return bdArType;
    }

    public String getBdArKey() {
        return bdArKey;
    }

    public String getTagHost() {
        return tagHost;
    }

    public void setTagHost(String tagHost) {
        this.tagHost = tagHost;
    }

    public String getPlaySteamUrl() {
        return playSteamUrl;
    }

    public String getReleaseTimeDateType() {
        return releaseTimeDateType;
    }

    public void setReleaseTimeDateType(String releaseTimeDateType) {
        this.releaseTimeDateType = releaseTimeDateType;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public String getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getDocSource() {
        return docSource;
    }

    public void setDocSource(String docSource) {
        this.docSource = docSource;
    }

    public String getShowLiveLabel() {
        return showLiveLabel;
    }

    public String getBlockId() {
        return blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public String getBlockType() {
        return blockType;
    }

    public String getGradientType() {
        return gradientType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public String getAndroidJump() {
        return androidJump;
    }

    public String getSharePosterImg() {
        return sharePosterImg;
    }

    public void setSharePosterImg(String sharePosterImg) {
        this.sharePosterImg = sharePosterImg;
    }

    public String getPic4x3() {
        return pic4x3;
    }

    public String getBigFastPic() {
        return bigFastPic;
    }

    public String getVoiceBroadcastAudio() {
        return voiceBroadcastAudio;
    }

    public void setVoiceBroadcastAudio(String voiceBroadcastAudio) {
        this.voiceBroadcastAudio = voiceBroadcastAudio;
    }

    public Integer getContentType() {
        return contentType;
    }

    /**
     * getItemType uses this form, so a null contentType is treated as 0 and never matches 1004.
     */
    public int getContentTypeSafe() {
        return contentType == null ? 0 : contentType;
    }

    /**
     * Unlike setId, this setter takes the boxed type, so passing null clears the value.
     */
    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Integer getColumnType() {
        return columnType;
    }

    public int getColumnTypeSafe() {
        return columnType == null ? 0 : columnType;
    }

    public void setColumnType(Integer columnType) {
        this.columnType = columnType;
    }

    public Integer getShowType() {
        return showType;
    }

    /**
     * getItemType looks up this value in the type map, so a null showType is looked up as 0.
     */
    public int getShowTypeSafe() {
        return showType == null ? 0 : showType;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public int getLiveStatusSafe() {
        return liveStatus == null ? 0 : liveStatus;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public int getImgCountSafe() {
        return imgCount == null ? 0 : imgCount;
    }

    public int getPositionSafe() {
        return position == null ? 0 : position;
    }

    /**
     * Accepts null, which getPositionSafe then reports as 0.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }

    public int getEnTxtKeywordStartSafe() {
        return enTxtKeywordStart == null ? 0 : enTxtKeywordStart;
    }

    public int getEnTxtKeywordEndSafe() {
        return enTxtKeywordEnd == null ? 0 : enTxtKeywordEnd;
    }

    public int getChTxtKeywordStartSafe() {
        return chTxtKeywordStart == null ? 0 : chTxtKeywordStart;
    }

    public int getChTxtKeywordEndSafe() {
        return chTxtKeywordEnd == null ? 0 : chTxtKeywordEnd;
    }

    public Integer getReplyType() {
        return replyType;
    }

    public void setReplyType(Integer replyType) {
        this.replyType = replyType;
    }

    public int getHasContentSafe() {
        return hasContent == null ? 0 : hasContent;
    }

    public void setHasContent(Integer hasContent) {
        this.hasContent = hasContent;
    }

    public int getArTypeSafe() {
        return arType == null ? 0 : arType;
    }

    public void setArType(Integer arType) {
        this.arType = arType;
    }

    public Integer getTagSource() {
        return tagSource;
    }

    public int getTagSourceSafe() {
        return tagSource == null ? 0 : tagSource;
    }

    public void setTagSource(Integer tagSource) {
        this.tagSource = tagSource;
    }

    public Integer getPlayState() {
        return playState;
    }

    public void setPlayState(Integer playState) {
        this.playState = playState;
    }

    public int getSimpleActivitySafe() {
        return simpleActivity == null ? 0 : simpleActivity;
    }

    public void setSimpleActivity(Integer simpleActivity) {
        this.simpleActivity = simpleActivity;
    }

    public int getLikeStatusSafe() {
        return likeStatus == null ? 0 : likeStatus;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public int getRelationSourceTypeSafe() {
        return relationSourceType == null ? 0 : relationSourceType;
    }

    public int getSharePosterSafe() {
        return sharePoster == null ? 0 : sharePoster;
    }

    public void setSharePoster(Integer sharePoster) {
        this.sharePoster = sharePoster;
    }

    /**
     * Setting null hands the choice of item type back to showType and the type map in getItemType.
     */
    public void setLocalShowType(Integer localShowType) {
        this.localShowType = localShowType;
    }

    /**
     * Unboxes outerLink only after the null test. Every Boolean *Safe getter below follows the
     * same pattern and returns false for null.
     */
    public boolean getOuterLinkSafe() {
        return outerLink == null ? false : outerLink;
    }

    public boolean getAllowCommentSafe() {
        return allowComment == null ? false : allowComment;
    }

    public void setAllowComment(Boolean allowComment) {
        this.allowComment = allowComment;
    }

    public boolean getNewsCollectSafe() {
        return newsCollect == null ? false : newsCollect;
    }

    public void setNewsCollect(Boolean newsCollect) {
        this.newsCollect = newsCollect;
    }

    public boolean getJumpColumnSafe() {
        return jumpColumn == null ? false : jumpColumn;
    }

    public boolean getShortVideoSafe() {
        return shortVideo == null ? false : shortVideo;
    }

    public void setShortVideo(Boolean shortVideo) {
        this.shortVideo = shortVideo;
    }

    public boolean getNoTurnToRecommendListSafe() {
        return noTurnToRecommendList == null ? false : noTurnToRecommendList;
    }

    public void setNoTurnToRecommendList(Boolean noTurnToRecommendList) {
        this.noTurnToRecommendList = noTurnToRecommendList;
    }

    public boolean getTimeChainStatusSafe() {
        return timeChainStatus == null ? false : timeChainStatus;
    }

    public boolean getPinNewsSafe() {
        return pinNews == null ? false : pinNews;
    }

    public void setPinNews(Boolean pinNews) {
        this.pinNews = pinNews;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setCompressedImgList(List<String> compressedImgList) {
        this.compressedImgList = compressedImgList;
    }

    public ColumnData getRelativeColumn() {
        return relativeColumn;
    }

    public void setRelativeColumn(ColumnData relativeColumn) {
        this.relativeColumn = relativeColumn;
    }

    public List<PhotoData> getPhotoList() {
        return photoList;
    }

    public MediaData getMedia() {
        return media;
    }

    public ColumnThemeInfo getColumnThemeInfo() {
        return columnThemeInfo;
    }

    public List<NewsData> getThemeNewsList() {
        return themeNewsList;
    }

    public List<NewsData> getLocalThemeNewsList() {
        return localThemeNewsList;
    }

    public void setLocalThemeNewsList(List<NewsData> localThemeNewsList) {
        this.localThemeNewsList = localThemeNewsList;
    }

    public List<NewsData> getRelationNewsList() {
        return relationNewsList;
    }

    public List<TimeChainNews> getSubTimeChainNewsList() {
        return subTimeChainNewsList;
    }

    public List<ReporterInfo> getReporterList() {
        return reporterList;
    }

    public List<ReporterInfo> getRelReporterList() {
        return relReporterList;
    }

    public void setRelReporterList(List<ReporterInfo> relReporterList) {
        this.relReporterList = relReporterList;
    }

    public List<MediaData> getRelMediaList() {
        return relMediaList;
    }

    public void setRelMediaList(List<MediaData> relMediaList) {
        this.relMediaList = relMediaList;
    }

    public void setChildChannels(List<SubColumnData> childChannels) {
        this.childChannels = childChannels;
    }

    public ActiveResult getActiveResult() {
        return activeResult;
    }

    public void setActiveResult(ActiveResult activeResult) {
        this.activeResult = activeResult;
    }

    public boolean getRelationShowSafe() {
        return relationShow == null ? false : relationShow;
    }

    /**
     * getRelationExpand and getRelationExpandSafe return the same primitive field, so neither can
     * ever see a null.
     */
    public boolean getRelationExpand() {
        return relationExpand;
    }

    public boolean getRelationExpandSafe() {
        return relationExpand;
    }

    public void setRelationExpand(boolean relationExpand) {
        this.relationExpand = relationExpand;
    }

    public String getExploreThemeCover() {
        return exploreThemeCover;
    }

    /**
     * Gives 0 when localColumnShowType is null. Unlike localShowType, this field is not read by
     * getItemType.
     */
    public int getLocalColumnShowTypeSafe() {
        return localColumnShowType == null ? 0 : localColumnShowType;
    }

    public List<SubColumnData> getChildChannels() {
        return childChannels;
    }

    /**
     * Stores the text as given; getBlockIdSafe parses it again on every call.
     */
    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    /**
     * No "#" is added here; getBlockColorStr adds it when the colour is read.
     */
    public void setBlockColor(String blockColor) {
        this.blockColor = blockColor;
    }

    public String getShareCount() {
        return shareCount;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public Integer getHasContent() {
        return hasContent;
    }

    /**
     * blockId is sent as text; a missing or non-numeric one gives 0.
     */
    public long getBlockIdSafe() {
        // Trimming lets " 42 " parse as 42. Text that TextUtils.isEmpty treats as non-empty but
        // that holds no valid number, such as "  " or "4a", makes parseLong throw, and the catch
        // returns 0. A value beyond the range of long is handled the same way.
        try {
            return TextUtils.isEmpty(blockId) ? 0L : Long.parseLong(blockId.trim());
        } catch (NumberFormatException e) {
            // Absorbs the parse failure, so callers can read a block id without their own error
            // handling.
            return 0L;
        }
    }

    /**
     * The block colour as Color.parseColor reads it: "#" is put in front when the server left it
     * out.
     */
    public String getBlockColorStr() {
        // null and "" come back unchanged, so a caller still gets null for a missing colour.
        // "ff0000" becomes "#ff0000", and "#ff0000" is returned as is.
        if (TextUtils.isEmpty(blockColor) || blockColor.startsWith("#")) {
            return blockColor;
        }
        return "#" + blockColor;
    }

    public boolean isHideSpecialTitle() {
        // Reads null as false and unboxes only after the null test.
        return hideSpecialTitle != null && hideSpecialTitle;
    }

    /**
     * 区别是否为外语对应的版本
     */
    public String getVideoPlayUrl() {
        // Overseas channels use lightweightVideoUrl when it is non-empty. In every other case
        // videoUrl is returned, even if null or empty.
        if (ChannelUtils2.isOverseasChannel() && !TextUtils.isEmpty(lightweightVideoUrl)) {
            return lightweightVideoUrl;
        } else {
            return videoUrl;
        }
    }

    /**
     * Prefers the compressed list's first entry, then the original list's first entry. Returns ""
     * rather than null when both are null or empty.
     */
    public String getDetailImg() {
        // Only the list size is tested, so a compressed list whose first entry is null or "" still
        // returns that entry, and the original list is not tried.
        if (compressedImgList != null && compressedImgList.size() > 0) {
            return compressedImgList.get(0);
        }
        if (imgList != null && imgList.size() > 0) {
            return imgList.get(0);
        }
        // Returns "" rather than null when both lists are empty, which lets getFocusPicRatio hand
        // the result to a Matcher without a null check.
        return "";
    }

    /**
     * The list picture; the same choice as getDetailImg.
     */
    public String getListImg() {
        // Delegates so that list and detail views show the same picture; changing the preference
        // order in getDetailImg changes both.
        return getDetailImg();
    }

    /**
     * The original (uncompressed) first image, "" when there is none.
     */
    public String getOriginDetailImg() {
        // Ignores compressedImgList entirely, so it returns "" when only compressed images exist.
        if (imgList != null && !imgList.isEmpty()) {
            return imgList.get(0);
        }
        return "";
    }

    /**
     * The compressed images when there are any, else the original ones (may be null).
     */
    public List<String> getImageUrlList() {
        // Returns the field itself, not a copy, so a caller that edits the list also edits this
        // item's images. The result is null when compressedImgList has no entries and imgList is
        // null.
        if (compressedImgList != null && !compressedImgList.isEmpty()) {
            return compressedImgList;
        }
        return imgList;
    }

    /**
     * The opposite order to getDetailImg: original image first, compressed only as fallback.
     * Returns "" when neither list has an entry.
     */
    public String getVideoCoverImg() {
        // The original list is tried first here, but an empty original list with a filled
        // compressed list still yields a picture.
        if (imgList != null && !imgList.isEmpty()) {
            return imgList.get(0);
        } else if (compressedImgList != null && !compressedImgList.isEmpty()) {
            return compressedImgList.get(0);
        }
        return "";
    }

    /**
     * Height divided by width, read from size groups in the detail image URL. A 750 wide, 500 high
     * image gives 500 / 750 = 0.6667. Returns 0 when nothing matches, when height is "0", when
     * width is zero, or when parsing throws.
     */
    public float getFocusPicRatio() {
        // Stays 0 unless one of the two branches below completes its division, which makes 0 the
        // single value for an unknown ratio.
        float value = 0;
        // getDetailImg gives "" rather than null, so the matcher always gets a string; "" simply
        // finds no match.
        String imageUrl = getDetailImg();
        // Logs the URL being measured before any parsing starts.
        Logger.debug("focusPicRatio: ", "  detailImg:  " + imageUrl);
        try {
            Matcher matcher = TextSplitter.IMAGE_URL_PATTERN.matcher(imageUrl);
            // With groupCount 2, the first pair read is groups 8 and 9 (the crop size); the
            // fallback pair is groups 4 and 5 (the size in the name).
            int groupCount = 2;
            // Only the first match in the URL is used; any later size groups are ignored.
            if (matcher.find()) {
                // A group that took no part in the match comes back null, and the isEmpty check
                // below catches that for this pair.
                String width = matcher.group(4 * groupCount);
                String height = matcher.group(4 * groupCount + 1);

                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    // A zero height returns 0 early instead of computing a zero ratio.
                    if ("0".equals(height) || Integer.parseInt(width) == 0) {
                        return 0f;
                    }
                    // Multiplying by 1.00f makes the division a float one; integer division would
                    // turn 500 / 750 into 0.
                    value = Integer.parseInt(height) * 1.00f / Integer.parseInt(width);
                    Logger.debug("focusPicRatio:  ", "width:  " + width + "  height:" + height + "   value: " + value);

                } else {
                    // Reached when either member of the first pair is null or empty. There is no
                    // empty check in this branch, so a null or non-numeric group makes parseInt
                    // throw, and the method returns 0 through the catch.
                    String widthAlt = matcher.group(4);
                    String heightAlt = matcher.group(4 + 1);
                    // The string test catches only the literal "0"; a height such as "00" passes
                    // it, and the division then gives a ratio of 0 anyway.
                    if ("0".equals(heightAlt) || Integer.parseInt(widthAlt) == 0) {
                        return 0f;
                    }
                    value = Integer.parseInt(heightAlt) * 1.00f / Integer.parseInt(widthAlt);
                    Logger.debug("focusPicRatio:  ", "width:  " + widthAlt + "  height:" + heightAlt + "   value: " + value);

                }
            }
        } catch (Exception e) {
            // Any failure, including a group index the pattern lacks, leaves value at 0.
            e.printStackTrace();
        }
        // The ratio is not clamped, so a 500 high, 250 wide image gives 2.0.
        return value;
    }

    /**
     * 获取可压缩图 图片
     */
    public String getImageUrl(int i) {
        // i must be non-negative, because a negative index passes the size checks and throws. When
        // the compressed list is too short, the original list is tried at the same index. For
        // example, with 2 compressed and 3 original images, i = 2 returns imgList.get(2).
        if (compressedImgList != null && compressedImgList.size() > 0 && i < compressedImgList.size()) {
            return compressedImgList.get(i);
        }

        if (imgList != null && imgList.size() != 0 && i < imgList.size()) {
            return imgList.get(i);
        }
        // "" rather than null when neither list reaches index i.
        return "";
    }

    /**
     * 获取可压缩图 图片 ，第一张
     */
    public String getImageUrl() {
        // Same as getDetailImg: compressed first, then original, else "".
        return getDetailImg();
    }

    /**
     * A local show type set by a list (e.g. 3003 for a big fast picture) wins. Otherwise only a
     * show type in NewsDataTool.getNewsTypeMap() is used as the item type; any other value falls
     * back to 3002.
     */
    @Override
    public int getItemType() {
        // Checked before the type map, so a local override holds whatever showType the server
        // sends.
        if (localShowType != null) {
            return localShowType;
        }
        // The 1004 and jumpColumn rewrite below is tried only when the current show type is
        // already in the map.
        if (NewsDataTool.getNewsTypeMap().contains(getShowTypeSafe())) {
            // Overwrites showType itself, so the change persists and a Parcel written afterwards
            // carries -106.
            if (getContentTypeSafe() == 1004 && jumpColumn != null && jumpColumn) {
                showType = NewsShowType.QINGYINGYONG_XI;
            }
            // Returns showType after any rewrite above, so the rewritten value is what this call
            // reports.
            return showType;
        }
        // Any show type missing from the map gets the IMAGE_TEXT_COMMENT layout.
        return NewsShowType.IMAGE_TEXT_COMMENT;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes. It is kept in step with the Parcel
     * constructor: a field added, removed or moved in one of the three must change in all three.
     */
    public void readFromParcel(Parcel source) {
        // Overwrites the fields of an existing instance in place. The Parcel must be positioned at
        // the start of a NewsData written by writeToParcel; starting anywhere else misreads every
        // field.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.saveTime = (Long) source.readValue(Long.class.getClassLoader());
        this.columnId = (Long) source.readValue(Long.class.getClassLoader());
        // readString returns null where writeString wrote null, so nullable text survives the
        // round trip.
        this.title = source.readString();
        this.linkUrl = source.readString();
        this.newsTag = source.readString();
        this.columnName = source.readString();
        this.releaseTime = source.readString();
        this.videoUrl = source.readString();
        this.lightweightVideoUrl = source.readString();
        this.verticalVideoCoverImage = source.readString();
        this.roundup = source.readString();
        this.guide = source.readString();
        this.commentCount = source.readString();
        this.comments = source.readString();
        this.detailUrl = source.readString();
        this.shareUrl = source.readString();
        this.videoLength = source.readString();
        this.pushTime = source.readString();
        this.content = source.readString();
        this.shareImage = source.readString();
        this.chTxt = source.readString();
        this.enTxt = source.readString();
        this.audio = source.readString();
        this.wxShareDesc = source.readString();
        this.wxShareImg = source.readString();
        this.pushInfoType = source.readString();
        this.bdArType = source.readString();
        this.bdArKey = source.readString();
        this.tagHost = source.readString();
        this.playSteamUrl = source.readString();
        this.releaseTimeDateType = source.readString();
        this.coverPicture = source.readString();
        this.coverPictureDesc = source.readString();
        this.compressedCoverPicture = source.readString();
        this.likesCount = source.readString();
        this.shareCount = source.readString();
        this.docSource = source.readString();
        this.showLiveLabel = source.readString();
        this.blockColor = source.readString();
        this.blockId = source.readString();
        this.blockName = source.readString();
        this.blockType = source.readString();
        this.gradientType = source.readString();
        this.publishTime = source.readString();
        this.collectTime = source.readString();
        this.androidJump = source.readString();
        this.sharePosterImg = source.readString();
        this.pic4x3 = source.readString();
        this.bigFastPic = source.readString();
        this.voiceBroadcastAudio = source.readString();
        // readValue returns the boxed Integer, or null, that writeValue recorded. If the layout is
        // out of step, the value read here may be of another type, and the cast throws.
        this.contentType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.columnType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.showType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.liveStatus = (Integer) source.readValue(Integer.class.getClassLoader());
        this.imgCount = (Integer) source.readValue(Integer.class.getClassLoader());
        this.position = (Integer) source.readValue(Integer.class.getClassLoader());
        this.enTxtKeywordStart = (Integer) source.readValue(Integer.class.getClassLoader());
        this.enTxtKeywordEnd = (Integer) source.readValue(Integer.class.getClassLoader());
        this.chTxtKeywordStart = (Integer) source.readValue(Integer.class.getClassLoader());
        this.chTxtKeywordEnd = (Integer) source.readValue(Integer.class.getClassLoader());
        this.replyType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.hasContent = (Integer) source.readValue(Integer.class.getClassLoader());
        this.arType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.tagSource = (Integer) source.readValue(Integer.class.getClassLoader());
        this.playState = (Integer) source.readValue(Integer.class.getClassLoader());
        this.simpleActivity = (Integer) source.readValue(Integer.class.getClassLoader());
        this.streamTitleShow = (Integer) source.readValue(Integer.class.getClassLoader());
        this.likeStatus = (Integer) source.readValue(Integer.class.getClassLoader());
        this.relationSourceType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.sharePoster = (Integer) source.readValue(Integer.class.getClassLoader());
        this.localShowType = (Integer) source.readValue(Integer.class.getClassLoader());
        this.outerLink = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.allowComment = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.newsCollect = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.jumpColumn = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.shortVideo = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.noTurnToRecommendList = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.timeChainStatus = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.pinNews = (Boolean) source.readValue(Boolean.class.getClassLoader());
        // createStringArrayList builds a new ArrayList, or returns null when writeStringList wrote
        // a null list.
        this.imgList = source.createStringArrayList();
        this.compressedImgList = source.createStringArrayList();
        // readParcelable reads the class name that writeParcelable stored and finds the class with
        // the given loader; null round-trips as null.
        this.relativeColumn = source.readParcelable(ColumnData.class.getClassLoader());
        // createTypedArrayList uses the CREATOR named here, so each element is rebuilt as exactly
        // that type.
        this.photoList = source.createTypedArrayList(PhotoData.CREATOR);
        this.media = source.readParcelable(MediaData.class.getClassLoader());
        this.columnThemeInfo = source.readParcelable(ColumnThemeInfo.class.getClassLoader());
        // Recurses through NewsData.CREATOR for each nested item.
        this.themeNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.localThemeNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.relationNewsList = source.createTypedArrayList(NewsData.CREATOR);
        this.subTimeChainNewsList = source.createTypedArrayList(TimeChainNews.CREATOR);
        this.reporterList = source.createTypedArrayList(ReporterInfo.CREATOR);
        this.relReporterList = source.createTypedArrayList(ReporterInfo.CREATOR);
        this.relMediaList = source.createTypedArrayList(MediaData.CREATOR);
        this.childChannels = source.createTypedArrayList(SubColumnData.CREATOR);
        this.activeResult = source.readParcelable(ActiveResult.class.getClassLoader());
        this.hideSpecialTitle = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.relationShow = (Boolean) source.readValue(Boolean.class.getClassLoader());
        // A byte of 1 from writeToParcel becomes true, and 0 becomes false.
        this.relationExpand = source.readByte() != 0;
        this.exploreThemeCover = source.readString();
        this.localColumnShowType = (Integer) source.readValue(Integer.class.getClassLoader());
        // Primitive reads carry no null marker, so these last fields always take the written
        // value.
        this.themeNewsPage = source.readInt();
        this.subtitle = source.readString();
        this.openType = source.readInt();
        this.relId = source.readLong();
        this.isAudio = source.readByte() != 0;
        this.isRecommend = source.readByte() != 0;
        this.collectionId = source.readLong();
        // This is the last read; anything after it in the Parcel belongs to whatever was written
        // next.
        this.arId = source.readInt();
    }

    /**
     * This write order is the Parcel layout; the Parcel constructor and readFromParcel read it
     * positionally, and a mismatch shifts every later field. Boxed values go through writeValue so null survives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each boxed value, which is how null is told apart from
        // 0.
        dest.writeValue(this.id);
        dest.writeValue(this.saveTime);
        dest.writeValue(this.columnId);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(this.title);
        dest.writeString(this.linkUrl);
        dest.writeString(this.newsTag);
        dest.writeString(this.columnName);
        dest.writeString(this.releaseTime);
        dest.writeString(this.videoUrl);
        dest.writeString(this.lightweightVideoUrl);
        dest.writeString(this.verticalVideoCoverImage);
        dest.writeString(this.roundup);
        dest.writeString(this.guide);
        dest.writeString(this.commentCount);
        dest.writeString(this.comments);
        dest.writeString(this.detailUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.videoLength);
        dest.writeString(this.pushTime);
        dest.writeString(this.content);
        dest.writeString(this.shareImage);
        dest.writeString(this.chTxt);
        dest.writeString(this.enTxt);
        dest.writeString(this.audio);
        dest.writeString(this.wxShareDesc);
        dest.writeString(this.wxShareImg);
        dest.writeString(this.pushInfoType);
        dest.writeString(this.bdArType);
        dest.writeString(this.bdArKey);
        dest.writeString(this.tagHost);
        dest.writeString(this.playSteamUrl);
        dest.writeString(this.releaseTimeDateType);
        dest.writeString(this.coverPicture);
        dest.writeString(this.coverPictureDesc);
        dest.writeString(this.compressedCoverPicture);
        dest.writeString(this.likesCount);
        dest.writeString(this.shareCount);
        dest.writeString(this.docSource);
        dest.writeString(this.showLiveLabel);
        dest.writeString(this.blockColor);
        dest.writeString(this.blockId);
        dest.writeString(this.blockName);
        dest.writeString(this.blockType);
        dest.writeString(this.gradientType);
        dest.writeString(this.publishTime);
        dest.writeString(this.collectTime);
        dest.writeString(this.androidJump);
        dest.writeString(this.sharePosterImg);
        dest.writeString(this.pic4x3);
        dest.writeString(this.bigFastPic);
        dest.writeString(this.voiceBroadcastAudio);
        // The 21 Integer fields, contentType through localShowType, are written in the order they
        // are declared, which makes the writer and both readers easy to compare line by line.
        dest.writeValue(this.contentType);
        dest.writeValue(this.columnType);
        dest.writeValue(this.showType);
        dest.writeValue(this.liveStatus);
        dest.writeValue(this.imgCount);
        dest.writeValue(this.position);
        dest.writeValue(this.enTxtKeywordStart);
        dest.writeValue(this.enTxtKeywordEnd);
        dest.writeValue(this.chTxtKeywordStart);
        dest.writeValue(this.chTxtKeywordEnd);
        dest.writeValue(this.replyType);
        dest.writeValue(this.hasContent);
        dest.writeValue(this.arType);
        dest.writeValue(this.tagSource);
        dest.writeValue(this.playState);
        dest.writeValue(this.simpleActivity);
        dest.writeValue(this.streamTitleShow);
        dest.writeValue(this.likeStatus);
        dest.writeValue(this.relationSourceType);
        dest.writeValue(this.sharePoster);
        dest.writeValue(this.localShowType);
        dest.writeValue(this.outerLink);
        dest.writeValue(this.allowComment);
        dest.writeValue(this.newsCollect);
        dest.writeValue(this.jumpColumn);
        dest.writeValue(this.shortVideo);
        dest.writeValue(this.noTurnToRecommendList);
        dest.writeValue(this.timeChainStatus);
        dest.writeValue(this.pinNews);
        // writeStringList writes a length, or a null marker, and then each string.
        dest.writeStringList(this.imgList);
        dest.writeStringList(this.compressedImgList);
        // The flags are passed on, so nested Parcelables see the same flags as this write.
        dest.writeParcelable(this.relativeColumn, flags);
        // writeTypedList writes no class name per element, so the reader must use the CREATOR of
        // the exact element type; any extra state held by a subclass element is not written.
        dest.writeTypedList(this.photoList);
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.columnThemeInfo, flags);
        // Each nested item's own writeToParcel runs here, so the Parcel grows with the whole
        // nested tree. An item must not appear inside its own nested lists, or writing never ends.
        dest.writeTypedList(this.themeNewsList);
        dest.writeTypedList(this.localThemeNewsList);
        dest.writeTypedList(this.relationNewsList);
        dest.writeTypedList(this.subTimeChainNewsList);
        dest.writeTypedList(this.reporterList);
        dest.writeTypedList(this.relReporterList);
        dest.writeTypedList(this.relMediaList);
        dest.writeTypedList(this.childChannels);
        // Written with its class name by writeParcelable, unlike the typed lists above.
        dest.writeParcelable(this.activeResult, flags);
        dest.writeValue(this.hideSpecialTitle);
        dest.writeValue(this.relationShow);
        // Each primitive boolean is written as a single byte.
        dest.writeByte(this.relationExpand ? (byte) 1 : (byte) 0);
        dest.writeString(this.exploreThemeCover);
        dest.writeValue(this.localColumnShowType);
        // themeNewsPage travels in the Parcel even though read_news has no column for it, so the
        // loaded page survives being passed along.
        dest.writeInt(this.themeNewsPage);
        dest.writeString(this.subtitle);
        dest.writeInt(this.openType);
        dest.writeLong(this.relId);
        dest.writeByte(this.isAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeLong(this.collectionId);
        // This is the final write; the constructor's last read, arId, must match it.
        dest.writeInt(this.arId);
    }

    /**
     * Called by CREATOR. The field initializer has already set themeNewsPage to 1 before this body
     * runs, and the read near the end replaces it with the sender's value.
     */
    protected NewsData(Parcel in) {
        // Reads exactly what writeToParcel wrote, in the same sequence, starting with the three
        // boxed Long values.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.saveTime = (Long) in.readValue(Long.class.getClassLoader());
        this.columnId = (Long) in.readValue(Long.class.getClassLoader());
        this.title = in.readString();
        this.linkUrl = in.readString();
        this.newsTag = in.readString();
        this.columnName = in.readString();
        this.releaseTime = in.readString();
        this.videoUrl = in.readString();
        this.lightweightVideoUrl = in.readString();
        this.verticalVideoCoverImage = in.readString();
        this.roundup = in.readString();
        this.guide = in.readString();
        this.commentCount = in.readString();
        this.comments = in.readString();
        this.detailUrl = in.readString();
        this.shareUrl = in.readString();
        this.videoLength = in.readString();
        this.pushTime = in.readString();
        this.content = in.readString();
        this.shareImage = in.readString();
        this.chTxt = in.readString();
        this.enTxt = in.readString();
        this.audio = in.readString();
        this.wxShareDesc = in.readString();
        this.wxShareImg = in.readString();
        this.pushInfoType = in.readString();
        this.bdArType = in.readString();
        this.bdArKey = in.readString();
        this.tagHost = in.readString();
        this.playSteamUrl = in.readString();
        this.releaseTimeDateType = in.readString();
        this.coverPicture = in.readString();
        this.coverPictureDesc = in.readString();
        this.compressedCoverPicture = in.readString();
        this.likesCount = in.readString();
        this.shareCount = in.readString();
        this.docSource = in.readString();
        this.showLiveLabel = in.readString();
        this.blockColor = in.readString();
        this.blockId = in.readString();
        this.blockName = in.readString();
        this.blockType = in.readString();
        this.gradientType = in.readString();
        this.publishTime = in.readString();
        this.collectTime = in.readString();
        this.androidJump = in.readString();
        this.sharePosterImg = in.readString();
        this.pic4x3 = in.readString();
        this.bigFastPic = in.readString();
        this.voiceBroadcastAudio = in.readString();
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.columnType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.showType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.liveStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.imgCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.position = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enTxtKeywordStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.enTxtKeywordEnd = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chTxtKeywordStart = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chTxtKeywordEnd = (Integer) in.readValue(Integer.class.getClassLoader());
        this.replyType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasContent = (Integer) in.readValue(Integer.class.getClassLoader());
        this.arType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tagSource = (Integer) in.readValue(Integer.class.getClassLoader());
        this.playState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.simpleActivity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.streamTitleShow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.likeStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.relationSourceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sharePoster = (Integer) in.readValue(Integer.class.getClassLoader());
        this.localShowType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.outerLink = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.allowComment = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.newsCollect = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.jumpColumn = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.shortVideo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.noTurnToRecommendList = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.timeChainStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.pinNews = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // These list reads keep null the same way as in readFromParcel.
        this.imgList = in.createStringArrayList();
        this.compressedImgList = in.createStringArrayList();
        this.relativeColumn = in.readParcelable(ColumnData.class.getClassLoader());
        this.photoList = in.createTypedArrayList(PhotoData.CREATOR);
        this.media = in.readParcelable(MediaData.class.getClassLoader());
        this.columnThemeInfo = in.readParcelable(ColumnThemeInfo.class.getClassLoader());
        // Each nested NewsData goes back through CREATOR, and so through this constructor again.
        this.themeNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.localThemeNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.relationNewsList = in.createTypedArrayList(NewsData.CREATOR);
        this.subTimeChainNewsList = in.createTypedArrayList(TimeChainNews.CREATOR);
        this.reporterList = in.createTypedArrayList(ReporterInfo.CREATOR);
        this.relReporterList = in.createTypedArrayList(ReporterInfo.CREATOR);
        this.relMediaList = in.createTypedArrayList(MediaData.CREATOR);
        this.childChannels = in.createTypedArrayList(SubColumnData.CREATOR);
        this.activeResult = in.readParcelable(ActiveResult.class.getClassLoader());
        this.hideSpecialTitle = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.relationShow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Any non-zero byte reads as true.
        this.relationExpand = in.readByte() != 0;
        this.exploreThemeCover = in.readString();
        this.localColumnShowType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.themeNewsPage = in.readInt();
        this.subtitle = in.readString();
        this.openType = in.readInt();
        this.relId = in.readLong();
        this.isAudio = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.collectionId = in.readLong();
        // The last read, matching the final write of arId.
        this.arId = in.readInt();
    }
}
