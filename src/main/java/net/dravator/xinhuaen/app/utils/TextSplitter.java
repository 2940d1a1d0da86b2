/*
 * Splits text into pieces shorter than 1000 characters, cutting at the last space in each window
 * and dropping that space. When the window has no space, it cuts at exactly 1000 characters. split
 * hands a new list to splitRecursive, which appends pieces in order and recurses on the remainder.
 * Null or empty input gives an empty list.
 */
package net.dravator.xinhuaen.app.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TextSplitter {

    private static final int MAX_LENGTH = 1000;
    public static String IMAGE_URL_REGEX = "^((http://)|(https://).*\\.[a-z]{2,6}/)?.*_w(\\d+)_h(\\d+)(\\.[a-z|0-9|A-Z]{2,6})(\\?x-oss-process=image/.*crop,x_\\d+,y_\\d+,w_(\\d+),h_(\\d+).*)?";
    public static Pattern IMAGE_URL_PATTERN = Pattern.compile(IMAGE_URL_REGEX);

    public static List<String> split(String source) {
        List<String> result = new ArrayList<>();
        splitRecursive(result, source, 0);
        return result;
    }

    private static void splitRecursive(List<String> result, String source, int startPos) {
        if(result == null || TextUtils.isEmpty(source)) {
            return;
        }
        // Text of exactly 1000 characters goes to the cutting branch; without a space it comes out
        // whole, followed by an empty remainder that adds nothing.
        if(source.length() < MAX_LENGTH) {
            result.add(source);
        } else {
            // Example: for 2500 characters whose last space in the first 1000 is at index 980,
            // characters 0 to 979 become a piece and the 1519 characters after the space are split
            // next.
            int endPos = source.substring(startPos, MAX_LENGTH).lastIndexOf(" ");
            if (endPos < 0) {
                // 没有空格时按最大长度截断
                endPos = MAX_LENGTH;
                result.add(source.substring(startPos, endPos));
                splitRecursive(result, source.substring(endPos), 0);
                return;
            }
            result.add(source.substring(startPos, endPos));
            endPos++;
            if(endPos < source.length()) {
                splitRecursive(result, source.substring(endPos, source.length()), 0);
            }
        }
    }

}
