/*
 * Runs PictureEditActivity on a solid red 200 by 100 PNG, with chosen tools switched on by intent
 * extras. It drives the crop and adjust screens by clicking their buttons. open() writes the
 * picture, starts the activity with the file path and tool flags, and waits for the top bar to
 * show. in() limits a view lookup to one tool's fragment. The tests check that a crop step shrinks
 * the saved result, and that the adjust screen, when opened again, shows the picture cropped in
 * the meantime.
 */
package com.lantavel.picture_edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lantavel.picture_edit.fragment.AdjustFragment;
import com.lantavel.picture_edit.fragment.CropFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureEditActivityTest {

    private static PictureEditActivity open(File source, String... tools) throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class)
                .putExtra(PictureEditActivity.EXTRA_IMAGE_URI_KEY, source.getAbsolutePath());
        // Each tool is switched on by a true boolean extra under its key. With only crop passed,
        // the text button is expected to be GONE.
        for (String tool : tools) intent.putExtra(tool, true);
        PictureEditActivity activity = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        // Polls up to 500 times, 10 ms apart (about 5 s), running main-looper tasks each time
        // until the top bar is visible. When the limit is hit, it returns the activity anyway.
        for (int i = 0; i < 500 && activity.findViewById(R.id.top_container).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The view of the given id in the given tool's screen (every tool has its own save and cancel). */
    private static View in(PictureEditActivity activity, Class<? extends Fragment> tool, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first attached fragment of the tool's class wins, and the lookup gives null when
            // none is attached.
            if (tool.isInstance(f)) return f.getView().findViewById(id);
        }
        return null;
    }

    @Test
    public void cropShrinksThePictureAndSaveReturnsThePng() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        PictureEditActivity activity = open(source, PictureEditActivity.TOOL_CROP_KEY);
        assertEquals(View.GONE, activity.findViewById(R.id.ib_picture_edit_text).getVisibility());

        activity.findViewById(R.id.ib_picture_edit_crop).performClick();
        // Runs the main-looper tasks due within the next second, so the crop screen is in place
        // before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One reduce step, after which the saved picture is expected at 180 by 90, which is 90% of
        // 200 by 100 on each side.
        activity.findViewById(R.id.ib_picture_crop_bottom_reduce).performClick();
        // The tool's save applies the crop, and the activity's save below writes the result and
        // finishes with its path as RESULT_EXTRA_KEY.
        activity.findViewById(R.id.ib_picture_edit_bottom_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ib_picture_edit_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent()
                .getStringExtra(PictureEditActivity.RESULT_EXTRA_KEY));
        assertEquals(180, result.getWidth());
        assertEquals(90, result.getHeight());
        // The centre of the 180 by 90 result is still red, so the crop kept the picture's content.
        assertEquals(Color.RED, result.getPixel(90, 45));
        // Saving writes a new file and leaves the source file in place.
        assertEquals(true, source.exists());
    }

    @Test
    public void adjustOpenedAgainShowsThePictureCroppedMeanwhile() throws Exception {
        PictureEditActivity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"),
                PictureEditActivity.TOOL_CROP_KEY, PictureEditActivity.TOOL_ADJUST_KEY);
        activity.findViewById(R.id.ib_picture_edit_adjust).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Adjust is opened and cancelled first, so it has shown the uncropped picture once before
        // the crop.
        in(activity, AdjustFragment.class, R.id.ib_picture_edit_bottom_cancel).performClick();
        activity.findViewById(R.id.ib_picture_edit_crop).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ib_picture_crop_bottom_reduce).performClick();
        // The lookup is limited to the crop fragment, because the tools' save buttons share one
        // id.
        in(activity, CropFragment.class, R.id.ib_picture_edit_bottom_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ib_picture_edit_adjust).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView shown = (ImageView) in(activity, AdjustFragment.class, R.id.iv_pic);
        // Expected to be 180 wide, which is the cropped width and not the 200 the picture started
        // at.
        assertEquals(180, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
