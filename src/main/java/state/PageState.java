package state;

/**
 * 列表页的状态层
 */
public enum PageState {
    /**
     * 不显示状态层，直接显示列表
     */
    NONE
}
