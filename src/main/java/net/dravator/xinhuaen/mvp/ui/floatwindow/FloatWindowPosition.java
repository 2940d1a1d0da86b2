/*
 * A Serializable pair of window coordinates, written by FloatWindowView.savePosition and read back
 * by FloatWindowManager.
 */
package net.dravator.xinhuaen.mvp.ui.floatwindow;

import java.io.Serializable;

public class FloatWindowPosition implements Serializable {
    private int x = 0;
    private int y = 0;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
