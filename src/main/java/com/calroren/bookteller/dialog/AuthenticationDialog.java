/*
 * Shows a full-screen challenge that displays three randomly chosen labels and asks the user to
 * press the matching buttons of a nine-button keypad, in order. The static Authentication entry
 * point keeps at most one showing instance in sDialog, which onStop clears. The constructor draws
 * the targets, and onCreate builds the views and wires each button. Every third press runs
 * doCheck, which either reports success and dismisses or draws new targets and relabels.
 */
package com.calroren.bookteller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroren.bookteller.R;
import com.vinsen.org.mylibrary.comm.CommUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class AuthenticationDialog extends Dialog {
    private static AuthenticationDialog sDialog;
    private CheckListener listener;

    private ImageView close_btn;
    private LinearLayout keyBoard;
    private TextView key1, key2, key3;
    /**
     * Three distinct indices in 0..8 that the presses must match in order; they index both
     * keyTable and the button tags.
     */
    private List<Integer> keys = new ArrayList<Integer>();
    private List<Integer> input = new ArrayList<Integer>();
    private String[] keyTable = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private List<Button> pressedKeys = new ArrayList<Button>();

    private AuthenticationDialog(Context context, int theme, CheckListener lis) {
        super(context, theme);

        listener = lis;
        // Targets are drawn here, before onCreate, because resetKeyTV in initView reads them.
        reSetKeyValue(keys);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authen_layout);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置显示的位置
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void initView() {
        key1 = findViewById(R.id.authen_key_1);
        key2 = findViewById(R.id.authen_key_2);
        key3 = findViewById(R.id.authen_key_3);
        resetKeyTV();

        close_btn = findViewById(R.id.authen_close);
        close_btn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.close();
            }
        });
        keyBoard = findViewById(R.id.authen_key_container);
        for (int i = keyBoard.getChildCount() - 1; i >= 0; i--) {
            LinearLayout line = (LinearLayout) keyBoard.getChildAt(i);
            for (int j = line.getChildCount() - 1; j >= 0; j--) {
                Button bt = (Button) line.getChildAt(j);
                final int finalI = i;
                final int finalJ = j;
                // The tag is the button's position in a three-column grid; for example, row 1,
                // column 2 gives 1*3+2 = 5, the same index used into keyTable.
                bt.setTag(bt.getId(), finalI * 3 + finalJ);
                bt.setOnClickListener(v -> {
                    pressedKeys.add((Button) v);
                    // Disabling stops one button being entered twice in a single attempt.
                    v.setEnabled(false);
                    input.add((Integer) v.getTag(bt.getId()));
                    if (input.size() >= 3) {
                        doCheck();
                    }
                });
            }
        }
    }

    private void doCheck() {
        // List equality is order-sensitive, so the right three buttons pressed in another order
        // fail.
        boolean result = input.equals(keys);

        if (listener != null) {
            if (result) {
                // result is only ever called with true; a wrong attempt just gets fresh targets.
                listener.result(result);
                dismiss();
            } else {
                reSetKeyValue(keys);
                resetKeyTV();
            }
        }
        // Runs on every outcome, including a null listener, so the next attempt starts empty with
        // all buttons enabled.
        input.clear();
        for (Button bt : pressedKeys) {
            bt.setEnabled(true);
        }
        pressedKeys.clear();
    }

    private void resetKeyTV() {
        key1.setText(keyTable[keys.get(0)]);
        key2.setText(keyTable[keys.get(1)]);
        key3.setText(keyTable[keys.get(2)]);
    }

    private void reSetKeyValue(List<Integer> input) {
        input.clear();
        Set<Integer> tmp = new HashSet<Integer>();
        Random rand = new Random();
        // The set rejects repeats, so drawing continues until three distinct values exist; the
        // list then follows the set's iteration order, not the draw order.
        while (tmp.size() < 3) {
            tmp.add(rand.nextInt(9));
        }
        input.addAll(tmp);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the reference lets the next Authentication call build a new dialog.
        sDialog = null;
    }

    public static void Authentication(Activity context, CheckListener listener) {
        CommUtils.hideSoftInput(context);
        // A call while a dialog is showing keeps the existing dialog and opens nothing.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        } else {
            sDialog = new AuthenticationDialog(context, R.style.comm_share_dialog, listener);
            sDialog.show();
        }
    }

    public interface CheckListener {
        void result(boolean result);
        void close();
    }
}
