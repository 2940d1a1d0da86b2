/*
 * Public-field holder for two ColumnData lists; either one stays null until it is assigned.
 */
package net.dravator.xinhuaen.mvp.model.entity.results;

import java.util.List;

import net.dravator.xinhuaen.mvp.model.entity.ColumnData;

public class NavColumnResult {
    public List<ColumnData> userColumns;//用户选择的栏目list
    public List<ColumnData> defaultColumns;//默认栏目list
}
