/*
 * Wraps the RemoteAction constructor in one static method that passes icon, title, content
 * description and pending intent straight through and returns a new action per call.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class RemoteActionFactory {
    public static RemoteAction create(Icon icon, CharSequence title, CharSequence contentDescription, PendingIntent pendingIntent) {
        return new RemoteAction(icon, title, contentDescription, pendingIntent);
    }
}
