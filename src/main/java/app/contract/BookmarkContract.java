/*
 * Pairs a bookmark view with a model of four operations, each returning an RxJava Observable of
 * BaseResult. The payload of fetchBookmarks and checkBookmark is the same List<BookmarkBean> type
 * that showBookmarks accepts.
 */
package app.contract;

import io.reactivex.Observable;

import java.util.List;

import net.dravator.dao.model.entity.params.SaveBookmarkParam;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.BookmarkBean;

import com.dravator.xinhuasdk.mvp.MvpPresenter;
import com.dravator.xinhuasdk.mvp.MvpView;

public interface BookmarkContract
{
    interface BookmarkView extends MvpView
    {

        /**
         * Like the other three defaults here, this is a no-op, so of the members declared in this
         * view only showBookmarks must be implemented.
         */
        default void onBookmarkDone()
        {

        }

        default void showBookmarkMessage(String msg, String res)
        {

        }

        default void onBookmarkToggled(Boolean result)
        {

        }

        default void onBookmarkError(String e)
        {

        }

        void showBookmarks(List<BookmarkBean> bookmarks);
    }

    interface BookmarkModel extends MvpPresenter
    {
        /**
         * addBookmark and deleteBookmark use a raw BaseResult, so their payload is untyped. The
         * same SaveBookmarkParam type also drives checkBookmark.
         */
        Observable<BaseResult> addBookmark(SaveBookmarkParam param);

        Observable<BaseResult> deleteBookmark(SaveBookmarkParam param);

        Observable<BaseResult<List<BookmarkBean>>> fetchBookmarks();

        Observable<BaseResult<List<BookmarkBean>>> checkBookmark(SaveBookmarkParam param);
    }
}
