// Stands in for the vendored picture-selector module's picked-file record, which is not served:
// where the picture is (a path or content Uri), its compressed copy if one was made, and its size.
package com.dravator.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private String compressPath;
    private boolean compressed;
    private int width;
    private int height;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
