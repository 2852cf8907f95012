// Stands in for com.bigkoo.pickerview.listener.CustomListener (Android-PickerView, not served):
// the caller's own layout (title and buttons), handed over once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
