/*
 * Callback interface that announces a start and later hands over a File.
 */
package callback;

import java.io.File;

public interface FileCallback {
    void onStarted();

    void onFileReady(File file);
}
