// Stand-in for Play in-app review (com.google.android.play:review). There is no store here: a token is
// always handed out, and a launched flow is only recorded (launchedFlows) and reported done, as the
// real sheet reports done whether or not the user reviewed.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class ReviewManagerFactory {
    /** The activities a review flow was launched on, oldest first. */
    public static final List<Activity> launchedFlows = new ArrayList<>();

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new Done<>(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                launchedFlows.add(activity);
                return new Done<>(null);
            }
        };
    }

    private static final class Done<T> extends Task<T> {
        private final T result;

        Done(T result) {
            this.result = result;
        }

        @Override
        public boolean isSuccessful() {
            return true;
        }

        @Override
        public T getResult() {
            return result;
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            listener.onComplete(this);
            return this;
        }
    }
}
