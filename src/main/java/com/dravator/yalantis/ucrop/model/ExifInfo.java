package com.dravator.yalantis.ucrop.model;

/**
 * The EXIF state (orientation, rotation, mirroring) of an image handed to a crop callback. The
 * callbacks take it as it is; no reader in the app looks into it.
 */
public class ExifInfo {
}
