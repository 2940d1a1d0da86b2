/*
 * Declares the operations for switching a view between no-data, error, no-network, loading and
 * content states; the first three each have overloads for a default or custom image and text. The
 * TYPE constants name these states and serve as the integer keys an implementation uses to hold
 * one callback per state, while setCallback attaches a view-filling Convertor to a callback class.
 */
package com.dravator.xinhuasdk.widget.emptyLoadEngine.emptyViewHelp;

import androidx.annotation.DrawableRes;

import com.dravator.xinhuasdk.widget.emptyLoadEngine.callback.EmptyCallback;
import com.dravator.xinhuasdk.widget.emptyLoadEngine.core.Convertor;

/**
 * 空布局显示控制接口
 */
public interface EmptyViewController {

    /**
     * The values must stay distinct; the helper looks callbacks up by the literal numbers 0 to 3,
     * so changing a value here breaks that mapping.
     */
    int TYPE_NO_DATA = 0;//无数据视图
    int TYPE_ERROR = 1;//出错视图
    int TYPE_NO_NETWORK = 2;//网络错误视图
    int TYPE_LOADING = 3;//加载中视图
    int TYPE_CONTENT = 4;//内容视图


    /**
     * 显示无数据视图，使用默认的图片和提示
     */
    void showNoData();

    /**
     * 显示无数据视图，使用默认的图片和自定义的提示
     */
    void showNoData(String noDataStr);

    /**
     * 显示无数据视图，使用自定义的图片和默认的提示
     */
    void showNoData(@DrawableRes int resImg);

    /**
     * 显示无数据视图，使用自定义的图片和提示
     */
    void showNoData(@DrawableRes int resImg, String noDataStr);

    /**
     * 显示无网络视图,使用默认的图片和提示
     */
    void showNoNetwork();

    /**
     * 显示无网络视图,使用默认的图片和自定义的提示
     */
    void showNoNetwork(String noDataStr);

    /**
     * 显示无网络视图,使用自定义的图片和默认的提示
     */
    void showNoNetwork(@DrawableRes int resImg);

    /**
     * 显示无网络视图,使用自定义的图片和提示
     */
    void showNoNetwork(@DrawableRes int resImg, String noNetStr);

    /**
     * 显示错误页，使用默认的图片和提示
     */
    void showError();

    /**
     * 显示错误页，使用默认的图片和自定义的提示
     */
    void showError(String errStr);

    /**
     * 显示错误页，使用自定义的图片和默认的提示
     */
    void showError(@DrawableRes int resImg);

    /**
     * 显示错误页，使用自定义的图片和提示
     */
    void showError(@DrawableRes int resImg, String errStr);

    /**
     * 显示加载视图，使用默认的提示
     */
    void showLoading();

    /**
     * 显示加载视图，使用自定义提示
     */
    void showLoading(String loadingStr);

    /**
     * 显示内容视图不需要有任何文字显示
     */
    void showContent();

    /**
     * 配置视图
     */
    void setCallback(Class<? extends EmptyCallback> clazz, Convertor convertor);

}
