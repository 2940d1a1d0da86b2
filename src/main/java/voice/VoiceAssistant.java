package voice;

import android.app.Activity;
import android.view.View;

/**
 * Hold-to-talk speech recognition as the search board drives it.
 */
public interface VoiceAssistant {

    /**
     * Recognition events of one session, in order: begin, volume, partial results, a final result
     * or an error, end.
     */
    interface RecogListener {
        void onBegin();

        void onVolume(int percent);

        void onPartialResult(String text);

        void onFinalResult(String text, String json);

        void onError(int code, String message, String taskId);

        void onEnd();
    }

    void bindPressView(Activity context, View startViewHint, RecogListener listener, boolean isPressScene);

    void cancelAsr();

    void startRecord(int oggSpeex, RecogListener listener);
}
