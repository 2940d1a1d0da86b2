package com.dravator.xinhuasdk.mvp;

/**
 * The presenter layer of the MVP core. The base activities and fragments call onDestroy when
 * their view goes away.
 */
public interface IPresenter {

    void onDestroy();
}
