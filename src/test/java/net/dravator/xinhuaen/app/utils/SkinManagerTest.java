package net.dravator.xinhuaen.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravator.luck.picture.lib.rxbus2.RxBus;
import com.dravator.luck.picture.lib.rxbus2.Subscribe;
import com.dravator.luck.picture.lib.rxbus2.ThreadMode;

import java.io.File;

import net.dravator.xinhuaen.ServedApp;
import net.dravator.xinhuaen.mvp.event.AppSkinEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 4: a skin zip from the server is unpacked and applied; switching it off goes back to the built-in look. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class SkinManagerTest {
    private int skinEvents;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkin(AppSkinEvent event) {
        skinEvents++;
    }

    @After
    public void plainLook() {
        RxBus.getDefault().unregister(this);
        SkinManager.switchSkin(false, "");
    }

    @Test
    public void aServerSkinIsUnpackedAppliedAndSwitchedOff() {
        RxBus.getDefault().register(this);
        String builtIn = SkinManager.INSTANCE.getTabTitleSelectedColor();
        SkinManager.switchSkin(true, ServedApp.server.url() + "files/skin.zip");
        ServedApp.await(() -> skinEvents == 1);
        assertTrue(SkinManager.INSTANCE.isOpenAppSkin());
        assertEquals("#C62828", SkinManager.INSTANCE.getTabTitleSelectedColor());
        assertTrue(new File(SkinManager.INSTANCE.getSkinFilePaths().get(1)).isFile());

        SkinManager.switchSkin(false, "");
        ServedApp.await(() -> skinEvents == 2);
        assertFalse(SkinManager.INSTANCE.isOpenAppSkin());
        assertEquals(builtIn, SkinManager.INSTANCE.getTabTitleSelectedColor());
    }
}
