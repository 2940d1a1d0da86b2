/*
 * Declares an empty final class with no fields or methods.
 */
package net.dravator.xinhuaen.mvp.ui.adapter;

public final class AdapterConstants {

}
