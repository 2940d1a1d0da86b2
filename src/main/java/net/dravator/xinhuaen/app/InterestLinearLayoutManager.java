package net.dravator.xinhuaen.app;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays the rows of interest tags out one under the other.
 */
public class InterestLinearLayoutManager extends LinearLayoutManager {
    public InterestLinearLayoutManager(Context context) {
        super(context);
    }
}
