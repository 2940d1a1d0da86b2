/*
 * Feeds a view pager one ranking-list fragment per title, with the title as the tab text.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.dravator.xinhuaen.mvp.ui.fragment.RankListFragment;

public class TopicsPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;

    public TopicsPagerAdapter(@NonNull FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles != null ? titles.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        String s = titles.get(position);
        // Maps the tab label to a list type: "Topics" gives "topic", "Specials" gives "theme", and
        // any other title gives an empty string. A null list needs no check here because getCount
        // then returns 0.
        return RankListFragment.newInstance(TextUtils.equals("Topics", s) ? "topic" : TextUtils.equals("Specials", s) ? "theme" : "");
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : "";
    }

}
