/*
 * Integer row-kind codes that ColumnData.getItemType returns for my-topic and add-topic entries.
 */
package net.dravator.dao.model.entity.column;

public class ColumnManagerType {
    public static final int MY_TOPICS_TYPE = 1;
    public static final int ADD_TOPICS_TYPE = 2;
}
