// Stands in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView, not served): a
// date/time picker with a wheel for each of year (1900-2100), month, day, hour, minute and
// second that the type shows, each item followed by its label; the day wheel follows the chosen
// year and month.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final Calendar chosen;
    private final String[] labels;
    private WheelPicker dayWheel;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, boolean[] type,
            String[] labels, int layoutRes, CustomListener customListener, int textSize, int dividerColor) {
        super(context, layoutRes, customListener, textSize, dividerColor);
        this.listener = listener;
        this.labels = labels;
        chosen = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || type[i]) addColumn(i);
        }
    }

    private void addColumn(final int column) {
        final int field = FIELDS[column];
        final int first = first(column);
        WheelPicker wheel = addWheel(items(column), chosen.get(field) - first);
        if (field == Calendar.DAY_OF_MONTH) dayWheel = wheel;
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (field == Calendar.YEAR || field == Calendar.MONTH) {
                    // Keep the day within the new month, then refresh the day wheel.
                    int day = chosen.get(Calendar.DAY_OF_MONTH);
                    chosen.set(Calendar.DAY_OF_MONTH, 1);
                    chosen.set(field, first + position);
                    chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    if (dayWheel != null) {
                        dayWheel.setData(items(2));
                        dayWheel.setSelectedItemPosition(chosen.get(Calendar.DAY_OF_MONTH) - 1);
                    }
                } else {
                    chosen.set(field, first + position);
                }
            }
        });
    }

    private int first(int column) {
        return column == 0 ? START_YEAR : column == 2 ? 1 : 0;
    }

    private List<String> items(int column) {
        int first = first(column);
        int last = column == 0 ? END_YEAR : column == 1 ? 11
                : column == 2 ? chosen.getActualMaximum(Calendar.DAY_OF_MONTH) : column == 3 ? 23 : 59;
        List<String> items = new ArrayList<>();
        for (int value = first; value <= last; value++) {
            // Calendar counts months from 0; people from 1.
            items.add((column == 1 ? value + 1 : value) + (labels == null ? "" : labels[column]));
        }
        return items;
    }

    @Override
    public void returnData() {
        if (listener != null) listener.onTimeSelect(chosen.getTime(), root);
    }
}
