package net.dravator.core.widgets.floatView;

/**
 * AudioPlayerFloatView registers one of these so its controls follow the player.
 */
public interface FloatPlayListener {
    /**
     * 播放状态发生变化，如播放、暂停等
     * @param isPlaying 当前是否正在播放
     */
    void onPlayStateChanged(boolean isPlaying);

    /**
     * 播放器关闭/释放
     */
    void onClose();

}
