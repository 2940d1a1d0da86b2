/*
 * Reports whether a Context's window theme is translucent or floating by calling a hidden
 * framework method through reflection.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Method;

public class WindowTranslucencyChecker {
    //判断当前窗口主题是否为透明或浮动
    public static boolean isWindowTranslucent(Context context){
        boolean result = false;
        TypedArray typedArray = null;
        // The theme's Window attributes are read into a TypedArray, which is recycled in finally
        // whether or not the call works.
        try {
//          通过反射调用ActivityInfo的隐藏静态方法isTranslucentOrFloating获取判断结果
            Object [] params = new Object[]{typedArray = context.obtainStyledAttributes(
                    (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null))};
            Class[] _types = new Class[]{TypedArray.class};
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", _types);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, params);
            method.setAccessible(false);
        } catch (Exception e) {
            // Any reflection failure is printed, and the result stays false.
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return  result;
    }
}
