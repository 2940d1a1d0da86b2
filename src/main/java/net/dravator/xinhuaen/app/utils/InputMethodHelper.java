/*
 * Keeps one lazily created instance that caches the InputMethodManager looked up from the first
 * Context passed in, and uses it to hide or toggle the soft keyboard.
 */
package net.dravator.xinhuaen.app.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class InputMethodHelper {
    private static InputMethodHelper instance;
    private InputMethodManager inputMethodManager;

    private InputMethodHelper() {
    }

    public static InputMethodHelper getInstance() {
        if (instance == null) {
            instance = new InputMethodHelper();
        }
        return instance;
    }

    public void hideSoftInput(Context context, IBinder token) {
        // The manager is fetched only on the first call; later calls reuse it whatever Context
        // they pass.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    public void toggleSoftInput(Context context, IBinder token) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Toggling shows the keyboard when hidden and hides it when shown; the token is not passed
        // to the system call.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
