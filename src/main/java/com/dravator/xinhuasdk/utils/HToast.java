/*
 * Shows toasts built from one layout: a rounded background in a given color, text parsed as HTML,
 * an optional icon on a chosen side and an optional app-wide typeface. init or initWithFont must
 * run first, because the show paths read the static context and the default color and radius they
 * set. showCustom creates a new Toast per call and cancels the previous one. showQueued reuses one
 * shared Toast and, when notifications are off, first tries to reroute the toast service.
 * showSystemShort bypasses both and uses a plain system toast.
 */
package com.dravator.xinhuasdk.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.dravator.xinhuasdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * <br> ClassName:   HToast
 * <br> Description: Toast工具类
 */
public class HToast {

    /**
     * This is the application context from init; the resource-id overloads dereference it
     * directly, so they throw NullPointerException if called before init.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * This is the shared toast reused by showQueued; showSystemToast reads its class loader, which
     * is why showQueued creates it before showWithFallback runs.
     */
    private static Toast toast;
    /**
     * Holds the latest toast from showCustom, kept only so the next showCustom call can cancel it
     * first.
     */
    private static Toast customToast;
    /**
     * Default radius and color used by every overload that takes no style arguments; the radius is
     * converted with ScreenUtils2.dp2px when the view is built.
     */
    private static int cornerRadius;
    private static int backgroundColor;
    /**
     * Optional font set by initWithFont; when null, the layout's own font is kept.
     */
    private static Typeface typeface;

    public static void showLong(@StringRes int resId) {
        showLong(context.getText(resId));
    }

    /**
     * Uses the defaults from init; the long variants differ from the short ones only in duration.
     */
    public static void showLong(CharSequence text) {
        showLongStyled(text, backgroundColor, cornerRadius);
    }

    public static void showLongStyled(CharSequence text, int backgroundColor, int cornerRadius) {
        // A gravity of 0 selects the default bottom placement in showCustom, and an icon id of 0
        // means no icon is drawn.
        showStyled(0, text, Toast.LENGTH_LONG, 0, backgroundColor, cornerRadius, Gravity.START);
    }

    /**
     * Uses the plain system toast, with neither the custom layout, the defaults nor the
     * notification fallback.
     */
    public static void showSystemShort(@StringRes int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showSystemShort(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        showShort(resId);
    }

    public static void show(CharSequence text) {
        showShort(text);
    }

    public static void showShort(@StringRes int resId) {
        showShort(context.getText(resId));
    }

    public static void showShort(CharSequence text) {
        showShortStyled(text, backgroundColor, cornerRadius);
    }

    public static void showShortStyled(CharSequence text, int backgroundColor, int cornerRadius) {
        showStyled(0, text, Toast.LENGTH_SHORT, 0, backgroundColor, cornerRadius, Gravity.START);
    }

    /**
     * Routes only to showCustom, so toasts shown from here never pass through the notification
     * fallback.
     */
    private static void showStyled(int iconResId, CharSequence text, int duration, int gravity, int backgroundColor, int cornerRadius, int iconGravity) {
        showCustom(iconResId, text, duration, gravity, backgroundColor, cornerRadius, iconGravity);
    }

    /**
     * Before Android P, replaces Toast's static sService with a proxy that forwards every call to
     * the real service. For enqueueToast and enqueueToastEx it first replaces the first argument
     * with "android". From P onward it does nothing.
     */
    @Keep
    private static void showSystemToast() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                // The patch runs once: the real service is cached in systemService, and later
                // calls find it set and skip the patch.
                if (systemService == null) {
                    Method declaredMethod = Toast.class.getDeclaredMethod("getService");
                    declaredMethod.setAccessible(true);
                    systemService = declaredMethod.invoke(null);
                    Class<?>[] classes = {Class.forName("android.app.INotificationManager")};
                    Object o = java.lang.reflect.Proxy.newProxyInstance(toast.getClass().getClassLoader(), classes, new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if ("enqueueToast".equals(method.getName()) ||
                                    "enqueueToastEx".equals(method.getName())) {
                                // The first argument is the package name the notification service
                                // receives; every other method and argument passes through
                                // unchanged.
                                args[0] = "android";
                            }
                            return method.invoke(systemService, args);
                        }
                    });
                    Field field = Toast.class.getDeclaredField("sService");
                    field.setAccessible(true);
                    field.set(null, o);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the real notification service captured when the patch is installed; it is also the
     * forwarding target of the proxy.
     */
    private static Object systemService;

    /**
     * The patch is installed only when notifications are disabled, but because it sets a static
     * field it stays in effect for later toasts in the process.
     */
    private static void showWithFallback() {
        //判断通知是否打开
        if (!notificationsEnabled(context)) {
            showSystemToast();
        }
        toast.show();
    }

    @NonNull
    private static View createToastView(int iconResId, CharSequence text, int backgroundColor, int cornerRadius, int iconGravity) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        LinearLayout toastContainer = parentView.findViewById(R.id.ll_toast_container);
        TextView tvToastText = parentView.findViewById(R.id.tv_toast_text);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        //圆角
        gradientDrawable.setCornerRadius(ScreenUtils2.dp2px(context, cornerRadius));
        toastContainer.setBackground(gradientDrawable);

        // An icon id of 0 skips the icon entirely; if the drawable lookup returns null, null is
        // passed, which leaves that side empty.
        if (iconResId != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconResId);
            if (icon != null) {
                // setCompoundDrawables needs explicit bounds, so they are set to the icon's
                // minimum size.
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            }

            // Gravity.LEFT and Gravity.RIGHT differ from START and END, so they fall to the
            // default case and put the icon at the start.
            switch (iconGravity) {
                case Gravity.TOP:
                    tvToastText.setCompoundDrawables(null, icon, null, null);
                    break;
                case Gravity.BOTTOM:
                    tvToastText.setCompoundDrawables(null, null, null, icon);
                    break;
                case Gravity.END:
                    tvToastText.setCompoundDrawables(null, null, icon, null);
                    break;
                case Gravity.START:
                default:
                    tvToastText.setCompoundDrawables(icon, null, null, null);
                    break;
            }
        }
        // The text is flattened to a String and parsed as HTML, so spans in a CharSequence are
        // lost and characters such as < are read as markup.
        tvToastText.setText(Html.fromHtml(text.toString()));
        if (typeface != null) {
            tvToastText.setTypeface(typeface);
        }
        return parentView;
    }

    /**
     * Must run before any show call; it sets the radius default to 25 and takes the background
     * color from a resource.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        cornerRadius = 25;
        backgroundColor = ContextCompat.getColor(application, R.color.black_alpha_160);
    }


    /**
     * 使用自定义字体来引入toast库
     */
    public static void initWithFont(Application application, Typeface typeface) {
        // Sets the same defaults as init, plus a typeface applied to every later custom toast.
        context = application.getApplicationContext();
        cornerRadius = 25;
        backgroundColor = ContextCompat.getColor(application, R.color.black_alpha_160);
        HToast.typeface = typeface;
    }

    private static boolean notificationsEnabled(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }

    private static void showCustom(int iconResId, CharSequence text, int duration, int gravity, int backgroundColor, int cornerRadius, int iconGravity) {
        Toast toast = new Toast(context);
        toast.setView(createToastView(iconResId, text, backgroundColor, cornerRadius, iconGravity));
        toast.setDuration(duration);
        // A gravity of 0 places the toast at the bottom with a vertical offset of 200; any other
        // value is used with zero offsets.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, 200);
        }
        // 取消前一个toast
        if (HToast.customToast != null) {
            HToast.customToast.cancel();
        }
        HToast.customToast = toast;
        toast.show();
    }

    private static void showQueued(int iconResId, CharSequence text, int duration, int gravity, int backgroundColor,
                                   int cornerRadius, int iconGravity) {

        // The shared toast is created once and then reused, with its view, duration and gravity
        // replaced on every call.
        if (toast == null) {
            toast = new Toast(context);
        }
        toast.setView(createToastView(iconResId, text, backgroundColor, cornerRadius, iconGravity));
        toast.setDuration(duration);
        if (gravity != 0) {

            toast.setGravity(gravity, 0, 0);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, 200);
        }
        // The shared toast is shown through the fallback, which may patch the toast service first.
        showWithFallback();
    }

    public static void showIconShort(@StringRes int resId) {
        showIconShort(context.getText(resId));
    }

    public static void showIconShort(CharSequence text) {
        // Despite the name, no icon is shown: this behaves exactly like showShort.
        showShort(text);
    }

    public static void showPlain(@StringRes int resId) {
        showPlain(context.getText(resId));
    }

    public static void showPlain(CharSequence text) {
        showPlainAt(text, Toast.LENGTH_SHORT);
    }

    public static void showPlainAt(CharSequence text, int duration) {
        showPlainStyled(text, duration, backgroundColor, cornerRadius);
    }

    public static void showPlainStyled(CharSequence text, int duration, int backgroundColor,
                                       int cornerRadius) {
        // Gravity.START is passed as the icon side and 0 as the toast gravity; since the icon id
        // is 0, no icon is drawn.
        showPositionedStyled(0, Gravity.START, text, duration, 0, backgroundColor, cornerRadius);
    }

    public static void showPositioned(@DrawableRes int iconResId, int iconGravity, CharSequence text,
                                      int duration) {
        showPositioned(iconResId, iconGravity, text, duration, 0);
    }

    public static void showPositioned(@DrawableRes int iconResId, int iconGravity, CharSequence text,
                                      int duration, int gravity) {
        showPositionedStyled(iconResId, iconGravity, text, duration, gravity, backgroundColor, cornerRadius);
    }

    public static void showPositionedStyled(@DrawableRes int iconResId, int iconGravity, CharSequence text,
                                            int duration, int gravity, int backgroundColor, int cornerRadius) {
        showQueued(iconResId, text, duration, gravity, backgroundColor, cornerRadius, iconGravity);
    }

    public static void showWithGravity(int gravity, @StringRes int resId) {
        showWithGravity(gravity, context.getText(resId));
    }

    public static void showWithGravity(int gravity, CharSequence text) {
        showGravityStyled(gravity, text, backgroundColor, cornerRadius);
    }

    public static void showGravityStyled(int gravity, CharSequence text, int backgroundColor, int cornerRadius) {
        // Here gravity places the toast itself and is passed on to setGravity with zero offsets.
        showStyled(0, text, Toast.LENGTH_SHORT, gravity, backgroundColor, cornerRadius, Gravity.START);
    }


    public static void showIcon(@DrawableRes int iconResId, @StringRes int resId) {
        showIcon(iconResId, context.getText(resId));
    }

    public static void showIcon(@DrawableRes int iconResId, CharSequence text) {
        showIconStyled(iconResId, text, backgroundColor, cornerRadius);
    }

    public static void showIconStyled(int iconResId, CharSequence text, int backgroundColor, int cornerRadius) {
        // Gravity.START here sets the icon side, not the toast's position.
        showIconGravityStyled(iconResId, Gravity.START, text, backgroundColor, cornerRadius);
    }

    public static void showIconGravity(@DrawableRes int iconResId, int gravity, @StringRes int resId) {
        showIconGravity(iconResId, gravity, context.getText(resId));
    }

    public static void showIconGravity(@DrawableRes int iconResId, int gravity, CharSequence text) {
        showIconGravityStyled(iconResId, gravity, text, backgroundColor, cornerRadius);
    }

    /**
     * In this chain, gravity sets the icon side; the toast position is always the bottom default
     * because 0 is passed.
     */
    public static void showIconGravityStyled(@DrawableRes int iconResId, int gravity, CharSequence text,
                                             int backgroundColor, int cornerRadius) {
        showStyled(iconResId, text, Toast.LENGTH_SHORT, 0, backgroundColor, cornerRadius, gravity);
    }


    /**
     * Goes through showQueued and the shared toast, unlike showIcon, which builds a new toast on
     * each call.
     */
    public static void showLeftIcon(@DrawableRes int iconResId, CharSequence text) {
        showPositioned(iconResId, Gravity.START, text, Toast.LENGTH_SHORT);
    }


}
