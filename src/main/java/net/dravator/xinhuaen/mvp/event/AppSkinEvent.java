/*
 * Declares an empty class, so its type alone carries meaning.
 */
package net.dravator.xinhuaen.mvp.event;

public class AppSkinEvent {
}
