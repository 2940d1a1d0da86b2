/*
 * A SmartRefreshLayout ClassicsFooter subclass that adds no behaviour. The one-argument
 * constructor passes null attributes, so the footer can be created in code as well as inflated.
 */
package com.dravator.xinhuasdk.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

/**
 * 应用默认的经典上拉加载 Footer
 */
public class XHClassicsFooter extends ClassicsFooter {

    public XHClassicsFooter(Context context) {
        this(context, null);
    }

    public XHClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
