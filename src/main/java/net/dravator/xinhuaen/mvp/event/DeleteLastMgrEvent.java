/*
 * Declares no members, so instances differ only by their type.
 */
package net.dravator.xinhuaen.mvp.event;

public class DeleteLastMgrEvent {
}
