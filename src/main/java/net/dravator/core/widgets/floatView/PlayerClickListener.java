/*
 * Callbacks that a floating player view sends to its owner, such as closing.
 */
package net.dravator.core.widgets.floatView;

public interface PlayerClickListener {
    void onShow();

    void onHide();
    void onClose();
}
