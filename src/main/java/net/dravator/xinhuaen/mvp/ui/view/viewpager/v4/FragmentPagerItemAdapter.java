/*
 * Supplies pages from a FragmentPagerItems list to a ViewPager, keeping only the current fragment
 * resumed. When a page leaves, destroyItem hides its fragment instead of removing it, and
 * instantiateItem shows it again when the page returns. getItemPosition returns POSITION_NONE, so
 * every notifyDataSetChanged makes the pager ask again for each page. A ColumnNewsResult set
 * beforehand is passed to the first page if that page is a ColumnNewsFragment.
 */
package net.dravator.xinhuaen.mvp.ui.view.viewpager.v4;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.dravator.dao.model.entity.response.ColumnNewsResult;
import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment;

/*
 * A {@link FragmentPagerAdapter} for show a list of fragments into a {@link ViewPager}.
 *
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    private final FragmentPagerItems pagerItems;
    private Context context;
    /**
     * Only read in getItem for page 0, so set it before that fragment is first created.
     */
    private ColumnNewsResult newsResult;

    public FragmentPagerItemAdapter(Context context, final FragmentManager fm, final FragmentPagerItems pagerItems) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentManager = fm;
        this.pagerItems = pagerItems;
        this.context = context;
    }

    protected FragmentPagerItem getPagerItem(final int position) {
        return pagerItems.get(position);
    }

    public void setNewsResult(ColumnNewsResult newsResult) {
        this.newsResult = newsResult;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Hiding keeps the fragment attached to the manager, so instantiateItem can show it again.
        // commitAllowingStateLoss lets this commit run even after the host's state has been saved.
        fragmentManager.beginTransaction().hide((Fragment) object).commitAllowingStateLoss();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown while the superclass commits its pending transaction
            // is caught and ignored.
            super.finishUpdate(container);
        } catch (final NullPointerException nullPointerException) {
        }
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Fragment getItem(final int position) {

        // Indexes past the end fall back to the first page. With 3 items, a request for page 5
        // builds page 0, and the fragment gets 0 as its stored position.
        int postition = position >= pagerItems.size() ? 0 : position;
        final Fragment fragment = getPagerItem(postition).createFragment(context, postition);
        // Example: page 0 built as a ColumnNewsFragment while newsResult is set gets that result.
        // Any other page, or a different fragment type, is left as created.
        if (fragment instanceof ColumnNewsFragment && newsResult != null && postition == 0) {
            ((ColumnNewsFragment) fragment).setColumnNewsResult(newsResult);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Unlike getItem, this does no clamping, so position must be within getCount.
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(final int position) {
        return getPagerItem(position).getWidth();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass reuses a fragment already in the manager or calls getItem. Showing it
        // undoes the hide that destroyItem applied earlier.
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
