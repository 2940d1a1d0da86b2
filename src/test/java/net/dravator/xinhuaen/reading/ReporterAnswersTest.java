package net.dravator.xinhuaen.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import api2.UserService;

import app.contract.AdvertContract;
import app.presenter.AdvertPresenter;

import com.dravator.xinhuasdk.di.component.AppComponent;

import net.dravator.dao.model.entity.news.NewsData;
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

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 41: a signed-in reporter opens the questions put to them, answers one, and edits their profile. */
public class ReporterAnswersTest extends VideoScreens {

    /** The start's init call, then the reporter's sign-in and profile, as the login dialog keeps them. */
    @Before
    public void signInAsTheReporter() {
        AppComponent c = EnApp.getInstance().getAppComponent();
        new AppInitPresenter(new AdvertPresenter(c.integrationManager(), c.gson(), c.application()), new AdvertContract.AdvertView() {
            @Override
            public void dismissAdvert() {
            }
        }, c.rxErrorHandler(), c.application(), c.configModule()).loadInitData();
        ServedApp.await(() -> BaseCommParam.getToken() != null && !BaseCommParam.getToken().isEmpty());
        UserService users = c.repositoryManager().obtainRetrofitService(UserService.class);
        users.registerThirdLogin(new ThirdLoginParam().publicKey("reporter-201")).blockingFirst();
        AppPrefs.saveUserInfo(EnApp.getInstance(), users.getUserDetail(new UserInfoParam(0)).blockingFirst().getData());
    }

    @Test
    public void aQuestionIsAnsweredFromThePushedAskMePage() {
        NewsData pushed = new NewsData(); // a push about a new question
        pushed.setPushInfoType("1");
        NewsJumpHelper.getInstance().openNewsDetail(RuntimeEnvironment.getApplication(), pushed);
        AskMeActivity screen = start(AskMeActivity.class);
        RecyclerView questions = screen.findViewById(R.id.recyclerView);
        ServedApp.await(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() > 0);
        questions.measure(1000, 2000);
        questions.layout(0, 0, 1000, 2000);
        assertEquals("Sam", ((TextView) questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_user_name)).getText().toString());

        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_question).performClick();
        ((EditText) screen.findViewById(R.id.et_comment_bottom)).setText("Yes, in March.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        screen.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> !server().received("user/insertReporterAsk").isEmpty());
        String sent = server().received("user/insertReporterAsk").get(0);
        assertTrue(sent, sent.contains("\"pcomId\":1") && sent.contains("\"type\":2") && sent.contains("Yes, in March."));
    }

    @Test
    public void theReporterRewritesTheirIntroduction() {
        ReporterInfoActivity screen = Robolectric.buildActivity(ReporterInfoActivity.class,
                new android.content.Intent().putExtra("reporterId", 201L)).setup().get(); // as Settings opens it
        TextView intro = screen.findViewById(R.id.tv_reporter_sign);
        assertEquals("Covers diplomacy.", intro.getText().toString());

        screen.findViewById(R.id.rl_reporter_sign).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_comment_bottom)).setText("Covers diplomacy and trade.");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.tv_comment_send).performClick();
        ServedApp.await(() -> intro.getText().toString().equals("Covers diplomacy and trade."));
        assertTrue(server().received("user/updateReporterInfo").get(0).contains("\"introduce\":\"Covers diplomacy and trade.\""));
    }
}
