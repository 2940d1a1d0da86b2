/*
 * Supplies the two tabs of a reporter page. Position 0 builds the portfolio fragment for the
 * reporter id. Any other position builds the Q&A fragment, which also receives askId.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterAskFragment;
import net.dravator.xinhuaen.mvp.ui.fragment.ReporterNewsFragment;

public class ReporterPagerAdapter extends FragmentPagerAdapter {

    private long userId;
    private String askId;
    /**
     * Used only to look up the tab titles from string resources.
     */
    private Context context;

    public ReporterPagerAdapter(Context ctx, @NonNull FragmentManager fm, long userId, String askId) {
        super(fm);
        this.context = ctx;
        this.userId = userId;
        this.askId = askId;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ReporterNewsFragment.newInstance(userId);
        } else {
            return ReporterAskFragment.newInstance(userId, askId);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(R.string.report_portfolio);
        } else {
            return context.getString(R.string.ask_answer);
        }
    }

    @Override
    public int getCount() {
        // The count is fixed at two, matching the two branches in getItem and getPageTitle.
        return 2;
    }
}
