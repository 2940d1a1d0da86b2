/*
 * Works out the app's distribution channel and answers channel questions, and also holds a
 * click-throttle clock and a fixed encoded string. The channel name comes from the manifest
 * meta-data key UMENG_CHANNEL, read again on every call. getChannelCode maps that name to a number
 * through ChannelUtils. A file on the system partition can override that number. The is-channel
 * checks compare the name against fixed lowercase strings.
 */
package net.dravator.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dravator.xinhuasdk.utils.ScreenUtils2;

import java.io.File;
import java.io.FileInputStream;

public class ChannelUtils2 {
    /**
     * Written only by isFastClick. It starts at 0, so the first call sees a huge gap and returns
     * false.
     */
    private static long lastClickTime;

    /**
     * True when the last call was 500 ms ago or less. Its own clock, apart from ClickThrottle's, which the
     * base activity's onClick has just set for the same tap.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime <= 500;
        lastClickTime = now;
        return fast;
    }

    public static String getUmengChannel(Context context){
       return ScreenUtils2.getMetaData(context, "UMENG_CHANNEL");
    }

    public static int getChannelCode(Context context) {
        String umengChannel = getUmengChannel(context);
        // The fallback used whenever the override file is absent, unreadable or not a number.
        String defaultChannel = String.valueOf(ChannelUtils.getChannelCode(umengChannel));
        String channel = defaultChannel;
        try {
            StringBuilder ret = new StringBuilder("");
            final File rootFile = Environment.getRootDirectory();
            // The override sits under the system root (usually /system), so it takes effect only
            // where that image ships the file.
            File channelFile = new File(rootFile.getAbsolutePath() + "/etc/xy_channel.txt");
            if (channelFile.exists()) {
                FileInputStream is = new FileInputStream(channelFile);

                byte[] buffer = new byte[1024];
                int len = is.read(buffer);
                while (len > 0) {
                    ret.append(new String(buffer, 0, len));
                    len = is.read(buffer);
                }
                is.close();
                // Only "\n" is stripped: "7\n" becomes "7", but "7\r\n" keeps its "\r" and fails
                // to parse below.
                channel = ret.toString().replace("\n", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            channel = defaultChannel;
        }
        try {
            // An empty file leaves channel as "". That throws NumberFormatException, and the
            // mapped default is returned instead.
            return Integer.valueOf(channel);
        } catch (Exception e) {
            return Integer.valueOf(defaultChannel);
        }
    }

    public static String getFixedValue() {
        return "RHhWYjRhQTZjRmJaNlVQbzJ3cW86MTpjaQ";
    }

    /**
     * The key the X sign-in sends as its client id, in the encoded form it is kept in.
     */
    public static String getEncodedKey() {
        return getFixedValue();
    }


    public static Boolean isGoogleChannel() {
        // With no meta-data the name is null, and TextUtils.equals against the non-null literal
        // gives false.
        return TextUtils.equals("google", getUmengChannel(AppContext.getApplication()));
    }

    public static Boolean isHonorOverseas() {
        return TextUtils.equals("honoroversea", getUmengChannel(AppContext.getApplication()));
    }

    public static boolean isOverseasChannel(){
        // "google" is not one of the three names counted here.
        return isTecno()||isMiOverseas()||isHonorOverseas();
    }


    public static Boolean isMiOverseas() {
        return TextUtils.equals("mioversea", getUmengChannel(AppContext.getApplication()));
    }

    public static Boolean alwaysTrue() {
        return true;
    }

    public static Boolean isTecno() {
        return TextUtils.equals("tecno", getUmengChannel(AppContext.getApplication()));
    }
}
