/*
 * Checks that CarouselView steps through its pages with showNext and reports each step to its
 * page-change listener. The carousel() helper builds a view over a list of strings and binds each
 * item into the platform's one-line list layout. It records every selected position in the shared
 * selected list, which each test compares with the position sequence it expects.
 */
package com.dravator.carousel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselViewTest {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Integer> selected = new ArrayList<>();

    private CarouselView<String> carousel(List<String> pages) {
        CarouselView<String> view = new CarouselView<>(RuntimeEnvironment.getApplication());
        view.setPageData(new CarouselItemConverter<String>() {
            @Override
            public void convert(View view, String item) {
                ((TextView) view).setText(item);
            }

            @Override
            public int layoutId() {
                // The root of this platform layout is a TextView, which is what lets convert()
                // cast the page view.
                return android.R.layout.simple_list_item_1;
            }
        }, pages);
        view.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Test
    public void loopingCarouselRunsPastTheLastItemBackToTheFirst() {
        CarouselView<String> view = carousel(Arrays.asList("a", "b", "c"));
        for (int i = 0; i < 4; i++) {
            view.showNext();
        }
        // Three pages, starting at 0: the steps give 1 and 2, wrap to 0, then give 1 again.
        assertEquals(Arrays.asList(1, 2, 0, 1), selected);
    }

    @Test
    public void nonLoopingCarouselJumpsFromTheLastPageToTheFirst() {
        CarouselView<String> view = carousel(Arrays.asList("a", "b"));
        view.setInfinite(false);
        // Drops any selection recorded before the two steps, so only their callbacks are compared:
        // page 1, then back to 0.
        selected.clear();
        view.showNext();
        view.showNext();
        assertEquals(Arrays.asList(1, 0), selected);
    }
}
