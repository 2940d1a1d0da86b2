/*
 * Wraps a native MP3 encoder through JNI. initialize creates a native handle from the audio
 * config, encodeSamples and flushBuffer hand PCM samples and an output buffer to that handle, and
 * releaseEncoder frees it, so initialize must run first.
 */
package com.github.zy3274311.libmp3lame;

public class LameEncoder {

    /**
     * Stays 0 until initialize stores the value returned by init.
     */
    private long nativeHandle;
    private AudioConfig config;

    int encodeSamples(short[] left, int sampleCount, byte[] mp3Output) {
        // The same mono array is passed as both the left and right channel.
        return encode(nativeHandle, left, left, sampleCount, mp3Output);
    }

    int flushBuffer(byte[] mp3Output) {
        return flush(nativeHandle, mp3Output);
    }

    public void initialize(AudioConfig config) {
        this.config = config;

        // 16 is AudioFormat.CHANNEL_IN_MONO: one channel, otherwise two
        int channelMode = (config.getChannelConfig() == 16) ? 1 : 2;

        this.nativeHandle = init(config.getInSampleRate(), config.getOutSampleRate(), channelMode, config.getBitRate());
    }

    void releaseEncoder() {
        release(nativeHandle);
    }

    static {
        System.loadLibrary("libmp3lame");
    }

    private native long init(int inSampleRate, int outSampleRate, int channels, int bitRate);

    private native int encode(long handle, short[] pcmLeft, short[] pcmRight, int samples, byte[] mp3Output);

    private native int flush(long handle, byte[] mp3Output);

    private native void release(long handle);
}
