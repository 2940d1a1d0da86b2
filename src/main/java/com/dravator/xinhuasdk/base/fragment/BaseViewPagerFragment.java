/*
 * Builds a tab screen on top of the titled base fragment: the title bar and divider are hidden,
 * and a ViewPager fed by the subclass's TabInfo array is linked to a tab strip. Each TabInfo
 * carries a tab label, a fragment class and that fragment's argument bundle. The adapter creates a
 * page's fragment from its class name when the pager asks for it, and it records whichever
 * fragment the pager makes primary.
 */
package com.dravator.xinhuasdk.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravator.xinhuasdk.databinding.FragmentBaseViewpagerBinding;
import com.dravator.xinhuasdk.mvp.BasePresenter;

/**
 * 带有viewPager的fragment
 */
public abstract class BaseViewPagerFragment extends BaseTitleFragment2<FragmentBaseViewpagerBinding, BasePresenter<?, ?>> {


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar.setVisibility(View.GONE);
        titleDivider.setVisibility(View.GONE);
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getTabInfos());
        binding.baseViewPager.setAdapter(pagerAdapter);
        // The tab strip takes its labels from the adapter's getPageTitle, so tab order follows the
        // TabInfo array order.
        binding.tabNav.setupWithViewPager(binding.baseViewPager);
        binding.baseViewPager.setCurrentItem(0, true);
    }

    protected abstract TabInfo[] getTabInfos();

    /**
     * Plain holder; the adapter reads these private fields directly because both classes are
     * nested in the same outer class.
     */
    public static class TabInfo {
        private String title;
        private Class<?> fragmentClass;
        private Bundle arguments;

        public TabInfo(String title, Class<?> fragmentClass, Bundle arguments) {
            this.title = title;
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        private TabInfo[] tabs;

        private Fragment currentFragment;

        public TabPagerAdapter(FragmentManager fm, TabInfo[] tabs) {
            super(fm);
            this.tabs = tabs;
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * Fragment.instantiate creates the fragment by reflection from its class name and attaches
         * the arguments, so each class needs a public no-argument constructor;
         * FragmentPagerAdapter calls this only when it has no fragment for the position yet.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = tabs[position];
            return Fragment.instantiate(getContext(),
                    tabInfo.fragmentClass.getName(), tabInfo.arguments);
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed whenever
         * notifyDataSetChanged is called, so pages are looked up again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position].title;
        }

        /**
         * currentFragment stays null until the pager first sets a primary item, so
         * getCurrentFragment can return null early on.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                currentFragment = (Fragment) object;
            }
        }
    }
}
