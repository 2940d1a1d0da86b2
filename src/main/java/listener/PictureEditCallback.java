package listener;

import android.graphics.Bitmap;

/** What an edit tool hands back to the picture editor: the edited bitmap, or that it was closed. */
public interface PictureEditCallback {
    void onSave(Bitmap bitmap);

    void onCancel();
}
