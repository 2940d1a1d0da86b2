/*
 * Wraps a saved news item with a per-user selection flag for a multi-type list adapter. The list
 * item type is taken from the wrapped item.
 */
package net.dravator.xinhuaen.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import net.dravator.dao.model.entity.news.NewsData;

public class SaveNewsData implements MultiItemEntity {

    // 用户是否选中该item
    public boolean isSelectByUser;

    public NewsData saveNewsData;

    public SaveNewsData(boolean isSelectByUser,
                        NewsData saveNewsData) {
        this.isSelectByUser = isSelectByUser;
        this.saveNewsData = saveNewsData;
    }

    @Override
    public int getItemType() {
        // Delegates to the wrapped NewsData, so a null saveNewsData throws a NullPointerException
        // here.
        return saveNewsData.getItemType();
    }
}
