// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), which no registry serves: hears a tap
// on the picture, at x and y as fractions (0..1) of the shown picture's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
