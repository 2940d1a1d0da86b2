package com.dravator.xinhuasdk.widget.vote;

class PositiveClickTask implements Runnable{
    final PkView pkView;

    PositiveClickTask(PkView pkView) {
        this.pkView = pkView;
    }

    @Override
    public void run() {
        // Adds 2 to the total, so the two shares stay under 100 together. With 3 and 1 of 4, the
        // divisor is 6 and the bars show 50 and 17.
        int totalCount = pkView.totalNumber+2;
        pkView.animateProgress(pkView.positivePb, pkView.positiveNumber, totalCount);
        pkView.animateProgress(pkView.negativePb, pkView.negativeNumber, totalCount);
    }
}
