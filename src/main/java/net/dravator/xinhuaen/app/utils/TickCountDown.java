/*
 * Counts down like CountDownTimer but with a chosen tick interval. start fixes an end time on the
 * elapsed-realtime clock, and a Handler message reschedules itself. Each pass calls onTick with
 * the time left, and the last pass calls onTick(0) and then onFinish.
 */
package net.dravator.xinhuaen.app.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 重新实现CountDownTimer的功能；自定义每次回调的间隔时间
 */
public abstract class TickCountDown {

    // 总的倒计时时间 ms
    private final long millisInFuture;
    // 回调间隔时间
    private final long countDownInterval;
    // 结束时间
    private long finishTime;

    private static final int MSG_TICK = 1;

    /**
     * new Handler() binds to the Looper of the thread that builds this object, so callbacks run on
     * that thread and it must have a Looper.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            synchronized (TickCountDown.this) {
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();//将要结束的剩余时间
                if (millisLeft <= 0) {//剩余时间小于0，完成倒计时
                    onTick(0);
                    onFinish();
                } else if (millisLeft < countDownInterval) {//剩余时间小于时间间隔，直接将剩余时间往后分发
                    // With less than one interval left, no tick is reported and the next message
                    // lands at the end time. For example, 300 ms left with a 1000 ms interval
                    // waits 300 ms and then finishes.
                    sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();//记录上一次回调时间，用于计算下次回调的间歇时间
                    onTick(millisLeft);//回调剩余时间

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay <= 0) delay += countDownInterval;
                    // Example: an interval of 1000 and an onTick lasting 2500 ms give a delay of
                    // -1500, which is raised to 500.
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    public TickCountDown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * 取消计时
     */
    public final void cancel() {
        // Only pending messages are removed and onFinish is not called; a later start begins a
        // fresh countdown.
        handler.removeMessages(MSG_TICK);
    }

    /**
     * 开始计时
     */
    public synchronized final TickCountDown start() {
        // A zero or negative total calls onFinish at once, with no onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    /**
     * @param millisUntilFinished 剩余的时间
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * 倒计时结束
     */
    public abstract void onFinish();
}
