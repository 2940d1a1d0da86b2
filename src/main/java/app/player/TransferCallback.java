/*
 * Callback that reports two int progress values and then a success flag with a File.
 */
package app.player;

import java.io.File;

public interface TransferCallback {
    void onProgress(int format, int error);

    void result(boolean success, File file);
}
