// Stand-in for ConvenientBanner 2.0 (com.bigkoo.convenientbanner), which no registry serves: the
// ViewPager that shows the banner's pages.
package com.bigkoo.convenientbanner.view;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

public class CBLoopViewPager extends ViewPager {
    public CBLoopViewPager(Context context) {
        super(context);
    }
}
