package com.lantavel.picture_edit.core;

/** What a touch on the canvas does. */
public enum EditMode {
    NONE, CLIP, DOODLE, MOSAIC
}
