// Stand-in for Baidu DuMix AR's picture callback: whether the frame was saved, and where.
package com.baidu.ar;

public interface TakePictureCallback {
    void onPictureTake(boolean success, String filePath);
}
