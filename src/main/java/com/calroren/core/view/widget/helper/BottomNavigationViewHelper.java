package com.calroren.core.view.widget.helper;

import android.annotation.SuppressLint;

import com.calroren.core.R;
import com.calroren.core.utils.log.LogAction;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView bottomNavigationView) {
        // Assumes the first child of the BottomNavigationView is its menu view. The cast fails
        // otherwise.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        try {
            bottomNavigationView.setItemTextAppearanceActive(R.style.bottom_selected_text);
            bottomNavigationView.setItemTextAppearanceInactive(R.style.bottom_normal_text);
            // Sets the menu view's private label mode field by name to always labeled, so the
            // menu does not shift. If the field is missing, NoSuchFieldException is logged and the
            // item loop below is skipped. The text appearances set above still apply.
            Field shiftingMode = menuView.getClass().getDeclaredField("labelVisibilityMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setInt(menuView, LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // 重新设置选中状态以刷新 item
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            LogAction.print(e);
        } catch (IllegalAccessException e) {
            LogAction.print(e);
        }
    }

}
