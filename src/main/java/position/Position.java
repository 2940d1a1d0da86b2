package position;

/**
 * 列表从哪一端开始排列
 */
public enum Position {
    /**
     * 从底部开始：最后一项贴底显示
     */
    BOTTOM
}
