/*
 * Names the string codes for actions that earn points, such as commenting, liking, reading, saving
 * or sharing a story, rating and setting a profile picture. The fields are static but not final,
 * so any code can reassign them while the app runs.
 */
package net.dravator.dao.model.entity.user;

public class IntegralEventType {
    public static String POST_COMMENT = "NEW_POST_COMMENT";
    public static String FEEDBACK = "NEW_FEEDBACK";
    public static String LIKE_COMMENT = "NEW_LIKE_COMMENT";
    public static String VOICE_SEARCH = "NEW_VOICE_SEARCH";
    public static String SAVE_STORY = "NEW_SAVE_STORY";
    public static String FINISH_READING = "FINISH_READING";
    public static String READ_STORY = "NEW_READ_STORY";
    public static String SHARE_STORY = "NEW_SHARE_STORY";
    public static String RATE = "NEW_RATE";
    public static String PROFILE_PIC = "NEW_PROFILE_PIC";
    public static String WATCH_VIDEO = "WATCH_VIDEO";
    public static String LISTEN_REPEAT = "LISTEN_REPEAT";
}
