/*
 * Signs in as reporter 201 before each test. A reporter answers a pushed question on AskMeActivity
 * and edits the answer; an answer posted through the API shows under story 101 with the reporter's
 * name and keeps its like; the reporter's introduction is edited on ReporterInfoActivity. Rows are
 * laid out afresh by row() before each read, and tap() sleeps 600 ms first, so the app's repeat
 * filter never drops a tap.
 */
package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import api2.UserService;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.dao.model.entity.news.NewsData;
import net.dravator.dao.model.entity.params.AskParam;
import net.dravator.dao.model.entity.params.BaseCommParam;
import net.dravator.dao.model.entity.params.ThirdLoginParam;
import net.dravator.dao.model.entity.params.UserInfoParam;
import net.dravator.dao.utils.AppPrefs;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.EnApp;
import net.dravator.xinhuaen.app.utils.NewsJumpHelper;
import net.dravator.xinhuaen.mvp.presenter.AppInitPresenter;
import net.dravator.xinhuaen.mvp.ui.activity.AskMeActivity;
import net.dravator.xinhuaen.mvp.ui.activity.ReporterInfoActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A signed-in reporter answers a question put to them, edits the answer, and edits their profile. */
public class ReporterAnswersTest extends VideoScreens {

    /** The start's init call (a fresh token: the last test's is unknown to this server), then the reporter's sign-in. */
    @Before
    public void signInAsTheReporter() {
        // Clears the token and reruns the app's init load with a no-op callback, then waits for a
        // new non-empty token.
        AppComponent c = EnApp.getInstance().getAppComponent();
        BaseCommParam.setToken(null);
        new AppInitPresenter(new AdvertPresenter(c.integrationManager(), c.gson(), c.application()), () -> { },
                c.rxErrorHandler(), c.application(), c.configModule()).loadInitData();
        ServedApp.await(() -> BaseCommParam.getToken() != null && !BaseCommParam.getToken().isEmpty());
        // The login and the user-detail fetch run only once a token is set. The detail is saved to
        // AppPrefs so the screens see the reporter as the signed-in user.
        UserService users = c.repositoryManager().obtainRetrofitService(UserService.class);
        users.registerThirdLogin(new ThirdLoginParam().publicKey("reporter-201")).blockingFirst();
        AppPrefs.saveUserInfo(EnApp.getInstance(), users.getUserDetail(new UserInfoParam(0)).blockingFirst().getData());
    }

    /** A tap as the user makes it: the app drops taps closer than 500 ms apart. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    private static View row(RecyclerView list, int position) {
        // Lays the list out at 1000x2000 on each call, because rows change as data arrives;
        // without a layout the view holder would be null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aQuestionIsAnsweredAndTheAnswerEditedFromThePushedAskMePage() throws Exception {
        NewsData pushed = new NewsData(); // a push about a new question
        pushed.setPushInfoType("1");
        // A push whose info type is "1" is opened through the same helper as a tapped card.
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(), pushed);
        AskMeActivity screen = start(AskMeActivity.class);
        RecyclerView questions = screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> !((BaseQuickAdapter<?, ?>) questions.getAdapter()).getData().isEmpty()); // the answers, not only the footer // rows laid out on the screen itself
        assertEquals("Sam", ((TextView) row(questions, 0).findViewById(R.id.tv_user_name)).getText().toString());
        View asked = row(questions, 0); // unanswered: no part of an answer card shows, the like icon neither
        // An unanswered question shows neither the like icon nor the edit link.
        assertFalse(asked.findViewById(R.id.iv_like).isShown() || asked.findViewById(R.id.tv_answer_edit).isShown());

        // Tapping the question opens the screen's bottom input.
        tap(row(questions, 0).findViewById(R.id.rl_question));
        EditText box = screen.findViewById(R.id.et_comment_bottom);
        box.append("Yes, in March.");
        tap(screen.findViewById(R.id.tv_comment_send));
        ServedApp.await(() -> row(questions, 0).<TextView>findViewById(R.id.tv_answer_q).getText().toString().equals("Yes, in March."));
        String sent = server().received("user/insertReporterAsk").get(0);
        // The answer request must carry "pcomId":1 and "type":2.
        assertTrue(sent, sent.contains("\"pcomId\":1") && sent.contains("\"type\":2"));
        // Once answered, the edit link shows but the like icon stays hidden.
        assertTrue(row(questions, 0).findViewById(R.id.tv_answer_edit).isShown() && !row(questions, 0).findViewById(R.id.iv_like).isShown());

        tap(row(questions, 0).findViewById(R.id.tv_answer_edit)); // the answer is in review, so still editable
        // Tapping edit puts the current answer back in the box.
        assertTrue(box.getText().toString().endsWith("Yes, in March."));
        box.append(" Details soon.");
        tap(screen.findViewById(R.id.tv_comment_send));
        ServedApp.await(() -> !server().received("user/updateReporterAsk").isEmpty());
        // The updated text replaces the answer in the row.
        ServedApp.await(() -> row(questions, 0).<TextView>findViewById(R.id.tv_answer_q).getText().toString()
                .equals("Yes, in March. Details soon."));
    }

    @Test
    public void theAnswerUnderTheStoryShowsTheReportersNameAndKeepsItsLikes() throws Exception {
        // Posts the answer through UserService directly, with type 2, pcomId 1 and the answer
        // text, then opens story 101's ask section.
        EnApp.getInstance().getAppComponent().repositoryManager().obtainRetrofitService(UserService.class)
                .askReporter(new AskParam().setType(2).setPcomId(1).setContent("Yes, in March.")).blockingFirst();
        RecyclerView questions = ReporterPagesTest.askPart(ReporterPagesTest.story(101)).findViewById(R.id.recyclerView);
        ServedApp.await(() -> !((BaseQuickAdapter<?, ?>) questions.getAdapter()).getData().isEmpty()); // the answers, not only the footer
        assertEquals("Li Wei", ((TextView) row(questions, 0).findViewById(R.id.tv_reporter_name)).getText().toString());
        // A like shows "1", an unlike leaves the count empty, and a second like shows "1" again.
        for (String count : new String[]{"1", "", "1"}) { // a like, an unlike, a like again
            tap(row(questions, 0).findViewById(R.id.iv_like));
            ServedApp.await(() -> count.equals(row(questions, 0).<TextView>findViewById(R.id.tv_count_like).getText().toString()));
        }
        RecyclerView reopened = ReporterPagesTest.askPart(ReporterPagesTest.story(101)).findViewById(R.id.recyclerView);
        // Reopening the story must still show one like, so the like was kept on the server.
        ServedApp.await(() -> !((BaseQuickAdapter<?, ?>) reopened.getAdapter()).getData().isEmpty()
                && "1".equals(row(reopened, 0).<TextView>findViewById(R.id.tv_count_like).getText().toString()));
    }

    @Test
    public void theReporterRewritesTheirIntroduction() throws Exception {
        // Builds the screen from an intent carrying reporterId 201.
        ReporterInfoActivity screen = Robolectric.buildActivity(ReporterInfoActivity.class,
                new Intent().putExtra("reporterId", 201L)).setup().get(); // as Settings opens it
        TextView intro = screen.findViewById(R.id.tv_reporter_sign);
        assertEquals("Covers diplomacy.", intro.getText().toString());

        // Tapping the introduction row opens an edit dialog, which is the newest dialog shown.
        tap(screen.findViewById(R.id.rl_reporter_sign));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_comment_bottom)).setText("Covers diplomacy and trade.");
        tap(edit.findViewById(R.id.tv_comment_send));
        // The new text shows at once, and the update request carries it as "introduce".
        ServedApp.await(() -> intro.getText().toString().equals("Covers diplomacy and trade."));
        assertTrue(server().received("user/updateReporterInfo").get(0).contains("\"introduce\":\"Covers diplomacy and trade.\""));
    }
}
