package com.dravator.xinhuasdk.mvp;

/**
 * Marker for the model interfaces of the contracts.
 */
public interface MvpModel extends IModel {
}
