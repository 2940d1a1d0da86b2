/*
 * Two int constants, 1 for title rows and 2 for detail rows.
 */
package net.dravator.dao.model.entity.response;

public class IntegralTaskType {

    /**
     * 标题
     */
    public final static int TITLE_TYPE = 0x0001;

    /**
     * 内容
     */
    public final static int DETAIL_TYPE = 0x0002;
}
