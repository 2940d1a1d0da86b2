/*
 * Turns millisecond timestamps, often passed as decimal strings, into calendar fields and display
 * strings, including short relative ages such as "Just now", "5m", "3h" and "2d". The string-input
 * methods parse with Long.parseLong; a NumberFormatException is printed and the value treated as
 * 0, which yields 0, month index 0 or the raw input. Calendar fields come from
 * Calendar.getInstance and so use the device time zone. Every call builds its own
 * SimpleDateFormat, so the methods share no state.
 */
package net.dravator.dao.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /**
     * Returns 1 to 31, or 0 for non-numeric, zero or negative input.
     */
    public static int getDayOfMonth(String date) {

        long million = 0L;
        try {
            million = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (million <= 0) {

            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(million));
            return calendar.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String formatDateMinute(long time) {

        // Formats in the device time zone; Locale.CHINA only fixes the locale, and this numeric
        // pattern has no locale-dependent words.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date date = new Date(time);
        return format.format(date);
    }

    /**
     * Expects Date.toString()-style text parsed with English names, e.g. "Tue Mar 05 10:00:00 GMT
     * 2024"; any parse or later failure is swallowed and "" is returned.
     */
    public static String formatRelativeTime(String GMTTime) {

        String target = "";
        try {
            SimpleDateFormat greenwichDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);

            Date before = greenwichDate.parse(GMTTime);
            Date nowdate = new Date();

            // A future time gives a negative difference and lands here as "Just now". Exactly 60 s
            // is still "Just now" and 90 s becomes "1m".
            if (nowdate.getTime() - before.getTime() <= 60 * 1000) {
                target = "Just now";
            } else if (nowdate.getTime() - before.getTime() > 60 * 1000 && nowdate.getTime() - before.getTime() < 60 * 60 * 1000) {
                target = ((nowdate.getTime() - before.getTime()) / (60 * 1000) + "m");
            } else if (nowdate.getTime() - before.getTime() >= 60 * 60 * 1000 && nowdate.getTime() - before.getTime() <= 24 * 60 * 60 * 1000) {
                target = ((nowdate.getTime() - before.getTime()) / (60 * 60 * 1000) + "h");
            } else if (nowdate.getTime() - before.getTime() > 24 * 60 * 60 * 1000 && nowdate.getTime() - before.getTime() <= 7 * 24 * 60 * 60 * 1000) {
                // Integer division truncates, so 47 hours gives "1d"; up to exactly 7 days gives
                // at most "7d".
                target = ((nowdate.getTime() - before.getTime()) / (24 * 60 * 60 * 1000) + "d");
            } else

            {
                // Pattern "d MMM" has no leading zero, so the day before the space is one or two
                // digits.
                SimpleDateFormat sdf = new SimpleDateFormat("d MMM", Locale.US);
                StringBuffer date = new StringBuffer();
                date.append(sdf.format(before));
                // The ordinal suffix goes before the first space, between day and month: "5 Mar"
                // becomes "5th Mar".
                int day = Integer.parseInt(date.substring(0, date.indexOf(" ")));
                // Only the listed days get "st", "nd" or "rd"; 11, 12 and 13 get "th", e.g. 22
                // gives "22nd Mar" and 12 gives "12th Mar".
                String suffix = (day == 1 || day == 21 || day == 31) ? "st" : (day == 2 || day == 22) ? "nd" : (day == 3 || day == 23) ? "rd" : "th";
                date.insert(date.indexOf(" "), suffix);
                target = date.toString();
            }
        } catch (Exception e) {

        }

        return target;

    }

    /**
     * Unparseable or non-positive input gets index 0 from getMonthIndex and so returns "Jan".
     */
    public static String getMonthAbbr(String date) {

        long million = 0L;
        try {
            million = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int month = getMonthIndex(million);
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    /**
     * Returns the 0-based Calendar.MONTH (0 to 11); non-positive input also returns 0, the same as
     * January.
     */
    public static int getMonthIndex(long date) {
        if (date <= 0) {

            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(date));
            return calendar.get(Calendar.MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Locale.CHINA fixes the locale only; the time zone is still the device default.
     */
    public static String getCurrentDateTimeChina() {
        String currentMill = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            currentMill = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentMill;
    }

    /**
     * Uses the default locale; saveReplyLastTime stores this text.
     */
    public static String getCurrentDateTime() {
        String currentMill = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentMill = sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentMill;
    }

    /**
     * Same pattern as getCurrentDateTime, applied to the given milliseconds.
     */
    public static String formatDateTime(long date) {

        String currentMill = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            currentMill = sdf.format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentMill;
    }

    /**
     * Returns the four-digit year, or 0 for non-numeric or non-positive input.
     */
    public static int getYear(String date) {
        long million = 0L;
        try {
            million = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (million <= 0) {

            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(million));
            int year = calendar.get(Calendar.YEAR);

            return year;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Non-numeric or non-positive input is returned unchanged.
     */
    public static String formatTimeAgo(String date) {


        long mills = 0L;
        try {
            mills = Long.parseLong(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }
        if (mills <= 0) {
            return date;
        }
        // A future timestamp gives a negative interval, which the first test turns into "Just
        // now".
        long intrval = System.currentTimeMillis() - mills;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Thresholds differ from formatRelativeTime: under 3 minutes is "Just now", so "1m" and
        // "2m" never appear; exactly 24 hours gives "1d" because the hour test is strict; anything
        // over 7 days becomes "yyyy-MM-dd". Example: 90 minutes ago gives "1h".
        return intrval < 3 * 60 * 1000 ? "Just now" : (intrval < 60 * 60 * 1000 ? intrval / (60 * 1000) + "m" : (intrval < 24 * 60 * 60 * 1000 ? intrval / (60 * 60 * 1000) + "h" : (intrval <= 7 * 24 * 60 * 60 * 1000 ? intrval / (24 * 60 * 60 * 1000) + "d" : dateFormat.format(new Date(mills)))));


    }


}
