/*
 * An empty class whose only information is its own type.
 */
package net.dravator.xinhuaen.mvp.event;

public class RefreshUI {

}
