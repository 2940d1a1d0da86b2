/*
 * An empty class; its type is the only information it holds.
 */
package net.dravator.xinhuaen.mvp.event;

public class DeleteMgrEvent {

}
