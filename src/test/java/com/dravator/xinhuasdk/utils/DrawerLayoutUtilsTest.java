/*
 * Checks DrawerLayoutUtils.widenLeftDragEdge. It sets the edge size of the DrawerLayout's left
 * ViewDragHelper to a share of the screen width, but keeps the existing edge when that share would
 * be narrower.
 */
package com.dravator.xinhuasdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.blankj.utilcode.util.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerLayoutUtilsTest {

    /**
     * Reads DrawerLayout's private mLeftDragger and then that helper's private mEdgeSize by
     * reflection, since neither is exposed. A rename of either field in androidx makes
     * getDeclaredField throw.
     */
    private static int leftEdge(DrawerLayout drawer) throws Exception {
        Field dragger = DrawerLayout.class.getDeclaredField("mLeftDragger");
        dragger.setAccessible(true);
        Field edge = ViewDragHelper.class.getDeclaredField("mEdgeSize");
        edge.setAccessible(true);
        return edge.getInt(dragger.get(drawer));
    }

    @Test
    public void leftDragEdgeWidensToTheGivenShareOfTheScreen() throws Exception {
        DrawerLayout drawer = new DrawerLayout(RuntimeEnvironment.getApplication());
        DrawerLayoutUtils.widenLeftDragEdge(drawer, 0.5f);
        // The cast truncates: a 1080-pixel-wide screen at 0.5 gives 540.
        assertEquals((int) (ScreenUtils.getScreenWidth() * 0.5f), leftEdge(drawer));
    }

    @Test
    public void aNarrowerShareKeepsTheOriginalEdge() throws Exception {
        DrawerLayout drawer = new DrawerLayout(RuntimeEnvironment.getApplication());
        int origin = leftEdge(drawer);
        // A share of 0 gives a zero-width edge, which is narrower than the default, so the default
        // stays.
        DrawerLayoutUtils.widenLeftDragEdge(drawer, 0f);
        assertEquals(origin, leftEdge(drawer));
    }
}
