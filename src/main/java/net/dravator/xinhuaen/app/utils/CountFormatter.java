/*
 * Shortens a numeric count string into a k form for display.
 */
package net.dravator.xinhuaen.app.utils;

import java.text.DecimalFormat;

public class CountFormatter {

    CountFormatter() {
    }

    /**
     * Under 1000 the number is shown as is. From 1000, 1500 gives 1.5k with one rounded decimal.
     * From 10000 the decimal is cut, not rounded, so 12345 gives 12.3k. Text that does not parse,
     * null included, is returned unchanged.
     */
    public static String formatCount(String count) {
        try {
            String result;
            int cnt = Integer.parseInt(count);
            StringBuffer strBuffer = new StringBuffer();
            if (cnt < 1000) {
                result = String.valueOf(cnt);
            } else if (cnt < 10000) {
                DecimalFormat df = new DecimalFormat("#.0");
                result = strBuffer.append(df.format((float) cnt / 1000)).append("k").toString();
            } else {
                String r = String.valueOf((float) cnt / 1000);

                result = strBuffer.append(r.substring(0, r.indexOf(".") + 2)).append("k").toString();
            }
            return result;
        } catch (Exception e) {
            return count;
        }
    }
}
