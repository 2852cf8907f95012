// Stand-in for the Meizu pay SDK's Flyme label view (vendor SDK, served by no registry).
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {
    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
