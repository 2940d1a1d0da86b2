/*
 * Single-method callback that receives a Selection, which may be null.
 */
package app.adapter;

import androidx.annotation.Nullable;

public interface SelectionListener {
    void onSelect(@Nullable Selection holder);
}
