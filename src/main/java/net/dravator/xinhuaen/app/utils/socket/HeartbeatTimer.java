/*
 * Runs two RxJava timers for one connection: a repeating heartbeat that sends a JSON event, and a
 * one-shot delay before a reconnect. The connection calls reset and startHeartbeat when it opens,
 * and cancel then reconnect when it fails; cancel stops both timers. retryCount ties the two paths
 * together.
 */
package net.dravator.xinhuaen.app.utils.socket;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.TimeUnit;

import net.dravator.dao.model.entity.socket.HeartbeatEvent;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class HeartbeatTimer implements HeartbeatController {

    private DisposableSubscriber<Long> subscription;
    private Subscription reconnectSubscription;
    /**
     * Reconnect attempts since the last successful open; only onComplete raises it and only reset
     * zeroes it.
     */
    private int retryCount = 0;
    /**
     * Static, so a change affects every timer started afterwards, on any instance.
     */
    public static int heartbeatIntervalSeconds = 60;
    public static int reconnectDelaySeconds = 5;

    @Override
    public void cancel() {
        if (subscription != null) {
            subscription.dispose();
        }
        if (reconnectSubscription != null) {
            reconnectSubscription.cancel();
            reconnectSubscription = null;
        }
    }

    @Override
    public void reconnect(SocketConnection connection, String url) {
        // The count reaches exactly 3 on the fourth failure without an open between; with
        // WebSocketConnection, the close also reports onDisconnected with 1001 to its listener.
        if (retryCount == 3) {
            if (connection != null) {
                connection.close(1001, null);
            }
        }
        // An empty range only completes after the delay, which triggers the reconnect
        Flowable.intervalRange(0, 0, reconnectDelaySeconds, reconnectDelaySeconds, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        reconnectSubscription = s;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs after the delay on RxJava's computation thread; with no URL no
                        // attempt is made and the count stays as it was.
                        if (connection != null && !TextUtils.isEmpty(url)) {
                            connection.connect(url);
                            retryCount++;
                        }

                    }


                });
    }

    @Override
    public void startHeartbeat(SocketConnection connection) {
        // Disposing first keeps one heartbeat per instance even if an open is reported again.
        if (subscription != null) {
            subscription.dispose();
        }
        subscription =
                Flowable.interval(heartbeatIntervalSeconds, TimeUnit.SECONDS)
                        .subscribeWith(new DisposableSubscriber<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                if (connection != null) {
                                    HeartbeatEvent event = new HeartbeatEvent();
                                    event.setMessage("heartbeat");
                                    event.setType(1);
                                    connection.send(new Gson().toJson(event));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    @Override
    public void reset() {
        // Zeroing on each open makes the limit count only consecutive failures.
        retryCount = 0;
    }
}
