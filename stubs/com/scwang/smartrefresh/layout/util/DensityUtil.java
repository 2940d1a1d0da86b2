// Stand-in for SmartRefreshLayout 1.x's DensityUtil (com.scwang.smartrefresh), which no registry
// serves: dp to pixels, as the served 2.x SmartUtil does it.
package com.scwang.smartrefresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class DensityUtil {
    public static int dp2px(float dpValue) {
        return SmartUtil.dp2px(dpValue);
    }
}
