// Stand-in for the Youdao online TTS SDK's SynthesisHelper. The TTS service can't be had here. Each
// request is signed as the SDK signs it (the parameters' params(), i.e. OnlineAuth's native signer);
// one that cannot be signed is refused. A signed one gets silent 16 kHz 16-bit mono WAV audio, 0.1 s a
// character, written to filePath + fileName; results are reported from a worker thread.
package synthesis;

import android.content.Context;
import android.net.Uri;

import com.youdao.speechsynthesizer.online.TTSErrorCode;
import com.youdao.speechsynthesizer.online.TTSResult;
import com.youdao.speechsynthesizer.online.YoudaoSpeechSynthesizerListener;
import com.youdao.speechsynthesizer.online.YoudaoSpeechSynthesizerParameters;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SynthesisHelper {

    /** The path of the audio written for contents, or null when the request is refused or fails. */
    public static String synthesize(String contents, YoudaoSpeechSynthesizerParameters params, Context context) {
        return signed(contents, params, context) ? write(contents, params, "") : null;
    }

    public static void synthesizeAndCache(String contents, YoudaoSpeechSynthesizerListener listener,
            YoudaoSpeechSynthesizerParameters params, Context context, String tts) {
        new Thread(() -> report(contents, listener, params, context, tts, "")).start();
    }

    public static void synthesizeListAndCache(List<String> contents, YoudaoSpeechSynthesizerListener listener,
            YoudaoSpeechSynthesizerParameters params, Context context, String tts) {
        new Thread(() -> {
            for (int i = 0; i < contents.size(); i++) {
                report(contents.get(i), listener, params, context, tts, "_" + i);
            }
        }).start();
    }

    private static void report(String contents, YoudaoSpeechSynthesizerListener listener,
            YoudaoSpeechSynthesizerParameters params, Context context, String tts, String suffix) {
        if (!signed(contents, params, context)) {
            listener.onError(TTSErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID, contents, 1, tts);
            return;
        }
        String path = write(contents, params, suffix);
        if (path == null) {
            listener.onError(TTSErrorCode.SYNTHESIZE_FAILED, contents, 1, tts);
        } else {
            listener.onResult(new TTSResult(Uri.fromFile(new File(path)).toString(), path), tts, 0, contents);
        }
    }

    private static boolean signed(String contents, YoudaoSpeechSynthesizerParameters params, Context context) {
        try {
            return params.params(context, contents) != null;
        } catch (LinkageError e) { // the native signer is not loaded
            return false;
        }
    }

    private static String write(String contents, YoudaoSpeechSynthesizerParameters params, String suffix) {
        File file = new File(params.getFilePath(), params.getFileName() + suffix);
        file.getParentFile().mkdirs();
        int bytes = contents.length() * 3200;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + bytes));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(0x00010001)); // PCM, mono
            out.writeInt(Integer.reverseBytes(16000));
            out.writeInt(Integer.reverseBytes(32000));
            out.writeInt(Integer.reverseBytes(0x00100002)); // block align 2, 16 bits
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(bytes));
            out.write(new byte[bytes]);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
