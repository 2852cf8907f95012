/*
 * Shows a date picker from the pickerview library with only the year, month and day wheels,
 * starting from the given Calendar or from now. One static picker is kept, and a new call
 * dismisses any picker still showing before building another. The custom layout's finish button
 * sends the selected date to the listener and closes the picker.
 */
package com.calroren.commview.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calroren.commview.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class CommDateDialog {

    /**
     * Shared by all calls; the finish button's handler reads this field at click time, so it must
     * refer to the picker being shown.
     */
    private static TimePickerView timePickerView;

    public static void show(Context context, Calendar calendar, OnTimeSelectListener listener) {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
            timePickerView = null;
        }

        // With a null calendar the wheels open on the current date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        timePickerView = new TimePickerBuilder(context, listener)
                .setDate(calendar)
                .setLayoutRes(R.layout.comm_pickerview_date, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    tvSubmit.setOnClickListener(v1 -> {
                        // returnData makes the library pass the selected date to the listener;
                        // dismiss comes after it.
                        timePickerView.returnData();
                        timePickerView.dismiss();
                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFCCCCCC)
                .build();

        timePickerView.show();
    }
}
