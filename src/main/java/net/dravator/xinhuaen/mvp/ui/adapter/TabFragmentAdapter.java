/*
 * Supplies exactly two pages to a ViewPager2. Position 0 is a vertical video list built from the
 * type, id and sort given at construction, and position 1 is a vertical video grid created without
 * arguments. The three values stay fixed for the adapter's life.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoGridFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.VerticalVideoListFragment2;

public class TabFragmentAdapter extends FragmentStateAdapter {
    private int type;
    private long id;
    private int sort;

    public TabFragmentAdapter(@NonNull FragmentActivity fragmentActivity, int type, long id, int sort) {

        super(fragmentActivity);
        this.type = type;
        this.id = id;
        this.sort = sort;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        // Only position 0 receives the constructor values; any other position gets a fresh grid
        // fragment.
        if(position == 0){
            fragment = VerticalVideoListFragment2.newInstance(type,id,sort);
        }else{
            fragment = VerticalVideoGridFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two, so createFragment is only asked for positions 0 and 1.
        return 2;
    }
}
