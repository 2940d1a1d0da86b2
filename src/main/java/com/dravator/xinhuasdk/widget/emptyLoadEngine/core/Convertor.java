/*
 * Hook that edits a status view's root view in place, once per call.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.core;

import android.content.Context;
import android.view.View;

/**
 * 在状态视图显示前修改它（换图片、文字等）
 */
public interface Convertor {
    void order(Context context, View view);
}
