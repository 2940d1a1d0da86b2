package com.dravator.xinhuasdk.mvp;

/**
 * The model layer of the MVP core. A model is released by its presenter's onDestroy.
 */
public interface IModel {

    void onDestroy();
}
