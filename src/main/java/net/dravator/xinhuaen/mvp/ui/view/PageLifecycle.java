package net.dravator.xinhuaen.mvp.ui.view;

import android.os.Bundle;

/**
 * 页面生命周期规范
 */
public interface PageLifecycle {

    /**
     * 初始化
     */
    void init();
    
    /**
     * Activity/Fragment onCreate
     */
    void onCreate(Bundle savedInstanceState);
    
    /**
     * Activity/Fragment onStart
     */
    void onStart();
    
    /**
     * Activity/Fragment onResume
     */
    void onResume();
    
    /**
     * Activity/Fragment onStop
     */
    void onStop();
    
    /**
     * Activity/Fragment onDestroy
     */
    void onDestroy();
}
