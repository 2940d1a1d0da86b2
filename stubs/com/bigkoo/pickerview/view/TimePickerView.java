// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: wheels for the
// chosen parts of a date and time (1900 to 2100); returnData() reports the date.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    /**
     * The years shown are fixed at 1900 to 2100 here. The library's builder can set its own start
     * and end dates.
     */
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final String[] labels;
    private final WheelView[] wheels = new WheelView[6];

    public TimePickerView(Context context, Options options, OnTimeSelectListener listener, boolean[] type,
                          String[] labels, Calendar date) {
        super(context, options, "timepicker");
        this.listener = listener;
        this.labels = labels;
        Calendar start = date != null ? date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            if (type == null || (i < type.length && type[i])) {
                wheels[i] = wheel(WHEEL_IDS[i]);
                if (i < 2) wheels[i].setOnValueChangedListener((p, o, n) -> fillDays());
            }
        }
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            if (i == 2) {
                fillDays();
            } else {
                fill(i, i == 0 ? END_YEAR - START_YEAR + 1 : i == 1 ? 12 : i == 3 ? 24 : 60, i == 0 ? START_YEAR : i == 1 ? 1 : 0);
            }
            wheels[i].setCurrentItem(i == 0 ? start.get(Calendar.YEAR) - START_YEAR : start.get(FIELDS[i]) - (i == 2 ? 1 : 0));
        }
    }

    private void fill(int wheel, int count, int first) {
        List<String> shown = new ArrayList<>();
        String label = labels != null && labels.length > wheel && labels[wheel] != null ? labels[wheel] : "";
        for (int n = 0; n < count; n++) shown.add((first + n < 10 && wheel > 0 ? "0" : "") + (first + n) + label);
        wheels[wheel].setLabels(shown);
    }

    /** The day wheel follows the chosen year and month. */
    private void fillDays() {
        if (wheels[2] == null) return;
        int day = wheels[2].getCurrentItem();
        fill(2, selected().getActualMaximum(Calendar.DAY_OF_MONTH), 1);
        wheels[2].setCurrentItem(day);
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int value = wheels[i].getCurrentItem();
            c.set(FIELDS[i], i == 0 ? START_YEAR + value : i == 2 ? Math.min(value + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)) : value);
        }
        return c;
    }

    public void returnData() {
        if (listener != null) listener.onTimeSelect(selected().getTime(), customView);
    }
}
