package net.dravator.xinhuaen.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * The list refresh layout. It hands the recommend ("mix") mode and the count of new stories to its
 * {@link ListRefreshHeader}, which shows the count for a moment after the refresh.
 */
public class MySmartRefreshLayout extends SmartRefreshLayout {

    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMix(boolean mix) {
        RefreshHeader header = getRefreshHeader();
        if (header instanceof ListRefreshHeader) {
            ((ListRefreshHeader) header).setMix(mix);
        }
    }

    public void setTips(String newsCount) {
        RefreshHeader header = getRefreshHeader();
        if (header instanceof ListRefreshHeader) {
            ((ListRefreshHeader) header).showNewsCount(newsCount);
            ((ListRefreshHeader) header).hideNewsCountDelayed();
        }
    }
}
