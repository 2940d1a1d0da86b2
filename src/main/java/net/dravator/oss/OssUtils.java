/*
 * Static holder with a private constructor and no members, so it is never instantiated.
 */
package net.dravator.oss;

public final class OssUtils {

    private OssUtils() {
    }
}
