/*
 * Provides device facts from a lazily created shared instance: the major Android release number
 * and the device model. Private helpers check the phone-state permission and call per-SIM
 * TelephonyManager methods by name through reflection.
 */
package net.dravator.xinhuaen.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;

/**
 * 获取设备信息的工具类
 */

public class DeviceInfoHelper {

    private static DeviceInfoHelper instance;
    private static final String TAG = "DeviceInfoUtils";

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it asks for the
     * permission with request code 10 and returns false, so the user's answer arrives later, not
     * in this call. The context is cast to Activity for the request.
     */
    private boolean hasPhonePermission(Context context) {
        try {

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        10);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        return false;
    }


    /**
     * Finds a public method named predictedMethodName that takes one int on the telephony object's
     * runtime class. It calls that method with slotID and returns the result's toString, or null
     * when the method returns null. A missing method or a failing call is thrown to the caller.
     */
    private String invokeTelephonyMethod(TelephonyManager telephony, String predictedMethodName, int slotID) throws Exception {
        String result = null;
        Class<?> telephonyClass;
        Class<?>[] parameter = new Class[1];
        Object[] parameterValue = new Object[1];

        telephonyClass = Class.forName(telephony.getClass().getName());
        parameter[0] = int.class;
        parameterValue[0] = slotID;
        Method getSimID;

        getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

        Object ob_phone;
        ob_phone = getSimID.invoke(telephony, parameterValue);

        if (ob_phone != null) {
            result = ob_phone.toString();

        }
        return result;
    }

    /**
     * 单例获得DeviceInfo对象
     *
     * @return 单例DeviceInfo对象
     */
    public static DeviceInfoHelper getInstance() {
        if (instance == null) {
            instance = new DeviceInfoHelper();
        }
        return instance;
    }

    /**
     * 获得Android版本号
     *
     * @return Android版本
     */
    public int getAndroidVersion() {
        // For RELEASE such as "8.1.0" the number before the first dot is returned. 0 is returned
        // for an empty or unparsable value.
        String release = android.os.Build.VERSION.RELEASE;
        int ret = 0;
        if (TextUtils.isEmpty(release)) {
            return ret;
        }
        try {
            int dot = release.indexOf('.');
            ret = Integer.parseInt(dot < 0 ? release : release.substring(0, dot));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获得设备型号
     *
     * @return 设备型号
     */
    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}
