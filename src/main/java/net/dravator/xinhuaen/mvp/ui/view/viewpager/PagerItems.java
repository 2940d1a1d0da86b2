package net.dravator.xinhuaen.mvp.ui.view.viewpager;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pages of a pager, in tab order.
 */
public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {

    private final Context context;

    protected PagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
