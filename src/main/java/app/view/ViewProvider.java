package app.view;

import android.view.View;

import annotations.ClientOwned;

/**
 * 视图提供接口。
 */
public interface ViewProvider {

    /**
     * 获取视图
     *
     * @return 视图
     */
    @ClientOwned
    View getView();

}
