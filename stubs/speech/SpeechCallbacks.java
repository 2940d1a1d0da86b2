// Stand-in for the Aliyun speech module's callback holder (speech.SpeechCallbacks): the type the
// speech service is handed; nothing in the app calls a member of it.
package speech;

public class SpeechCallbacks {
    public interface SpeechCallback {
    }
}
