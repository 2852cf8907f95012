/*
 * Builds an invite poster in a bottom dialog: a remote image plus a QR code that encodes the
 * invite link with the user id, laid out at a size derived from the screen. Each share target
 * renders the poster layout to a bitmap, saves it, passes the saved path to ShareAction and then
 * closes. The download button saves the rendering and shows a toast. The size ratio arrives
 * through showPayDialog and is held in a static field that initView reads, so it has to be set
 * before the dialog is created, which showPayDialog does.
 */
package com.calroren.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calroren.core.R;
import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.MineImageLoader;
import com.calroren.core.utils.ShotViewUtils;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.share.bean.ShareEntity;
import com.gyf.barlibrary.ImmersionBar;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ShareWebDialog extends Dialog {

    private static ShareWebDialog sDialog;
    private static final String shareImageUrl = "http://assets.example/img/invite_poster.png";
    private static final String inviteUrl = "http://invite.example/receivevip.html?userId=";
    /**
     * Width-to-height ratio of the poster; it is static and overwritten on every showPayDialog
     * call.
     */
    private static float webWhScala;
    private String userId;
    /**
     * Path of the most recent saved rendering, replaced on each share or download.
     */
    private String image_path;
    private Activity activity;
    private View cancel;
    private View download;
    private View qq;
    private View wx;
    private View wx_friend;
    private ImageView shareImage;
    private ImageView qrCode;
    private FrameLayout shareLayout;

    /**
     * The click listener argument is accepted but not stored.
     */
    private ShareWebDialog(Activity activity, int themeResId, String userId, View.OnClickListener mClickListener) {
        super(activity, themeResId);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_web_layout);
        initView();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    private void initView() {
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        shareLayout = findViewById(R.id.share_layout);
        shareImage = findViewById(R.id.shareimage);
        qrCode = findViewById(R.id.qrCode);
        View qrcode_layout = findViewById(R.id.qrcode_layout);
        View qrcode_bottom_img = findViewById(R.id.share_qrcode_bottom_img);
        // Both dimensions start from the screen height. For example, with a 120 px navigation bar,
        // density 3 and a screen height of 2000, bottomBarHeight is 80 and the reserve is 825.
        // shareHeight is then 2000 - (825 - 80) = 1255, and with a ratio of 0.5, shareWidth is
        // 627.
        float bottomBarHeight = ImmersionBar.getNavigationBarHeight(activity) * 2 / 3;
        float screenWidth = AndroidUtil.getScreenHeight(activity);
        float dp = AndroidUtil.getDensity(activity) * 275;
        int shareWidth = (int) ((screenWidth - (dp - bottomBarHeight)) * webWhScala);
        int shareHeight = (int) (AndroidUtil.getScreenHeight(activity) - (AndroidUtil.getDensity(activity) * 275 - bottomBarHeight));
        shareLayout.getLayoutParams().height = shareHeight;
        shareLayout.getLayoutParams().width = shareWidth;
        // The QR block and the image below it each take a fifth of the poster height, which is 251
        // px in the example.
        qrcode_layout.getLayoutParams().height = (int)((float)shareHeight / 5);
        qrcode_bottom_img.getLayoutParams().height = (int)((float)shareHeight / 5);
        wx = findViewById(R.id.more_share_wx);
        wx_friend = findViewById(R.id.more_share_wx_friend);
        qq = findViewById(R.id.more_share_qq);
        download = findViewById(R.id.more_share_download);
        cancel = findViewById(R.id.more_share_cancel);
        wx.setOnClickListener(v -> {
            ShareAction.share(ShareType.WX, buildShareEntity());
            removeDialog();
        });
        wx_friend.setOnClickListener(v -> {
            ShareAction.share(ShareType.WX_FRIENDS, buildShareEntity());
            removeDialog();
        });
        qq.setOnClickListener(v -> {
            ShareAction.share(ShareType.QQ, buildShareEntity());
            removeDialog();
        });
        download.setOnClickListener(v -> {
            // The saved file holds whatever the poster shows at the moment of the tap, for
            // instance without the remote image if it has not loaded yet.
            Bitmap bm = AndroidUtil.getViewBitmap(shareLayout);
            image_path = ShotViewUtils.saveImage(getContext(), bm, true);
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show();
            removeDialog();
        });
        cancel.setOnClickListener(v -> {
            removeDialog();
        });
        loadData();
    }

    private void loadData() {
        MineImageLoader.loadNormal(activity, shareImageUrl, shareImage);
        // Encodes the invite link with userId appended, drawn at 400 by 400 in black on white.
        Bitmap QrBitmap = AndroidUtil.createQRCodeBitmap(inviteUrl+userId, 400, 400,
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE, null, 0.2F);
        qrCode.setImageBitmap(QrBitmap);
    }

    private void removeDialog() {
        // Clearing before dismissing means the dismiss listener then finds sDialog null and does
        // nothing more.
        sDialog = null;
        this.dismiss();
    }

    private ShareEntity buildShareEntity() {
        // Renders and saves the poster on every share tap, then wraps the saved path in a
        // ShareEntity marked for big-image sharing.
        Bitmap bm = AndroidUtil.getViewBitmap(shareLayout);
        image_path = ShotViewUtils.saveImage(getContext(), bm, false);
        ShareEntity shareEntity = new ShareEntity("布克听听绘本 ", "b");
        shareEntity.setImgUrl(image_path);
        shareEntity.setShareBigImg(true);
        return shareEntity;
    }


    /**
     * The url argument becomes the user id that is appended to the invite link.
     */
    public static void showPayDialog(Activity activity, String url, float whScala) {
        webWhScala = whScala;
        hideSoftInput(activity);
        if (sDialog != null && sDialog.isShowing()) {
            sDialog = null;
            return;
        }
        sDialog = new ShareWebDialog(activity, R.style.share_web_dialog, url, view -> {
        });
        // Clears the reference only while it still points at the dismissed instance, so a late
        // dismissal of an older dialog cannot drop a newer one.
        sDialog.setOnDismissListener(d -> {
            if (sDialog == d) {
                sDialog = null;
            }
        });
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        View v = activity.getWindow().getDecorView();

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
