/*
 * A variant of the tap-order check that uses a GridLayout keypad. Three distinct indexes into
 * keyTable are drawn once in the constructor and shown in the three text views. Each tap records
 * the button's grid position. After three taps doCheck dismisses the dialog and reports whether
 * the taps matched the keys in order. The static sDialog allows only one showing dialog and is
 * cleared by its dismiss listener.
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
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroren.user.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class AuthenticationDialogGrid extends Dialog {

    private static AuthenticationDialogGrid sDialog;
    private ImageView close_btn;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private GridLayout keyBoard;
    private List<Integer> keys = new ArrayList<>();
    private List<Integer> input = new ArrayList<>();
    private String[] keyTable = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private CheckListener listener;

    /**
     * The keys are drawn only here, so the dialog keeps them for its whole life.
     */
    private AuthenticationDialogGrid(Context context, final int themeResId, CheckListener listener) {
        super(context, themeResId);
        this.listener = listener;
        Set<Integer> s = new HashSet<>();
        Random random = new Random();
        while (s.size() < 3) {
            s.add(random.nextInt(9));
        }
        keys.addAll(s);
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
        key1.setText(keyTable[keys.get(0)]);
        key2 = findViewById(R.id.authen_key_2);
        key2.setText(keyTable[keys.get(1)]);
        key3 = findViewById(R.id.authen_key_3);
        key3.setText(keyTable[keys.get(2)]);
        close_btn = findViewById(R.id.authen_close);
        close_btn.setOnClickListener((view)->{
            dismiss();
            if(listener!=null){
                listener.close();
            }
        });
        keyBoard = findViewById(R.id.authen_key_container);
        // Cells are walked from rowCount * columnCount - 1 down to 0, each taken to be a Button; a
        // button's tag is its child index, so the fifth child gets 4.
        for (int i = keyBoard.getColumnCount() * keyBoard.getRowCount() - 1; i >= 0; i--) {
            Button button = (Button) keyBoard.getChildAt(i);
            button.setTag(button.getId(), i);
            // Buttons stay enabled, so a key can be tapped twice; such input never matches,
            // because the keys are distinct.
            button.setOnClickListener((view) -> {
                input.add((Integer) view.getTag(button.getId()));

                if (input.size() >= 3) {

                    doCheck();
                }
            });
        }
    }

    private void doCheck() {
        // Order matters: keys [1, 4, 8] with input [1, 8, 4] give false.
        boolean result = input.equals(keys);
        if (listener != null) {
            // Dismisses the dialog and reports both a match and a mismatch, so there is a single
            // try; without a listener the dialog stays open and only the input is cleared.
            dismiss();
            listener.result(result);
        }
        input.clear();
    }

    public static void Authentication(Activity activity, AuthenticationDialogGrid.CheckListener listener) {
        hideSoftInput(activity);
        // A call while a dialog is showing is ignored. sDialog is cleared once its dialog is
        // dismissed.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        sDialog = new AuthenticationDialogGrid(activity, R.style.comm_share_dialog, listener);
        sDialog.setOnDismissListener((d) -> {
            // The identity check stops an old dialog's dismissal from clearing a newer dialog
            // already stored here.
            if (sDialog == d) {
                sDialog = null;
            }
        });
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
