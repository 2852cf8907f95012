/*
 * Shows the clear drawable in the end compound slot exactly while the text is not empty, and
 * updates it on every change. A finger lifted within the drawable's width of the right padding
 * counts as a tap on it. That tap empties the text, which first reports onInputText with the empty
 * text, then reports onClearText.
 */
package com.calroren.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search field with a clear button at its end while it holds text. Every text change is reported
 * to the listener; a tap on the clear button empties the field and reports onClearText.
 */
public class SearchEditText extends AppCompatEditText {

    public interface OnClearTextListener {
        void onClearText();

        void onInputText(Editable editable);
    }

    private OnClearTextListener listener;
    /**
     * Bounds are set once. setCompoundDrawables uses them as they are, so the icon shows at half
     * its own size.
     */
    private final Drawable clear;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBounds(0, 0, clear.getIntrinsicWidth() / 2, clear.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the drawable when the text is empty also turns off the tap test in
                // onTouchEvent.
                setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
                if (listener != null) listener.onInputText(s);
            }
        });
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right slot. The hit zone includes the padding: with width 600, right
        // padding 20 and a 24 px icon, any x from 556 counts. Only ACTION_UP is tested, so down
        // and move events reach the EditText as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            if (listener != null) listener.onClearText();
            // The lift is swallowed, so the tap does not also place the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
