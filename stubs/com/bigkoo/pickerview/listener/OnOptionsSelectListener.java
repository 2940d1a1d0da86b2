// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: hears the chosen
// index of each option wheel (0 for a wheel not shown).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
