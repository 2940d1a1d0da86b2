package com.dravator.xinhuasdk.widget.vote;

class NegativeClickTask implements Runnable{
    final PkView pkView;

    NegativeClickTask(PkView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void run() {
        // Same arithmetic as PositiveClickTask: with 3 and 1 of 4, the divisor is 6 and both bars
        // animate.
        int totalCount = pkView.totalNumber+2;
        pkView.animateProgress(pkView.positivePb, pkView.positiveNumber, totalCount);
        pkView.animateProgress(pkView.negativePb, pkView.negativeNumber, totalCount);
    }
}
