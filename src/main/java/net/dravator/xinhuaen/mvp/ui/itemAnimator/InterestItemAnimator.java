package net.dravator.xinhuaen.mvp.ui.itemAnimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the rows of interest tags in as they are added; it puts itself on the list it is made for.
 */
public class InterestItemAnimator extends DefaultItemAnimator {
    public InterestItemAnimator(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(this);
    }
}
