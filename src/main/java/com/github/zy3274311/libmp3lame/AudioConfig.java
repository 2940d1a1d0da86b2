package com.github.zy3274311.libmp3lame;

/** What the encoder is given: the recording's rate and channels, the MP3's rate and bit rate. */
public class AudioConfig {
    private final int inSampleRate;
    private final int outSampleRate;
    private final int channelConfig;
    private final int bitRate;

    public AudioConfig(int inSampleRate, int outSampleRate, int channelConfig, int bitRate) {
        this.inSampleRate = inSampleRate;
        this.outSampleRate = outSampleRate;
        this.channelConfig = channelConfig;
        this.bitRate = bitRate;
    }

    public int getInSampleRate() {
        return inSampleRate;
    }

    public int getOutSampleRate() {
        return outSampleRate;
    }

    /** An AudioFormat.CHANNEL_IN_* value. */
    public int getChannelConfig() {
        return channelConfig;
    }

    public int getBitRate() {
        return bitRate;
    }
}
