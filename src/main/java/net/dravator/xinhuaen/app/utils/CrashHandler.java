/*
 * Installs itself as the process-wide handler for uncaught exceptions and keeps the handler that
 * was set before it. On a crash it reports a shutdown through AliLogReporter and fills a map with
 * the app version and readable Build fields. It writes that map and the stack trace chain to a
 * timestamped file on external storage, then waits three seconds and kills the process. init must
 * run first, since it stores the Context that collectDeviceInfo reads; the map persists, so a
 * repeated key overwrites its earlier value.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.dravator.dao.utils.alilog.AliLogReporter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CrashHandler instance = new CrashHandler(); // CrashHandler实例
    private Context context; // 程序的Context对象
    private Map<String, String> deviceInfo = new HashMap<String, String>(); // 用来存储设备信息
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); // 用于格式化日期,作为日志文件名的一部分

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler() {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误报告.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // Only a null throwable is left unhandled; every other one is reported, logged and counted
        // as handled.
        if (ex == null) {
            return false;
        }
        AliLogReporter.logShutdown("shutdown");
        collectDeviceInfo(context); // 收集设备信息
        saveCrashLog(ex); // 保存错误报告文件

        return true;
    }

    private String saveCrashLog(Throwable ex) {
        // Device entries are written first, as key=value lines in the map's iteration order,
        // followed by the stack traces.
        StringBuffer sb = new StringBuffer();
        String fileName = null;
        // 获取设备信息
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        // 获取exception的stackTrace
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) { // 循环获取cause的stackTrace
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String stackTrace = writer.toString();
        sb.append(stackTrace);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Using both the formatted time and the millisecond value keeps two crashes in the
            // same second from sharing a name.
            fileName = "crash-" + time + "-" + timestamp +".log";
            // SD卡存在,保存在SD卡根目录的xhs-crash文件夹中
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/xhs-crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            // The name is returned even when storage is not mounted and nothing was written; a
            // failed write returns null instead.
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing package leaves out the version entries, and a null versionName is
                // stored as the text null.
                String versionName = pi.versionName == null ? "null": pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Each declared field of Build is read by reflection; a field that cannot be read, or
        // whose value is null, is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     */
    public void init(Context ctx) {
        context = ctx;
        // The previous handler is saved before it is replaced, so it can still receive crashes
        // that handleException declines.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Falls back to the saved handler only when handleException returns false and a handler
        // existed; otherwise the process is ended here.
        if (!handleException(ex) && defaultHandler != null) {
            /*
             * 如果用户没有处理则让系统默认的异常处理器来处理
             */
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second sleep runs before the kill; an interrupt cuts it short and the
                // kill still follows.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            /*
             * 退出程序
             */
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

}
