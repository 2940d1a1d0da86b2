package voice;

/**
 * Told when the assistant has finished speaking its prompt.
 */
public interface TtsFinishCallback {
    void onFinish();
}
