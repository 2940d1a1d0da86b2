/*
 * Declares a final class with no fields or methods.
 */
package net.dravator.xinhuaen.app.utils;

public final class EmptyHolder {
}
