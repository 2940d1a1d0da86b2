package net.dravator.xinhuaen.mvp.ui.view.viewpager;

/**
 * One page of a pager: its tab title and its width as a fraction of the pager (1 fills it).
 */
public abstract class PagerItem {

    private final CharSequence title;
    private final float width;

    protected PagerItem(CharSequence title, float width) {
        this.title = title;
        this.width = width;
    }

    public CharSequence getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }
}
