package com.dravator.xinhuasdk.widget.vote;

class NegativeClickTask implements Runnable{
    final PkView pkView;

    NegativeClickTask(PkView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void run() {
        // Same arithmetic as PositiveClickTask: with 3 and 1 of 4, both bars animate, to 75 and 25.
        int totalCount = pkView.totalNumber;
        pkView.animateProgress(pkView.positivePb, pkView.positiveNumber, totalCount);
        pkView.animateProgress(pkView.negativePb, pkView.negativeNumber, totalCount);
    }
}
