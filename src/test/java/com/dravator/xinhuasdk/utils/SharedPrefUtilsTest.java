package com.dravator.xinhuasdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefUtilsTest {

    @Test
    public void objectsRoundTripAndMissingKeysGiveDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefUtils.putObject(app, "column_my", new ArrayList<>(Arrays.asList("world", "china")));

        assertEquals(Arrays.asList("world", "china"), SharedPrefUtils.getObject(app, "column_my"));
        assertNull(SharedPrefUtils.getObject(app, "column_add"));
        assertEquals("", SharedPrefUtils.getString(app, "ip_adress"));
        assertEquals("http://127.0.0.1/", SharedPrefUtils.getString(app, "ip_adress", "http://127.0.0.1/"));

        SharedPrefUtils.putObject(app, "column_my", null);
        assertNull(SharedPrefUtils.getObject(app, "column_my"));
    }
}
