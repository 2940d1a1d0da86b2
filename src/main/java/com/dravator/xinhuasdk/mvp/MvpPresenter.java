package com.dravator.xinhuasdk.mvp;

/**
 * Marker that some contracts give their model interfaces; like MvpModel, it is a model.
 */
public interface MvpPresenter extends IModel {
}
