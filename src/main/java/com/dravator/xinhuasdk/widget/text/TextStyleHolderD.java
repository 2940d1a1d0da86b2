/*
 * Empty final class with no fields or methods to use.
 */
package com.dravator.xinhuasdk.widget.text;

public final class TextStyleHolderD {
}
