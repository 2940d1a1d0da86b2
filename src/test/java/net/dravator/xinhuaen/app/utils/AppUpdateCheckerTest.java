package net.dravator.xinhuaen.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;

import net.dravator.xinhuaen.ServedApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** updateType 2 is a forced update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class AppUpdateCheckerTest {
    /**
     * Set by the callback on its answer; the test polls it until it is non-null.
     */
    private UpdateAppBean offered;

    @BeforeClass
    public static void forceUpdate() {
        // The function edits the seed's "update" object, changing only updateType and leaving the
        // other fields, such as the log, as seeded.
        ServedApp.seed(seed -> seed.getAsJsonObject("update").addProperty("updateType", 2));
    }

    @AfterClass
    public static void plainSeed() {
        ServedApp.seed(null);
    }

    @Test
    public void updateTypeTwoIsAForcedUpdate() {
        new AppUpdateChecker().asyncGet("", new HttpManager.Callback() {
            @Override
            public void onResponse(UpdateAppBean bean) {
                offered = bean;
            }

            @Override
            public void onError(String error) {
            }
        });
        ServedApp.await(() -> offered != null);
        // isConstraint is the flag that marks the offer as forced.
        assertTrue(offered.isUpdate());
        assertTrue(offered.isConstraint());
        assertEquals("Bug fixes", offered.getUpdateLog());
    }
}
