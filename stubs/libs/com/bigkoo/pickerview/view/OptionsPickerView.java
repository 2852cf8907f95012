// Stands in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): a
// picker over one list of options (the only form the app uses).
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private WheelPicker wheel;
    private int option1;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
            OnOptionsSelectChangeListener changeListener, int layoutRes, CustomListener customListener,
            int textSize, int dividerColor) {
        super(context, layoutRes, customListener, textSize, dividerColor);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<?> options1Items) {
        option1 = 0;
        if (wheel == null) {
            wheel = addWheel(options1Items, 0);
            wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    option1 = position;
                    if (changeListener != null) changeListener.onOptionsSelectChanged(position, 0, 0);
                }
            });
        } else {
            wheel.setData(options1Items);
            wheel.setSelectedItemPosition(0);
        }
    }

    @Override
    public void returnData() {
        if (selectListener != null) selectListener.onOptionsSelect(option1, 0, 0, root);
    }
}
