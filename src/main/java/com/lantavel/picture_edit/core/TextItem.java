package com.lantavel.picture_edit.core;

/** A text to draw on the picture, in one colour. */
public class TextItem {
    public final String text;
    public final int color;

    public TextItem(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
