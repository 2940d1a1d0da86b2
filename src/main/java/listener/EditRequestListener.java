package listener;

/** Told when the user taps a text on the canvas to edit it again. */
public interface EditRequestListener {
    void onEditRequested();
}
