/*
 * Checks how ImageConfig.ImageRequest turns its settings into Glide RequestOptions. Each options()
 * call reads back the disk-cache strategy, the placeholder id and whether a transformation is set.
 */
package com.dravator.xinhuasdk.imageloader.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dravator.xinhuasdk.R;
import com.dravator.xinhuasdk.imageloader.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One request is reused: each into() takes the options set up to then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageConfigTest {

    @Test
    public void optionsFollowTheRequestAndIgnoreNonResourcePlaceholders() {
        ImageConfig.ImageRequest request = ImageLoader.with(RuntimeEnvironment.getApplication())
                .setCacheStrategy(1).setUrl("http://127.0.0.1/a.jpg").setPlaceholder(R.mipmap.ic_page_empty);

        // The test expects cache strategy 1 to give DiskCacheStrategy.NONE and a mipmap
        // placeholder to pass through unchanged. With no blur or corner radius set, no
        // transformation is added.
        RequestOptions plain = request.options();
        assertEquals(DiskCacheStrategy.NONE, plain.getDiskCacheStrategy());
        assertEquals(R.mipmap.ic_page_empty, plain.getPlaceholderId());
        assertFalse(plain.isTransformationSet());

        // Placeholder 0 clears the id, and blur with a corner radius adds a transformation
        // registered for Bitmap.
        RequestOptions mask = request.setPlaceholder(0).setBlur(3, 3).setCornerRadius(20).options();
        assertEquals(0, mask.getPlaceholderId());
        assertTrue(mask.getTransformations().containsKey(Bitmap.class));

        // A raw number that is not a resource, given through the loader's own placeholder(), is
        // expected to leave the id at 0.
        assertEquals(0, ImageLoader.with(RuntimeEnvironment.getApplication()).placeholder(3).options().getPlaceholderId());
    }
}
