/*
 * A plain enum of four constants with no fields or methods; ordinal() follows declaration order.
 */
package app.layout;

public enum EdgeSelection {
    NONE,
    BOTH,
    TOP,
    BOTTOM;
}
