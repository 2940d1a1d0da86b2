/*
 * An empty class with no fields; only its type carries information.
 */
package net.dravator.xinhuaen.mvp.event;

public class CommentEvent {
}
