/*
 * A list of FragmentPagerItem built on PagerItems. Creator makes an empty instance for a context
 * and returns it through getPagerItems.
 */
package net.dravator.xinhuaen.mvp.ui.view.viewpager.v4;

import android.content.Context;

/*
 * A convenient class for build a list of {@link FragmentPagerItem}
 */
public class FragmentPagerItems extends net.dravator.xinhuaen.mvp.ui.view.viewpager.PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(final Context context) {
        super(context);
    }

    public static Creator with(final Context context) {
        return new Creator(context);
    }

    public static class Creator {

        private final FragmentPagerItems pagerItems;

        public Creator(final Context context) {
            pagerItems = new FragmentPagerItems(context);
        }

        public FragmentPagerItems getPagerItems() {
            return pagerItems;
        }

    }
}
