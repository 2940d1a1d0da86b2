package com.dravator.xinhuasdk.widget.vote;

class PositiveClickTask implements Runnable{
    final PkView pkView;

    PositiveClickTask(PkView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void run() {
        // Each bar shows its side's share of all votes: with 3 and 1 of 4, the bars show 75 and 25.
        int totalCount = pkView.totalNumber;
        pkView.animateProgress(pkView.positivePb, pkView.positiveNumber, totalCount);
        pkView.animateProgress(pkView.negativePb, pkView.negativeNumber, totalCount);
    }
}
