/*
 * Shows a full-window dialog with three labels for three distinct random indices and a grid of
 * nine number keys. Each key tap disables that key and records its index. On the third tap the
 * ordered input is compared with the drawn indices: a match reports true to the CheckListener and
 * dismisses, while a mismatch draws new indices and relabels. Either way the input is cleared and
 * the keys are re-enabled. One instance at a time is held statically, created by Authentication
 * and released by onStop or Clear.
 */
package com.calroren.player.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroren.core.utils.screen.ActualScreen;
import com.calroren.core.utils.screen.MyLoadViewHelper;
import com.calroren.core.utils.screen.MyScreenAdapterTools;
import com.calroren.core.view.widget.NumTextView;
import com.calroren.player.R;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 验证对话框
 */
public class AuthenticationDialog extends Dialog {

    /**
     * 验证结果回调
     */
    public interface CheckListener {
        /**
         * Called only with true here, after a correct entry; a wrong entry produces no callback.
         */
        void result(boolean result);
        void close();
    }

    /**
     * The dialog currently shown, so that repeated Authentication calls reuse it instead of
     * stacking dialogs.
     */
    private static AuthenticationDialog sDialog;
    //验证
    private List<Integer> keys = new ArrayList();
    //输入
    private List<Integer> input = new ArrayList();
    //按过的输入
    private List<NumTextView> pressedKeys = new ArrayList();

    private TextView key1;
    private TextView key2;
    private TextView key3;

    //关闭按钮
    private ImageView close_btn;
    //键盘容器
    private LinearLayout keyBoard;

    //验证结果回调监听
    private CheckListener listener;

    /**
     * Nine labels, indexed 0 to 8 by both the drawn keys and the key tags.
     */
    private String[] keyTable = {"壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /**
     * 对话框构造方法
     *
     * @param context 上下文
     * @param theme   主题
     */
    private AuthenticationDialog(Context context, int theme, CheckListener listener) {
        super(context, theme);
        // Keys are drawn here so that resetKeyTV in onCreate already has three entries to read.
        this.listener = listener;
        //重置key列表
        reSetKeyValue(keys);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_authen_layout);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        //改变布局大小
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置位置
        lp.y = 0;
        window.setAttributes(lp);
    }

    private void resize() {
        // Example: values 2400 and 1080 give a rate of about 2.22, so delt is about 0.44 × 1080 =
        // 480 and the adapted first value is 1920, exactly 16/9 of 1080.
        float[] currentScreenInfo = ActualScreen.screenInfo(getContext());
        float rate = currentScreenInfo[0] / currentScreenInfo[1];
        if (rate > (16 / 9f)) {
            float delt = (rate - (16 / 9f)) * currentScreenInfo[1];
            float[] actualScreenInfo = {currentScreenInfo[0] - delt, currentScreenInfo[1],
                    currentScreenInfo[2], currentScreenInfo[3]};
            MyScreenAdapterTools.init(getContext());
            ((MyLoadViewHelper) MyScreenAdapterTools.getInstance()).setActualParams(actualScreenInfo);
            MyScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        } else {
            // At or below 16/9 the layout is adapted without any trimmed size.
            ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        resize();
        key1 = findViewById(R.id.authen_key_1);
        key2 = findViewById(R.id.authen_key_2);
        key3 = findViewById(R.id.authen_key_3);
        //设置key
        resetKeyTV();

        close_btn = findViewById(R.id.authen_close);
        close_btn.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.close();
            }
        });

        keyBoard = findViewById(R.id.authen_key_container);
        // Assumes each row holds three keys; the index does not depend on the reverse loop order.
        for (int y = keyBoard.getChildCount() - 1; y >= 0; y--) {
            LinearLayout temp = (LinearLayout) keyBoard.getChildAt(y);
            for (int x = temp.getChildCount() - 1; x >= 0; x--) {
                NumTextView line = (NumTextView) temp.getChildAt(x);

                // Row y, column x maps to 3y+x, so row 1, column 2 is index 5.
                line.setTag(line.getId(), 3 * y + x);
                //注册点击事件
                line.setOnClickListener(v -> {
                    //添加到执行过的列表中
                    pressedKeys.add((NumTextView) v);
                    //禁用
                    v.setEnabled(false);
                    //添加到输入列表中
                    input.add((Integer) (v.getTag(line.getId())));

                    // The check runs as soon as three distinct keys have been tapped, because a
                    // tapped key is disabled.
                    if (input.size() >= 3) {
                        doCheck();
                    }
                });
            }
        }
    }

    /**
     * 验证输入: 三次输入结束
     */
    private void doCheck() {

        // List equality is ordered, so the keys must be tapped in the order key1, key2, key3 show
        // them.
        boolean result = input.equals(keys) ? true : false;
        // Without a listener, neither a match nor a mismatch has any effect beyond the input reset
        // below.
        if (listener != null) {
            if (result) {
                listener.result(result);
                dismiss();
            } else {
                reSetKeyValue(keys);
                resetKeyTV();
            }
        }

        //清空输入列表
        input.clear();
        //重新启用按过的键
        for (NumTextView line : pressedKeys) {
            // Keys disabled during this attempt become tappable again.
            line.setEnabled(true);
        }
        //清空列表
        pressedKeys.clear();
    }

    private void resetKeyTV() {
        key1.setText(keyTable[keys.get(0)]);
        key2.setText(keyTable[keys.get(1)]);
        key3.setText(keyTable[keys.get(2)]);
    }

    /**
     * 重置key生成
     *
     * @param keyList 要填入三个不同随机数的列表
     */
    private void reSetKeyValue(List<Integer> keyList) {
        // The set discards repeats, so the loop draws until it has three distinct indices in 0 to
        // 8. The list then takes the set's iteration order rather than the draw order.
        keyList.clear();
        Set<Integer> list = new HashSet<>();
        Random random = new Random();
        while (list.size() < 3) {
            list.add(random.nextInt(9));
        }
        keyList.addAll(list);
    }

    /**
     * 停止时清除静态引用
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Drops the static reference however the dialog was closed.
        sDialog = null;
    }

    /**
     * 关闭并清除对话框
     */
    public static void Clear() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }

    /**
     * 显示验证对话框
     *
     * @param activity 所在的Activity
     */
    public static void Authentication(Activity activity, CheckListener listener) {

        // The soft keyboard is hidden before the check for an existing dialog, so it is hidden
        // even when no new dialog opens.
        hideSoftInput(activity);

        // A call made while the dialog is showing keeps the existing dialog and shows nothing new.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        } else {
            // Each new dialog draws fresh keys and holds only the listener passed in this call.
            sDialog = new AuthenticationDialog(activity, R.style.comm_share_dialog, listener);
            sDialog.show();
        }
    }

    /**
     * 隐藏所有输入法
     */
    private static void hideSoftInput(Activity activity) {
        View v = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
