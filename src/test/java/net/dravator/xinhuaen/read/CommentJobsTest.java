package net.dravator.xinhuaen.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.contract.CommentContract;
import app.contract.CommentReplyContract;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.response.BaseResult;
import net.dravator.dao.model.entity.response.CommentData;
import net.dravator.dao.model.entity.response.CommentReplyListData;
import net.dravator.dao.model.entity.response.CommentResourceData;
import net.dravator.dao.model.entity.response.LikeActionData;
import net.dravator.xinhuaen.di.module.ClientBindingFactory;
import net.dravator.xinhuaen.di.module.ClientInstanceFactory;
import net.dravator.xinhuaen.di.module.ClientModule;
import net.dravator.xinhuaen.di.module.CommentReplyModule;
import net.dravator.xinhuaen.di.module.ConfigAProvidesFactory;
import net.dravator.xinhuaen.di.module.ConfigBProvidesFactory;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter2;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenter2Factory;
import net.dravator.xinhuaen.mvp.presenter.CommentPresenterFactory;

import org.junit.Test;

/**
 * Jobs 34 and 35: an item's comment list, posting a comment with an uploaded image, deleting it;
 * one comment with its replies and a reply to it. Presenters are built as the screens' components
 * build them.
 */
public class CommentJobsTest extends ServerScreenTest {

    static class CommentScreen extends Shown implements CommentContract.CommentView {
        final List<CommentReplyListData> pages = new ArrayList<>();
        final List<Boolean> submitted = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();

        @Override
        public void onLikeResult(int position, int reply, String msg, boolean state, BaseResult<LikeActionData> r) {
        }

        @Override
        public void onCommentSubmitted(boolean ok, String tips, String text, long id, long parentId, String nick, CommentResourceData image) {
            submitted.add(ok);
        }

        @Override
        public void onReplyListLoaded(boolean reset, CommentReplyListData data) {
            pages.add(data);
        }

        @Override
        public void onReplyLoadFailed() {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void updateLikeState(int position, int reply, boolean delete) {
            removed.add(position);
        }
    }

    private CommentPresenter2 commentList(CommentScreen screen) {
        ClientModule module = new ClientModule(screen);
        return CommentPresenter2Factory.create(
                ClientBindingFactory.create(module, app.presenter.CommentPresenterFactory.create(
                        component::integrationManager, component::gson, component::application)),
                ClientInstanceFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();
    }

    @Test
    public void aCommentWithAnImageIsListedAndCanBeDeleted() throws Exception {
        CommentScreen screen = new CommentScreen();
        CommentPresenter2 presenter = commentList(screen);

        presenter.loadCommentReplies(101, 1, 20);
        await(() -> screen.pages.size() == 1);
        assertEquals("Good news at last.", screen.pages.get(0).data.get(0).comment);

        // the image was uploaded first; the comment carries its resource id
        presenter.publishComment(101, 0, 0, "", "See the photo", 1, 555, new CommentResourceData());
        await(() -> screen.submitted.size() == 1);
        assertTrue(screen.submitted.get(0));
        assertTrue(server.received("user/addUserComment").get(0).contains("555"));

        presenter.loadCommentReplies(101, 1, 20);
        await(() -> screen.pages.size() == 2);
        CommentData mine = screen.pages.get(1).data.get(0);
        assertEquals("See the photo", mine.comment);
        assertEquals(1, mine.resources.size());

        presenter.deleteComment(0, 0, mine.id, false);
        await(() -> screen.removed.size() == 1);
        presenter.loadCommentReplies(101, 1, 20);
        await(() -> screen.pages.size() == 3);
        assertEquals("Good news at last.", screen.pages.get(2).data.get(0).comment);
    }

    static class ReplyScreen extends Shown implements CommentReplyContract.CommentReplyView {
        CommentData comment;
        NewsData news;
        boolean headerShown;
        final List<CommentReplyListData> replies = new ArrayList<>();
        final List<Boolean> posted = new ArrayList<>();

        @Override
        public void onCommentLoaded(CommentData comment) {
            this.comment = comment;
        }

        @Override
        public void onRepliesLoaded(boolean more, CommentReplyListData page) {
            replies.add(page);
        }

        @Override
        public void onRepliesEmpty() {
        }

        @Override
        public void onNewsLoaded(NewsData news) {
            this.news = news;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void onCommentPosted(boolean ok, String msg, String flow) {
            posted.add(ok);
        }

        @Override
        public void showHeader() {
            headerShown = true;
        }

        @Override
        public void showNoData() {
        }

        @Override
        public void showLoadFailed() {
        }
    }

    @Test
    public void oneCommentOpensWithItsRepliesAndTakesAReply() throws Exception {
        ReplyScreen screen = new ReplyScreen();
        CommentReplyModule module = new CommentReplyModule(screen);
        CommentPresenter presenter = CommentPresenterFactory.create(
                ConfigAProvidesFactory.create(module, app.presenter.CommentReplyPresenterFactory.create(
                        component::integrationManager, component::gson, component::application)),
                ConfigBProvidesFactory.create(module), component::rxErrorHandler, component::application,
                component::configModule).get();

        presenter.loadCommentReplies(1, 1, 20);
        await(() -> screen.replies.size() == 1);
        assertTrue(screen.headerShown);
        assertEquals("Good news at last.", screen.comment.comment);
        assertEquals(101, screen.news.getIdSafe());
        assertEquals("Thanks for reading.", screen.replies.get(0).data.get(0).comment);

        presenter.submitComment(101, 1, "Agreed", 1);
        await(() -> screen.posted.size() == 1);
        assertTrue(screen.posted.get(0));
        assertTrue(server.received("user/addUserComment").get(0).contains("\"pcomId\":1"));
    }
}
