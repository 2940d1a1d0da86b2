package net.dravator.xinhuaen.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.Arrays;

import net.dravator.dao.utils.SdkInitManager;
import net.dravator.xinhuaen.R;
import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.app.JsBridge;
import net.dravator.xinhuaen.app.utils.TtsAudioManager;
import net.dravator.xinhuaen.mvp.model.entity.RadioEnqueueInfo;
import net.dravator.xinhuaen.mvp.ui.activity.MainActivity;
import net.dravator.xinhuaen.mvp.ui.activity.NewsDetailActivity;
import net.dravator.xinhuaen.video.VideoScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The article page hands its text to be read aloud. The speech service's licence check
 * refuses here, so the synthesizer answers with an error: the app stays up, keeps the reading
 * queued under the article with its controls shown, and writes and plays nothing.
 */
public class ReadAloudTest extends VideoScreens {

    @Test
    public void aRefusedSynthesisLeavesTheArticleUpAndSilent() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        SdkInitManager.INSTANCE.fetchSdkConfig(); // as after the privacy consent: the speech SDK gets its keys
        ServedApp.await(() -> config.SdkConfig.getContext() != null);
        NewsDetailActivity page = open(news(101), NewsDetailActivity.class);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.topHead)).getChildAt(0);

        ((JsBridge) shadowOf(web).getJavascriptInterface("xyJSBridge")).readNews("Leaders meet on climate finance.");
        ServedApp.await(() -> RadioEnqueueInfo.getTtsMangerById(101) != null);
        // the synthesizer's worker has answered
        ServedApp.await(() -> Thread.getAllStackTraces().values().stream().noneMatch(s -> Arrays.stream(s)
                .anyMatch(f -> f.getClassName().startsWith("synthesis."))));

        TtsAudioManager reader = RadioEnqueueInfo.getTtsMangerById(101);
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_title_player).getVisibility());
        assertEquals("", reader.peekSpeakUrl());
        assertFalse(reader.isBusy());
        assertNull(new File(page.getCacheDir(), "youdao").list((d, n) -> new File(d, n).list().length > 0));
        screen.pause().stop().destroy(); // a later test's dark-mode switch would recreate it on this test's ended app
    }
}
