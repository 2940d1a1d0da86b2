package net.dravator.core.utils;

/**
 * Shared state of the one video that plays in lists and detail screens, and of the float audio
 * player it interrupts: whether a play was asked for (auto or by a tap), whether the screen paused
 * it, and whether the audio player was playing when the video started and so must resume after.
 */
public class VideoAutoPlayState {
    private static boolean playRequested;
    private static boolean paused;
    private static boolean resumeAudio;

    /** A play start was asked for, by a tap or by auto play; the setters below all mean this. */
    public static void setPlayRequested(boolean requested) {
        playRequested = requested;
    }

    public static void setManualPlay(boolean requested) {
        setPlayRequested(requested);
    }

    public static void setAutoPlay(boolean requested) {
        setPlayRequested(requested);
    }

    public static void setActive(boolean requested) {
        setPlayRequested(requested);
    }

    public static void setPlaying(boolean requested) {
        setPlayRequested(requested);
    }

    public static void setUserClickPlay(boolean requested) {
        setPlayRequested(requested);
    }

    public static void setEnabled(boolean requested) {
        setPlayRequested(requested);
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /** The screen holding the video goes to the background. */
    public static void pause() {
        paused = playRequested;
    }

    /** The screen holding the video comes back. */
    public static void resume() {
        paused = false;
    }

    /** Whether the audio player was playing when the video started and must resume after it. */
    public static boolean shouldResumeAudio() {
        return resumeAudio;
    }

    public static void setResumeAudio(boolean resume) {
        resumeAudio = resume;
    }

    public static boolean isAudioPausedByVideo() {
        return shouldResumeAudio();
    }

    public static void setAudioPausedByVideo(boolean resume) {
        setResumeAudio(resume);
    }

    public static void setAudioWasPlaying(boolean resume) {
        setResumeAudio(resume);
    }

    /** The audio player takes over: no video play is pending and none is to hand back. */
    public static void setAudioPlaying() {
        playRequested = false;
        paused = false;
        resumeAudio = false;
    }

    /** The playing video stops (list refreshed, scrolled away, page switched). */
    public static void reset() {
        playRequested = false;
        paused = false;
    }

    public static void stopPlay() {
        reset();
    }

    /** The screen is gone: nothing is kept, not even the audio hand-back. */
    public static void clear() {
        reset();
        resumeAudio = false;
    }

    public static void release() {
        clear();
    }
}
