// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: hands the app the
// picker's custom layout once inflated, to wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
