package com.calroren.bookteller.update;

import android.app.Activity;

import com.calroren.bookteller.dialog.CommDialog;
import com.calroren.bookteller.vo.UpdateVo;

/**
 * Version check and update dialog for the older screens; the dialog is the app's update dialog.
 */
public class UpdateAppUtils {

    /** The screen the update dialog was shown on; cleared by the screen when it goes. */
    public static Activity mActivity;

    /** True when newVersion is higher than oldVersion, compared part by part ("1.10" > "1.9"). */
    public static boolean isUpdate(String oldVersion, String newVersion) {
        String[] old = oldVersion.split("\\.");
        String[] now = newVersion.split("\\.");
        for (int i = 0; i < Math.max(old.length, now.length); i++) {
            int o = i < old.length ? Integer.parseInt(old[i].trim()) : 0;
            int n = i < now.length ? Integer.parseInt(now[i].trim()) : 0;
            if (n != o) return n > o;
        }
        return false;
    }

    public static void UpdateApp(Activity activity, String newVersion, String updateDes, String apkUrl, boolean force) {
        mActivity = activity;
        UpdateVo vo = new UpdateVo();
        vo.setUpDate(1);
        vo.setNewVersion(newVersion);
        vo.setUpdateDes(updateDes);
        vo.setApkUrl(apkUrl);
        vo.setForceUpdate(force ? 1 : 0);
        CommDialog.INSTANCE.instance(activity).updateDialog(vo);
    }
}
