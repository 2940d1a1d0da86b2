/*
 * Starts an Intent in a way chosen by the shared MultiWindowState flags. When multi-window is off,
 * or the stored task id matches the given one, the Intent gets a new task. Otherwise it starts in
 * the caller's task, unless an existing NewsDetailActivity task is found, in which case that task
 * is closed instead.
 */
package net.dravator.xinhuaen.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.core.utils.MultiWindowState;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;

/**
 * Activity 导航页面工具
 */
public class ActivityNavigator {

    /**
     * A null context returns without starting anything; when flags are added, the intent is
     * changed in place.
     */
    public static void startIntentWithTask(Context context, Intent intent, long taskId) {
        if (context == null) return;

        if (MultiWindowState.enabled && MultiWindowState.taskId == taskId) {//允许打开新窗口
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (MultiWindowState.enabled == true) {
            // A NewsDetailActivity at the root of its own task launches into that task with no
            // extra flag.
            if (context instanceof NewsDetailActivity && ((NewsDetailActivity) context).isTaskRoot()) {
                context.startActivity(intent);
                return;
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = am.getAppTasks();
            // Scans only this app's tasks, and the first one whose base activity is
            // NewsDetailActivity ends the call.
            for (ActivityManager.AppTask appTask : appTaskList) {
                ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                Intent baseIntent = taskInfo.baseIntent;
                if (baseIntent.getComponent() != null) {
                    if (baseIntent.getComponent().getClassName().equals(NewsDetailActivity.class.getName())) {
                        // 关闭已存在的详情页任务，不再启动新页面
                        appTask.finishAndRemoveTask();
                        return;
                    }
                }
            }
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
