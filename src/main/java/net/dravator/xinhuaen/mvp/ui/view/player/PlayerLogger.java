/*
 * Declares a single logging callback that takes a message and variable arguments.
 */
package net.dravator.xinhuaen.mvp.ui.view.player;

public interface PlayerLogger {

    void log(String message, Object... args);

}
