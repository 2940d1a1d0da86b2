package net.dravator.xinhuaen.di.module;

import contract.InterestContract;

/**
 * Carries the interest screen as the view of its presenter.
 */
public class InterestModule {
    private final InterestContract.View view;

    public InterestModule(InterestContract.View view) {
        this.view = view;
    }

    public InterestContract.View provideView() {
        return view;
    }
}
