/*
 * Describes one pager page: the title and width kept by PagerItem, plus a fragment class name and
 * an argument Bundle. createFragment writes the page index into that Bundle under a private key
 * and builds the fragment from the class name. The created fragment can read its index back from
 * its arguments with getPosition or hasPosition. The of overloads default the width to 1 and, when
 * no Bundle is given, supply a new empty one.
 */
package net.dravator.xinhuaen.mvp.ui.view.viewpager.v4;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import net.dravator.xinhuaen.mvp.ui.view.viewpager.PagerItem;

/*
 * A pager item which stores all needed information
 * for building a {@link Fragment} for the corresponding position in a {@link ViewPager}
 *
 */
public class FragmentPagerItem extends PagerItem {
    private static final String TAG = "FragmentPagerItem";

    private static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final String className;

    /**
     * The same Bundle is written to on every createFragment call, so it must be non-null and its
     * position entry always holds the index of the last call.
     */
    private final Bundle args;

    protected FragmentPagerItem(final CharSequence title, final float width, final String className, final Bundle args) {
        super(title, width);
        this.className = className;
        this.args = args;
    }

    public static int getPosition(final Bundle bundle) {
        // Returns 0 both for a null bundle and for a bundle without the key, so use hasPosition to
        // tell a real first page from a missing index.
        return hasPosition(bundle) ? bundle.getInt(KEY_POSITION) : 0;
    }

    public static boolean hasPosition(final Bundle bundle) {
        return bundle != null && bundle.containsKey(KEY_POSITION);
    }

    public static FragmentPagerItem of(final CharSequence title, final float width, final Class<? extends Fragment> clazz) {
        return of(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem of(final CharSequence title, final float width, final Class<? extends Fragment> clazz, final Bundle args) {
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    public static FragmentPagerItem of(final CharSequence title, final Class<? extends Fragment> clazz) {
        return of(title, 1.f, clazz);
    }

    public static FragmentPagerItem of(final CharSequence title, final Class<? extends Fragment> clazz, final Bundle args) {
        return of(title, 1.f, clazz, args);
    }

    static void putPosition(final Bundle bundle, final int position) {
        bundle.putInt(KEY_POSITION, position);
    }

    public Fragment createFragment(final Context context, final int position) {
        putPosition(args, position);
        // The fragment is built by reflection from the class name, so that class needs a public
        // no-argument constructor.
        return Fragment.instantiate(context, className, args);
    }
}
