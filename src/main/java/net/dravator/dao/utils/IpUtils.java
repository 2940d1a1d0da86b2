/*
 * Reports the device's IPv4 address and its network kind as strings. getIpAddress walks the
 * network interfaces and stops at the first usable IPv4 address, and getIp simply calls it.
 * getNetworkType asks the ConnectivityManager about the active network. Neither address method
 * uses its Context argument.
 */
package net.dravator.dao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own address and network kind, sent along with requests.
 */
public class IpUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback, "" when there is none.
     */
    public static String getIpAddress(Context context) {
        // A SocketException from the lookup, or a null interface enumeration when no interfaces
        // exist, ends in the "" fallback below.
        try {
            // Collections.list turns each Enumeration into a list; when several addresses qualify,
            // the interface order decides which one wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device that has only IPv6 gets "".
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    /**
     * "wifi", "mobile", "other", or "noNetwork" when nothing is connected.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "noNetwork";
        }
        // Only Wi-Fi and mobile get their own names; every other type, such as Ethernet or VPN,
        // maps to "other".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return "other";
        }
    }
}
