/*
 * Turns colour strings, resource names and resource ids into Android values: ints, drawables,
 * resource ids and android.resource URIs. Name lookups go through Resources.getIdentifier, scoped
 * to the context's own package, and yield 0 when nothing matches. Colour parsing falls back to
 * white instead of throwing, so the gradient builders accept bad input. The URI builders join the
 * package name and a numeric id, and getStartVideoUrl gets its id from getRawResId.
 */
package net.dravator.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class ResourceHelper {
    public static final String DRAWABLE_TYPE = "drawable";
    public static final String MIPMAP_TYPE = "mipmap";

    public static final String RAW_TYPE = "raw";

    /**
     * Null or empty gives white; "ff0000" gets a "#" prefix; a string like "ff#00" contains "#"
     * but still fails to parse, so it also gives white.
     */
    public static int parseColor(String colorStr) {
        int roundColor = 0;
        if (TextUtils.isEmpty(colorStr)) {
            roundColor = Color.parseColor("#ffffff");
        } else {
            try {
                if (!colorStr.contains("#")) {
                    roundColor = Color.parseColor("#" + colorStr);
                } else {
                    roundColor = Color.parseColor(colorStr);
                }
            } catch (Exception e) {
                roundColor = Color.parseColor("#ffffff");
            }
        }

        return roundColor;
    }

    public static Drawable getDrawableById(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static Drawable getDrawableByName(Context context, String name) {
        Drawable drawable = null;
        try {
            // An unknown name gives id 0, and ContextCompat then throws
            // Resources.NotFoundException, which the catch turns into a null return.
            drawable = ContextCompat.getDrawable(context, getDrawableResId(context, name));
        } catch (Exception e) {
        }

        return drawable;
    }

    public static int getDrawableResId(Context context, String name) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(name, DRAWABLE_TYPE, context.getPackageName());
        } catch (Exception e) {
        }

        return resId;
    }


    public static GradientDrawable createStrokedRoundDrawable(int strokeWidth, int strokeColor, int colorFill, int roundSize) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        gradientDrawable.setColor(colorFill);
        // GradientDrawable takes eight values as x/y radius pairs for the four corners, so every
        // corner gets the same circular radius.
        gradientDrawable.setCornerRadii(new float[]{roundSize, roundSize, roundSize, roundSize, roundSize,
                roundSize, roundSize, roundSize});

        return gradientDrawable;
    }

    public static GradientDrawable createGradientDrawable(GradientDrawable.Orientation orientation, int startColor, int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});

        return gradientDrawable;
    }

    public static GradientDrawable createGradientDrawableFromColors(GradientDrawable.Orientation orientation, String startColor, String endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[]{parseColor(startColor),
                parseColor(endColor)});

        return gradientDrawable;
    }

    public static int getLauncherIconResId(Context context) {
        return getMipmapResId(context, "ic_launcher");
    }

    public static int getSquareIconResId(Context context) {
        return getMipmapResId(context, "icon_square");
    }

    public static int getMipmapResId(Context context, String name) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(name, MIPMAP_TYPE, context.getPackageName());
        } catch (Exception e) {
        }

        return resId;
    }

    public static int getRawResId(Context context, String name) {
        int resId = 0;
        try {
            resId = context.getResources().getIdentifier(name, RAW_TYPE, context.getPackageName());
        } catch (Exception e) {
        }

        return resId;
    }

    public static String getStartVideoUrl(Context context) {
        // When no raw resource named start_video exists, the id is 0 and the URL ends in "/0".
        return "android.resource://" + context.getPackageName() + "/" + getRawResId(context, "start_video");
    }

    public static boolean isLightColor(int color) {
        // The weights sum to 1, so this is 1 minus luminance over 255. White gives 0 and is light.
        // Grey 128 gives about 0.498 and is light, while grey 127 gives about 0.502 and is not.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5;
    }

    /**
     * 获取资源文件Uri
     */
    public static Uri getResourceUri(Context context, int resId) {
        // Same URI form as getStartVideoUrl, but the caller supplies the id, with no check that it
        // exists.
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
    }
}
