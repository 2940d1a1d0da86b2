/*
 * Gives visible fragments first claim on the back key. handleBackPress walks each visible fragment
 * from the top of the manager's list down, and recurses into its child manager before popping that
 * manager's back stack. It returns true when a pop happened, and false when the activity should
 * handle back itself.
 */
package com.dravator.xinhuasdk.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 返回键先交给可见的 Fragment：其子 Fragment 回退栈不为空时弹出一层，并视为已处理
 */
public class FragmentBackHandler {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Walks backwards so fragments added later, which are usually on top, are tried first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Hidden or detached fragments are skipped, so a back press never pops a stack the
            // user cannot see.
            if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
                continue;
            }
            FragmentManager childManager = fragment.getChildFragmentManager();
            // Deepest visible child stacks are popped before their parents, one level per back
            // press.
            if (handleBackPress(childManager)) {
                return true;
            }
            // The first visible fragment with a non-empty child stack takes the back press; later
            // fragments are not tried.
            if (childManager.getBackStackEntryCount() > 0) {
                childManager.popBackStack();
                return true;
            }
        }
        return false;
    }
}
