package app.adapter;

/**
 * What a SelectionListener is told was selected.
 */
public interface Selection {
}
