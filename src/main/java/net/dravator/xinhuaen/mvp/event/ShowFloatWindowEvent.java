/*
 * Has no members, so its type is all it carries.
 */
package net.dravator.xinhuaen.mvp.event;

public class ShowFloatWindowEvent {
}
