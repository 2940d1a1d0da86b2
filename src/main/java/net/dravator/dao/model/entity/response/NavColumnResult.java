/*
 * Holds two ColumnData lists, defaultColumns and userColumns, for navigation.
 */
package net.dravator.dao.model.entity.response;

import java.util.List;

import net.dravator.dao.model.entity.column.ColumnData;

public class NavColumnResult {
    public List<ColumnData> defaultColumns;
    public List<ColumnData> userColumns;
}
