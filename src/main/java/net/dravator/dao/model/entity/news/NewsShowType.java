/*
 * Integer display codes for news list rows, kept as compile-time constants so they can serve as
 * switch labels, as isVideo in NewsDataTool does. Positive values sit in the 3000s and 4000s,
 * while the types under the added section use negatives -100 through -109; all 46 values are
 * distinct. getNewsTypeMap lists every constant except QUESTIONNAIRE, BAIDU_AR, POPULAR_TITLE and
 * NEWS_LINK.
 */
package net.dravator.dao.model.entity.news;

/**
 * 注意只是展示类型，展示类型不是指内容类型
 */
public class NewsShowType {

	//下面是接口返回的类型描述
	/** 新闻模块显示类型 */
	/* 图文评论 */
	public static final int IMAGE_TEXT_COMMENT = 3002;
	/*纯文本类型 */
	public static final int TEXT_COMMENT = 3001;
	/* 大图 */
	public static final int BIG_IMAGE = 3003;
	/* 组图 */
	public static final int IMAGE_ATLAS = 3004;
	/* 三张并行 */
	public static final int THREE_PICTURE = 3040;
	/*图片新闻列表使用的item type*/
    public static final int PHOTO_LIST_ADAPTER_PIC_TYPE = 4369;
    /* 视频图文 */
	public static final int VIDEO_TEXT_COMMENT = 3007;
	/* 视频评论 */
	public static final int VIDEO_COMMENT = 3008;
	/* 文字直播 */
	public static final int IMAGE_LIVE = 3033;
	/* 专题 */
	public static final int TOPIC = 3032;
	/* 专题1.0 */
	public static final int TOPIC_SPECIAL = 3034;
	/* 专题2.0 */
	public static final int TOPIC_VERTICAL_VIDEO= 3039;
	/*精品文章提示词*/
	public static final int READ_CHINESE = 3017;
	/*活动*/
	public static final int ACTIVITY_VOTE = 3018;
	/*焦点图*/
	public static final int FOCUS_PIC = 3019;
	/*焦点大图*/
	public static final int FOCUS_BIG_PIC = 3021;
	/*问卷调查*/
    public static final int QUESTIONNAIRE = 3020;
	/* 中英双语 */
    public static final int READ_BILINGUAL = 3014;
    /*音频新闻*/
    public static final int AUDIO = 3012;

    public static final int TIME_CHAIN = 3100;
	/* 其他--添加 */
	/*图文类型banner*/
	public static final int NEWS_SUB_COLUMN_GRID_BANNER = -102;

    /*专题详情头信息*/
    public static final int SPECIAL_DETAIL_TITLE = -100;
    /*刷新*/
    public static final int REFRESH_TITLE = -101;
    /*没有更多数据*/
    public static final int NO_MORE_DATA = -103;
    /*阅读引导*/
    public static final int YINDAO = -104;
    /*二级栏目分类列表*/
    public static final int CLASSIFY_TITLE = -105;

    /*青影用特殊类型,视频模块*/
    public static final int QINGYINGYONG_XI = -106;

    /*百度AR用特殊类型*/
    public static final int BAIDU_AR = -108;

    /*人气榜单模块*/
    public static final int POPULAR_TITLE = -109;

    /*视频新闻推荐（视频新闻下拉刷新）*/
    public static final int RECOMMEND_VIDEO = -107;

    /*横向滚动视频*/
    public static final int POSTER_HORIZONTAL = 3022;
    /*竖向滚动视频*/
    public static final int POSTER_VERTICAL = 3023;

    /*今日词汇*/
    public static final int DAY_WORD = 3016;

    /*VR*/
    public static final int VR = 3015;

	/* 大图闪烁*/
	public static final int BIG_IMAGE_FLASH = 3035;
	/*滚动图片*/
	public static final int ROLL_FLASH = 3036;
	/*VR直播*/
    public static final int VR_LIVE = 3038;

    /**
     * A new constant needs a value not used elsewhere here, and must also be added to
     * getNewsTypeMap if the module is to list it.
     */
    public static final int TIME_CHAIN_HORIZONTAL = 3101;

	public static final int READ_CARD = 3037;

	/**
	 * One of the four codes isVideo accepts, together with VIDEO_COMMENT, VIDEO_TEXT_COMMENT and
	 * VR.
	 */
	public static final int VERTICAL_VIDEO = 3013;

    public static final int SPECIAL_CHANNEL = 3043; //   专题频道
    /**
     * isAudio matches only AUDIO, so this code is not treated as audio there.
     */
    public static final int SPECIAL_AUDIO = 3044;//   专题音频

    public static final int SPECIAL_REPORTER = 3041; // 专题记者栏目

    public static final int SPECIAL_QUICK_ZONE = 3051; // 快报专区

    public static final int ATLAS_BANNER = 3045; // 相关组图轮播

	/* H5 */
	public static final int NEWS_LINK = 4018;
}
