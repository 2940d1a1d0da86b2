/*
 * Holds shared constants and nothing else. These are final strings with KEY_ prefixed values, a
 * permission name, a request code, a numeric stamp and many non-final static strings. Final
 * constants are inlined into calling classes at compile time, so changing one means recompiling
 * every class that reads it. The non-final fields are read when used, so an assignment anywhere
 * changes what every later reader sees.
 */
package app.analytics;

public class AnalyticsEvents {

    /**
     * Each value is the field name in upper case, joined by underscores, with a KEY_ prefix; as
     * compile-time constants they can serve as switch labels.
     */
    public static final String keyId = "KEY_ID";
    public static final String keyType = "KEY_TYPE";
    public static final String keyIndex = "KEY_INDEX";
    public static final String keyData = "KEY_DATA";
    public static final String keyGrid = "KEY_GRID";
    public static final String keyShowedGuide500 = "KEY_SHOWED_GUIDE_500";
    public static final String keyGuideIndex = "KEY_GUIDE_INDEX";
    public static final String keyTranslatorCode = "KEY_TRANSLATOR_CODE";
    /**
     * The app's own permission, held by the app and required of whoever sends the read-aloud
     * state broadcasts, so no other app can drive the article page.
     */
    public static final String BROADCAST_PERMISSION = "net.dravator.xinhuaen.permission.RADIO_STATE";
    /**
     * Unlike the keys, these strings are not final and their values follow no single case style,
     * so each must be copied exactly as written.
     */
    public static String audioClick = "audio_click";
    public static String myAudioPlay = "Myaudio_play";
    public static String audioAllClick = "AudioAll_click";
    public static String commentSuccessful = "comment_successful";
    public static String commentClick = "comment_click";
    public static String fontSizeClick = "fontSize_click";
    public static String reporterBoClick = "ReporterBo_click";
    public static String myScoreClick = "myScore_click";
    public static String logoutClick = "logout_click";
    public static String allCommentView = "allComment_view";
    /**
     * A final int, so it can serve as a switch case label and is inlined where used.
     */
    public static final int requestCode = 0x42;
    /**
     * A long literal with no unit stated here; it can be reassigned at runtime like the strings
     * around it.
     */
    public static long defaultDelay = 100L;
    public static String newsClick = "news_click";
    public static String privacyPolicyView = "PrivacyPolicy_view";
    public static String termOfServiceView = "TermOfService_view";
    public static String clearCacheView = "ClearCache_view";
    public static String feedbackView = "Feedback_view";
    public static String versionView = "Version_view";
    public static String rateUsClick = "RateUS_click";
    public static String profileView = "Profile_view";
    public static String settingView = "Setting_view";
    public static String loginSucceed = "login_succeed";
    public static String loginClick = "login_click";
    public static String feedbackSucceed = "Feedback_succeed";
    public static String vrPlay = "VR_Play";
    public static String askReporterSendSuccess = "AskReporter_SendSuccess";
    public static String askReporterClick = "AskReporter_Click";
    public static String videoPlayView = "VideoPlay_View";
    public static String searchClick = "search_click";
    public static String searchSucceed = "search_succeed";
    public static String channelView = "channel_view";
    public static String savedView = "Saved_view";
    public static String newsSaved = "news_saved";
    /**
     * These three are capitalised phrases, and the next two contain a space, unlike the
     * underscore-joined names elsewhere.
     */
    public static String recommended = "Recommended";
    public static String relatedStories = "Related stories";
    public static String selectedComments = "Selected Comments";
    public static String darkModeClick = "DarkMode_Click";
    public static String darkModeOpen = "DarkModeOpen";
    public static String xiColumnView = "XiColumn_view";
    public static String newsShareClick = "newsShare_click";
    public static String followReadPlay = "followRead_play";
    public static String followReadRead = "followRead_read";
    public static String notificationClick = "notification_click";
    /**
     * Its value has the dotted, package-style form of an Android action string rather than the
     * shape of the event names around it.
     */
    public static String receiveBroadcastAction = "com.dravator.xinhuanews.receivebroadcast";
    public static String rotationClick = "ROTATION_CLICK";
    public static String timelineMenuClick = "TimelineMenu_Click";
    public static String askMeClick = "AskMe_click";
    public static String askMeReplyClick = "AskMe_ReplyClick";
    public static String askMeReplySuccess = "AskMe_ReplySuccess";
    public static String askMeEditClick = "AskMe_EditClick";
    public static String askMeEditSuccess = "AskMe_EditSuccess";
    public static String editProfileClick = "EditProfile_click";
    public static String reporterProfilePhotoClick = "ReporterProfilePhoto_click";
    public static String textBigVideoPlay = "textBigVideo_play";
    public static String fontSizeView = "FontSize_view";
    public static String voteClick = "Vote_Click";
    /**
     * A final int compile-time constant, inlined into every class that reads it.
     */
    public static final int dateStamp = 20260316;
}
