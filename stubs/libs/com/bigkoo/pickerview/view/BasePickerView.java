// Stands in for com.bigkoo.pickerview.view.BasePickerView (Android-PickerView, not served): a
// dialog at the bottom of the screen holding the caller's layout (title, buttons) above a row of
// wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    protected final View root;
    private final LinearLayout wheels;
    private final Dialog dialog;
    private final int textSize;
    private final int dividerColor;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, int textSize,
            int dividerColor) {
        this.context = context;
        this.textSize = textSize;
        this.dividerColor = dividerColor;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, panel, false);
            panel.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        wheels = new LinearLayout(context);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root = panel;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
    }

    /** Adds a wheel over data; it shows the item at position. */
    protected WheelPicker addWheel(List<?> data, int position) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setItemTextSize(textSize);
        wheel.setDividerColor(dividerColor);
        wheel.setData(data);
        wheel.setSelectedItemPosition(position);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the wheels' current choice to the select listener. */
    public abstract void returnData();
}
