package com.dravator.xinhuasdk.mvp;

import android.content.Intent;

/**
 * The view side of the MVP core, as presenters call it. Every call has an empty default, so a
 * view overrides only the ones it shows.
 */
public interface MvpView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showProgress() {
    }

    default void hideProgress() {
    }

    default void showEmpty() {
    }

    default void showError() {
    }

    default void showError(String message) {
    }

    default void showMessage(String message) {
    }

    default void setData(Object data) {
    }

    default void launchActivity(Intent intent) {
    }

    default void killMyself() {
    }
}
