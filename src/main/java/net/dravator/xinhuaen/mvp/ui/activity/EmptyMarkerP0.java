/*
 * Declares a public final class with no members and no behavior.
 */
package net.dravator.xinhuaen.mvp.ui.activity;

public final class EmptyMarkerP0 {
}
