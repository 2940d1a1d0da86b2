/*
 * Holds one app-wide audio player and one floating view, each built lazily from the application
 * context and kept until release. Both player methods reuse an existing player; only a newly built
 * one gets voiceMode set, false from createAudioPlayer and true from restartAudioPlayer.
 */
package net.dravator.core.widgets.floatView

import net.dravator.common.utils.AppContext

/**
 * 悬浮音频持有-核心，生命周期长存与应用程序
 */
object AudioPlayerHolder {

    /**
     * Null until a creation method runs, and null again after release.
     */
    var audioPlayer: AudioPlayer? = null
        private set

    var playerFloatView: AudioPlayerFloatView? = null
        private set

    fun obtainFloatView(): AudioPlayerFloatView {
        if (playerFloatView == null) {
            playerFloatView = AudioPlayerFloatView(AppContext.getApplication())
        }
        return playerFloatView!!
    }

    fun createAudioPlayer(): AudioPlayer {
        if (audioPlayer == null) {
            // Set before construction, so a player that already exists keeps the mode it was built
            // with.
            AudioPlayer.voiceMode = false
            audioPlayer = AudioPlayer(AppContext.getApplication())
        }
        return audioPlayer!!
    }

    fun restartAudioPlayer(): AudioPlayer {
        if (audioPlayer == null) {
            AudioPlayer.voiceMode = true
            audioPlayer = AudioPlayer(AppContext.getApplication())
        } else {
            // An existing player is only refreshed; its voiceMode is not changed.
            audioPlayer!!.refreshTheme()
            audioPlayer!!.updateNavIcons()
        }
        return audioPlayer!!
    }

    fun release() {
        if (audioPlayer != null) {
            audioPlayer!!.release()
            audioPlayer = null
        }
        if (playerFloatView != null) {
            // The view is only dropped, with nothing called on it, so the next obtainFloatView
            // builds a new one.
            playerFloatView = null
        }
    }
}
