/*
 * Builds a tab screen from an array of tab items supplied by a subclass. Each item's title labels
 * a tab, and its fragment class and arguments create the page behind that tab. The parent's title
 * bar is hidden, a pager adapter backed by the child fragment manager is attached, and the tab
 * strip is bound to the pager so tabs and pages move together.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.mvp.BasePresenter;

public abstract class BaseTabFragment extends BaseTitleFragment<BasePresenter<?, ?>> {
    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_viewpager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs first so the parent's title views exist before they are hidden.
        super.initViews(savedInstanceState);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tab_nav);
        viewPager = findViewById(R.id.base_viewPager);
        // getTabItems is read once per view creation and its length becomes the page count. The
        // child fragment manager ties the page fragments to this fragment's lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getTabItems());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0, true);
    }

    protected abstract TabItem[] getTabItems();

    public static class TabItem {
        private String title;
        private Class<?> fragmentClass;
        private Bundle args;

        public TabItem(String title, Class<?> fragmentClass, Bundle args) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        private TabItem[] items;
        private Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, TabItem[] items) {
            super(fm);
            this.items = items;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Fragment getItem(int position) {
            TabItem item = items[position];
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet;
            // a new instance of the item's class gets its Bundle as arguments.
            return Fragment.instantiate(getContext(), item.fragmentClass.getName(), item.args);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items[position].title;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                // Records the pager's current page for getCurrentFragment, which returns null
                // until the first call.
                currentFragment = (Fragment) object;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every current page as removed whenever notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
