/*
 * Has no fields or methods; only the type itself is meaningful.
 */
package net.dravator.xinhuaen.mvp.event;

public class HideFloatWindowEvent {
}
