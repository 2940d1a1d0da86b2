/*
 * Declares an empty class; nothing but its type distinguishes it.
 */
package net.dravator.xinhuaen.mvp.event;

public class TurnToXiEvent {
}
