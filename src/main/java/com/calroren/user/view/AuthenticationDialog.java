/*
 * Shows a dialog that asks the user to tap three shown numerals on a nine-key pad in the order
 * they appear. The key values are drawn as three distinct indexes into keyTable and shown in the
 * three text views. Each tap disables its button and records its index. After three taps doCheck
 * compares the input with the keys. A match reports true and dismisses the dialog. A mismatch
 * draws new keys and waits for another try.
 */
package com.calroren.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroren.user.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class AuthenticationDialog extends Dialog {

    /**
     * At most one dialog opened through Authentication; cleared in onStop so the next call can
     * open a new one.
     */
    private static AuthenticationDialog sDialog;
    private ImageView close_btn;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private LinearLayout keyBoard;
    /**
     * Three distinct indexes from 0 to 8 into keyTable, in the order the user must tap them.
     */
    private List<Integer> keys = new ArrayList<>();
    private List<Integer> input = new ArrayList<>();
    private String[] keyTable = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private CheckListener listener;
    private List<Button> pressedKeys = new ArrayList<>();

    private AuthenticationDialog(Context context, final int themeResId, CheckListener listener) {
        super(context, themeResId);
        this.listener = listener;
        // Keys are drawn in the constructor so resetKeyTV in onCreate already finds three entries.
        reSetKeyValue(keys);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authen_layout);
        initView();
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        win.setAttributes(lp);
    }

    private void initView() {
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        key1 = findViewById(R.id.authen_key_1);
        key2 = findViewById(R.id.authen_key_2);
        key3 = findViewById(R.id.authen_key_3);
        resetKeyTV();
        close_btn = findViewById(R.id.authen_close);
        close_btn.setOnClickListener((view)->{
            dismiss();
            if(listener!=null){
                listener.close();
            }
        });
        keyBoard = findViewById(R.id.authen_key_container);
        // Each row is taken as holding three buttons: the button in row i, column j gets tag
        // i*3+j, so row 1, column 2 gives 5, the index of keyTable[5].
        for (int i = keyBoard.getChildCount() - 1; i >= 0; i--) {
            LinearLayout l = (LinearLayout) keyBoard.getChildAt(i);
            for (int j = l.getChildCount() - 1; j >= 0; j--) {
                Button button = (Button) l.getChildAt(j);
                // The button's own id is the tag key, so the click handler reads the value back
                // with the same id.
                button.setTag(button.getId(), i * 3 + j);
                button.setOnClickListener((view) -> {
                    pressedKeys.add((Button)view);
                    // Disabling a tapped key stops it being entered twice in one round; doCheck
                    // enables it again.
                    view.setEnabled(false);
                    input.add((Integer) view.getTag(button.getId()));
                    if (input.size() >= 3) {
                        doCheck();
                    }
                });
            }
        }
    }

    private void doCheck() {
        // List equality depends on order: keys [2, 5, 7] with input [5, 2, 7] fail.
        boolean result = input.equals(keys);
        if (listener != null) {
            if (result) {
                listener.result(result);
                dismiss();
            } else {
                // A wrong entry gets no callback; new keys are drawn and shown, so the same three
                // can't be retried.
                reSetKeyValue(keys);
                resetKeyTV();
            }
        }
        // Input and disabled buttons are reset even after a match, and also when there is no
        // listener.
        input.clear();
        for(Button button:pressedKeys){
            button.setEnabled(true);
        }
        pressedKeys.clear();
    }

    private void resetKeyTV() {
        key1.setText(keyTable[keys.get(0)]);
        key2.setText(keyTable[keys.get(1)]);
        key3.setText(keyTable[keys.get(2)]);
    }

    private void reSetKeyValue(List<Integer> keys) {
        keys.clear();
        Set<Integer> s = new HashSet<>();
        Random random = new Random();
        // The set drops repeats, so it keeps drawing until three distinct values from 0 to 8 are
        // held; keys then take the set's iteration order.
        while (s.size() < 3) {
            s.add(random.nextInt(9));
        }
        keys.addAll(s);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the static reference lets a later Authentication call create a new dialog.
        sDialog = null;
    }

    public static void Authentication(Activity activity, AuthenticationDialog.CheckListener listener) {
        hideSoftInput(activity);
        // A call while a dialog is showing keeps that dialog and opens none.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new AuthenticationDialog(activity, R.style.comm_share_dialog, listener);
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        View view = activity.getWindow().getDecorView();
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface CheckListener {

        void result(boolean result);

        void close();
    }
}
