// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: up to three linked
// option wheels; returnData() reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final int selectOption;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(Context context, Options options, OnOptionsSelectListener listener, int selectOption) {
        super(context, options, "optionspicker");
        this.listener = listener;
        this.selectOption = selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** Columns that do not depend on each other: every choice of one column offers the same lists after it. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        int n1 = options1Items == null ? 0 : options1Items.size(), n2 = options2Items == null ? 0 : options2Items.size();
        setPicker(options1Items, options2Items == null ? null : Collections.nCopies(n1, options2Items),
                options3Items == null ? null : Collections.nCopies(n1, Collections.nCopies(n2, options3Items)));
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items == null ? Collections.emptyList() : options1Items;
        items2 = options2Items;
        items3 = options3Items;
        if (wheels[0] == null) {
            wheels[0] = wheel("options1");
            // Turning the first wheel sends every wheel after it back to its first item. The
            // library by default keeps their index, cut down to the size of the new list.
            wheels[0].setOnValueChangedListener((p, o, n) -> fill(1, 0));
        }
        if (items2 != null && wheels[1] == null) {
            wheels[1] = wheel("options2");
            wheels[1].setOnValueChangedListener((p, o, n) -> fill(2, 0));
        }
        if (items3 != null && wheels[2] == null) wheels[2] = wheel("options3");
        for (int i = 1; i < 3; i++) {
            if (wheels[i] != null) wheels[i].setVisibility((i == 1 ? items2 : items3) == null ? View.GONE : View.VISIBLE);
        }
        fill(0, selectOption);
    }

    /** Fills wheel i (and those after it) from the choice of the wheels before it. */
    private void fill(int i, int select) {
        if (i > 2 || wheels[i] == null || wheels[i].getVisibility() != View.VISIBLE) return;
        List<T> items = i == 0 ? items1 : i == 1 ? at(items2, wheels[0].getCurrentItem())
                : at(at(items3, wheels[0].getCurrentItem()), wheels[1].getCurrentItem());
        List<String> labels = new ArrayList<>();
        if (items != null) for (T item : items) labels.add(String.valueOf(item));
        wheels[i].setLabels(labels);
        wheels[i].setCurrentItem(select);
        fill(i + 1, 0);
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public void returnData() {
        if (listener == null) return;
        int[] chosen = new int[3];
        for (int i = 0; i < 3; i++) {
            chosen[i] = wheels[i] != null && wheels[i].getVisibility() == View.VISIBLE ? wheels[i].getCurrentItem() : 0;
        }
        listener.onOptionsSelect(chosen[0], chosen[1], chosen[2], customView);
    }
}
