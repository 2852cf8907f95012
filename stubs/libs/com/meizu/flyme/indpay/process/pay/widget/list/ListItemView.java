// Stand-in for the Meizu pay SDK's list row base (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ListItemView extends LinearLayout {
    public ListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setDividerPaddingLeft(int paddingLeft);

    public abstract void setItemMinHeight(int minHeight);
}
