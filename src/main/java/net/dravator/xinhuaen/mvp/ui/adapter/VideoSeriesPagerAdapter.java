/*
 * Supplies a fixed two-page pager: position 0 is a ColumnNewsFragment4 titled "Video", and
 * position 1 is a NewsListFragment2 titled "Series".
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.dravator.xinhuaen.mvp.ui.fragment.ColumnNewsFragment4;
import net.dravator.xinhuaen.mvp.ui.fragment.NewsListFragment2;

public class VideoSeriesPagerAdapter extends FragmentPagerAdapter {

    public VideoSeriesPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1, so any position other than 0 here means the series
        // page. FragmentPagerAdapter calls getItem only when it has no fragment for a position, so
        // each page is created once and then reused.
        if (position == 0) {
            return ColumnNewsFragment4.newInstance();
        }
        return NewsListFragment2.newInstance();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) return "Video";
        return "Series";
    }

    @Override
    public int getCount() {
        return 2;
    }
}
