/*
 * Handles the rename and delete choices from the options menu for one bookmark row. Rename opens a
 * dialog pre-filled with the current name and delete opens a confirmation dialog. Each then passes
 * the bookmark's id to the fragment's presenter, whose answers return through BookmarkFragment's
 * view callbacks.
 */
package net.dravator.xinhuaen.mvp.ui.fragment;

import net.dravator.dao.model.entity.response.BookmarkBean;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.mvp.ui.view.dialog.ConfirmDialogFragment;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.BookmarkDialog;
import net.dravator.xinhuaen.mvp.ui.widget.dialog.CollectionOptionsDialog;

class BookmarkOptionsCallback implements CollectionOptionsDialog.OptionsListener {

    final BookmarkFragment fragment;

    final BookmarkBean bookmark;

    BookmarkOptionsCallback(BookmarkFragment fragment, BookmarkBean bookmark) {
        this.fragment = fragment;
        this.bookmark = bookmark;
    }

    @Override
    public void onRename() {
        // A rename sends the existing id with the new name, which lets showBookmarkMessage update
        // that row in place instead of reloading.
        BookmarkDialog dialog = new BookmarkDialog("Rename", bookmark.getName(), "");
        dialog.setOnSaveListener(name -> renameBookmark(bookmark, name));
        dialog.showDialog(fragment.getChildFragmentManager());
    }

    @Override
    public void onDelete() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setCancelText(fragment.context.getString(R.string.cancel));
        dialog.setConfirmText(fragment.context.getString(R.string.remove_btn));
        dialog.setContentText(fragment.context.getString(R.string.remove_bookmark));
        // The presenter is called only after the user confirms; cancelling leaves the bookmark as
        // it is.
        dialog.setListener(() -> deleteBookmark(bookmark));
        dialog.show(fragment.getChildFragmentManager(), BookmarkFragment.class.getSimpleName());
    }

    private void deleteBookmark(BookmarkBean bookmark) {
        fragment.presenter.deleteBookmark(bookmark.getId());
    }

    private void renameBookmark(BookmarkBean bookmark, String name) {
        fragment.presenter.saveBookmark(name, bookmark.getId());
    }
}
