/*
 * Feeds a view pager one saved-news page per bookmark, titled with the bookmark's name. The list
 * is held by reference and can be swapped through setBookmarks. Because every page reports
 * POSITION_NONE, the pager treats all pages as changed on the next data-set change notification.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.mvp.ui.fragment.SavedNewsFragment;

public class BookmarkPagerAdapter extends FragmentPagerAdapter {

    private List<BookmarkBean> bookmarks;

    public BookmarkPagerAdapter(@NonNull FragmentManager fm, List<BookmarkBean> bookmarks) {
        super(fm);
        this.bookmarks = bookmarks;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged for the pager to
     * pick up the new list.
     */
    public void setBookmarks(List<BookmarkBean> bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override
    public int getCount() {
        return bookmarks != null ? bookmarks.size() : 0;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return bookmarks != null && position < bookmarks.size() ? SavedNewsFragment.newInstance(bookmarks.get(position).getId()) : null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return bookmarks != null && position < bookmarks.size() ? bookmarks.get(position).getName() : "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
