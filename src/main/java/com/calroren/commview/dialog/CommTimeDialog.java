/*
 * Shows a one-wheel options picker filled from timeList, first dismissing any picker still showing
 * from an earlier call. The layout's finish button sends the selected index to the listener and
 * closes the picker; cancel only closes it.
 */
package com.calroren.commview.dialog;

import android.content.Context;
import android.widget.TextView;

import com.calroren.commview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

public class CommTimeDialog {

    /**
     * Static so that a later call and the layout's button handlers all reach the current picker.
     */
    private static OptionsPickerView timePickerView;

    public static void show(Context context, List<String> timeList, OnOptionsSelectListener listener) {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
            timePickerView = null;
        }

        // The selection callback is passed straight through to the caller's listener.
        timePickerView = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> {
            listener.onOptionsSelect(options1, options2, options3, v);
        }).setOptionsSelectChangeListener((options1, options2, options3) -> {

        }).setLayoutRes(R.layout.comm_pickerview_time, v -> {
            TextView tvSubmit = v.findViewById(R.id.tv_finish);
            TextView cancel = v.findViewById(R.id.iv_cancel);
            // Cancel dismisses without returnData, so the listener is not called.
            cancel.setOnClickListener(v1 -> timePickerView.dismiss());
            tvSubmit.setOnClickListener(v1 -> {
                timePickerView.returnData();
                timePickerView.dismiss();
            });
        })
                .build();


        // The list is set after build and before show; with one list, only the first wheel is
        // filled.
        timePickerView.setPicker(timeList);

        timePickerView.show();
    }
}
