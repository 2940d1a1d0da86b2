/*
 * Keeps one process-wide reference to an Activity in a static field, read and written through the
 * eagerly created singleton. Nothing clears it unless a caller passes null.
 */
package net.dravator.core.utils;

import android.app.Activity;

import annotations.ClientOwned;
import org.jetbrains.annotations.NotNull;

public final class ActivityHolder {
  @NotNull
  public static final ActivityHolder INSTANCE;
  @ClientOwned
  private static Activity currentActivity;

  private ActivityHolder() {
  }



  @ClientOwned
  public final Activity getCurrentActivity() {
    return currentActivity;
  }

  public final void setCurrentActivity(@ClientOwned Activity activity) {
    currentActivity = activity;
  }

  static {
    ActivityHolder holder = new ActivityHolder();
    INSTANCE = holder;
  }
}
