// Stand-in for Play in-app review (com.google.android.play:review): the token that allows one review
// flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
