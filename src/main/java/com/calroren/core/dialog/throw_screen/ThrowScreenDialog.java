/*
 * showDialog records the book id, shows an alert list backed by an ArrayAdapter of titles, and
 * binds the casting SDK asynchronously. Once bound, each browse result replaces the rows with one
 * entry per device, or with a single search row when none are found. rows and devices stay
 * index-aligned, so a tapped position maps to its device. Tapping a device stores it in
 * currentLinkInfo and casts through startPlay; dismissing stops browsing and detaches the result
 * listener.
 */
package com.calroren.core.dialog.throw_screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.calroren.core.module.bean.ThrowScreenVo;
import com.calroren.core.utils.PreUtils;
import com.calroren.core.utils.rxjava.RxBus;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the TVs found on the network; tapping one casts the video to it. The first row searches
 * again while no TV is found.
 */
public class ThrowScreenDialog {
    /**
     * Static, so the last chosen device and book id outlive the dialog and are shared by every
     * caller.
     */
    public static LelinkServiceInfo currentLinkInfo;
    public static String bookId;

    public static void showDialog(Activity activity, String url, String bookId, DialogInterface.OnDismissListener onDismiss) {
        ThrowScreenDialog.bookId = bookId;
        List<ThrowScreenVo> rows = new ArrayList<>();
        List<LelinkServiceInfo> devices = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        showRows(adapter, rows, searchRow("搜索中..."));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择投屏设备")
                .setAdapter(adapter, null)
                .setNegativeButton("取消", null)
                .create();
        // A one-element array, so the lambdas can change it. A bind callback that arrives after
        // dismissal sees true and skips browsing.
        boolean[] closed = {false};
        dialog.setOnDismissListener(d -> {
            closed[0] = true;
            LelinkSourceSDK.getInstance().stopBrowse();
            LelinkSourceSDK.getInstance().setBrowseResultListener(null);
            if (onDismiss != null) onDismiss.onDismiss(d);
        });
        dialog.getListView().setOnItemClickListener((parent, view, position, id) -> {
            // Device rows are given type 1 and search rows never set a type. Only device rows
            // index into devices; tapping a search row restarts discovery.
            if (rows.get(position).getType() > 0) {
                currentLinkInfo = devices.get(position);
                startPlay(url);
                dialog.dismiss();
            } else {
                LelinkSourceSDK.getInstance().startBrowse();
            }
        });
        // A failed bind returns early, leaving the list on its searching row.
        LelinkSourceSDK.getInstance().bindSdk(activity.getApplicationContext(), "YOUR_LELINK_APP_ID", "YOUR_LELINK_APP_SECRET", success -> {
            if (!success || closed[0]) return;
            // runOnUiThread keeps devices, rows and adapter changes on the main thread, whatever
            // thread delivers the results.
            LelinkSourceSDK.getInstance().setBrowseResultListener((resultCode, list) -> activity.runOnUiThread(() -> {
                devices.clear();
                devices.addAll(list);
                List<ThrowScreenVo> found = new ArrayList<>();
                for (LelinkServiceInfo info : list) {
                    ThrowScreenVo vo = new ThrowScreenVo();
                    vo.setTitle(info.getName());
                    vo.setType(1);
                    found.add(vo);
                }
                // An empty result shows one retry row with no matching device, so tapping it
                // starts browsing again.
                if (found.isEmpty()) found.add(searchRow("未找到设备，点击重新搜索"));
                // rows is cleared here because showRows only clears the adapter and appends to
                // rows.
                rows.clear();
                showRows(adapter, rows, found.toArray(new ThrowScreenVo[0]));
            }));
            LelinkSourceSDK.getInstance().setConnectListener(new IConnectListener() {
                @Override
                public void onConnect(LelinkServiceInfo info, int extra) {
                }

                @Override
                public void onDisconnect(LelinkServiceInfo info, int what, int extra) {
                    // A lost connection resets the saved isThrowingScreen flag to false.
                    PreUtils.saveBool("isThrowingScreen", false);
                }
            });
            LelinkSourceSDK.getInstance().startBrowse();
        });
        dialog.show();
    }

    private static ThrowScreenVo searchRow(String title) {
        ThrowScreenVo vo = new ThrowScreenVo();
        vo.setTitle(title);
        return vo;
    }

    /**
     * Appends to rows and replaces the adapter contents. Callers must clear rows first to keep
     * rows, the adapter and devices the same length.
     */
    private static void showRows(ArrayAdapter<String> adapter, List<ThrowScreenVo> rows, ThrowScreenVo... newRows) {
        adapter.clear();
        for (ThrowScreenVo vo : newRows) {
            rows.add(vo);
            adapter.add(vo.getTitle());
        }
    }

    /**
     * Casts the video (type 102) to the chosen TV and tells the video page it is casting.
     */
    private static void startPlay(String url) {
        LelinkPlayerInfo playerInfo = new LelinkPlayerInfo();
        playerInfo.setUrl(url);
        playerInfo.setType(102);
        // Reads the static currentLinkInfo, so the item click sets it before calling here.
        playerInfo.setLelinkServiceInfo(currentLinkInfo);
        playerInfo.setLoopMode(0);
        LelinkSourceSDK.getInstance().startPlayMedia(playerInfo);
        RxBus.getInstance().post("VideoFragment", true);
    }
}
