/*
 * Shows a share sheet at the bottom of the screen with an invite poster: a remote poster image, a
 * QR code for the user's invite link, and buttons that share a screenshot of the poster, save it,
 * or close the sheet. showPayDialog is the entry point. It stores the poster's width-to-height
 * ratio in a static field, hides the keyboard and shows a new instance, and onCreate then sizes
 * and fills that instance through initView and loadData. The static sDialog holds the visible
 * instance and is cleared by the buttons and by the dismiss listener.
 */
package com.calroren.more.view;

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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calroren.core.utils.AndroidUtil;
import com.calroren.core.utils.ImageLoader;
import com.calroren.core.utils.share.ShareAction;
import com.calroren.core.utils.share.ShareType;
import com.calroren.more.R;
import com.calroren.core.utils.ShotViewUtils;
import com.calroren.share.bean.ShareEntity;
import com.gyf.barlibrary.ImmersionBar;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ShareWebDialog extends Dialog {

    private String userId;
    private ConstraintLayout shareImageLayout;
    private View wx;
    private View wx_friend;
    private View qq;
    private View download;
    private View cancel;
    private String image_path;
    private Activity activity;
    private ImageView qrCode;
    private ImageView shareImage;

    /**
     * userId is appended to this to form the text encoded in the QR code.
     */
    private static final String inviteUrl = "http://wap.invite.example/receivevip.html?userId=";
    private static final String shareImageUrl = "http://img.invite.example/sme/img/bt_invite_poster.png";

    /**
     * The dialog currently showing, or null; showPayDialog checks it to detect a dialog that is
     * already visible.
     */
    private static ShareWebDialog sDialog;
    /**
     * Width-to-height ratio that initView reads during onCreate, so showPayDialog must set it
     * before show().
     */
    private static float webWhScala;


    private ShareWebDialog(Activity activity, int resId, String userId, View.OnClickListener createPayOrderListener) {
        super(activity, resId);
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_web_layout);
        initView();

        // The window is set to full width, anchored to the bottom with no vertical offset.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
        shareImageLayout = findViewById(R.id.share_image_layout);
        shareImage = findViewById(R.id.share_image);
        qrCode = findViewById(R.id.qr_code);
        // 海报高度为屏幕高度减去底部操作区，宽度按网页宽高比换算
        float allWidth;
        int  degivationHeight = ImmersionBar.getNavigationBarHeight(activity)*2/3;
        // Example: screen height 2000px, density 3 and a 120px navigation bar give a deduction of
        // 80, so the height is 2000 - (825 - 80) = 1255px; with a ratio of 0.6 the width is 753px.
        float sImageHeight =   (float) AndroidUtil.getScreenHeight(activity)-(275*AndroidUtil.getDensity(activity)-degivationHeight);
        allWidth = sImageHeight*webWhScala;


        float sImageWidth  = (float) AndroidUtil.getScreenHeight(activity)-(275*AndroidUtil.getDensity(activity)-degivationHeight);

        shareImageLayout.getLayoutParams().height  = (int)sImageWidth;
        shareImageLayout.getLayoutParams().width = (int) allWidth;

        // The QR code is a square one third of the poster width minus 15dp; for a width of 753px
        // at density 3 this is 251 - 45 = 206px.
        qrCode.getLayoutParams().width = (int) ((allWidth/3)-15* AndroidUtil.getDensity(activity));
        qrCode.getLayoutParams().height = (int) ((allWidth/3)-15* AndroidUtil.getDensity(activity));

        wx = findViewById(R.id.more_share_wx);
        wx_friend = findViewById(R.id.more_share_wx_friend);
        qq = findViewById(R.id.more_share_qq);
        download = findViewById(R.id.more_share_download);
        cancel = findViewById(R.id.more_share_cancel);

        wx.setOnClickListener(view -> {
            // buildShareEntity saves a new screenshot on every tap before the share call.
            ShareAction.share(ShareType.WX, buildShareEntity());
            removeDialog();
        });
        wx_friend.setOnClickListener(view -> {
            ShareAction.share(ShareType.WX_FRIENDS, buildShareEntity());
            removeDialog();
        });
        qq.setOnClickListener(view -> {
            ShareAction.share(ShareType.QQ, buildShareEntity());
            removeDialog();
        });
        download.setOnClickListener(view -> {
            // Passes true to saveImage, where buildShareEntity passes false.
            image_path = ShotViewUtils.saveImage(getContext(), AndroidUtil.getViewBitmap(shareImageLayout), true);
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show();
            removeDialog();
        });
        cancel.setOnClickListener(view -> {
            removeDialog();
        });

        loadData();
    }

    private void loadData() {
        ImageLoader.loadCenterCropWithRadius(activity, shareImageUrl, shareImage, 2.0F);
        // Encodes inviteUrl followed by userId into a 400 by 400 black-on-white bitmap.
        Bitmap bitmap = AndroidUtil.createQRCodeBitmap(inviteUrl + userId, 400, 400,
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE,
                null, 0.2F);
        qrCode.setImageBitmap(bitmap);
    }

    /**
     * Clearing the static reference before dismiss lets a later showPayDialog build a new dialog.
     */
    private void removeDialog() {
        sDialog = null;
        dismiss();
    }

    private ShareEntity buildShareEntity() {
        // Captures the poster layout as it is currently drawn, QR code included.
        image_path = ShotViewUtils.saveImage(getContext(), AndroidUtil.getViewBitmap(shareImageLayout), false);
        ShareEntity shareEntity = new ShareEntity("布克听听 ", "b");
        shareEntity.setImgUrl(image_path);
        shareEntity.setShareBigImg(true);
        return shareEntity;
    }

    /**
     * If a dialog is already showing, this call only clears sDialog and returns, without showing
     * or dismissing anything.
     */
    public static void showPayDialog(Activity activity, String userId,float wh) {

        webWhScala = wh;

        hideSoftInput(activity);
        if (null != sDialog && sDialog.isShowing()) {
            sDialog = null;
            return;
        }
        sDialog = new ShareWebDialog(activity, R.style.share_web_dialog, userId, view -> {});
        sDialog.setOnDismissListener(d -> {
            // The identity check keeps a late dismiss of an older dialog from clearing the
            // reference to a newer one.
            if (sDialog == d) {
                sDialog = null;
            }
        });
        sDialog.show();
    }

    private static void hideSoftInput(Activity activity) {
        // The decor view's window token hides the keyboard whichever view in the activity has
        // focus.
        View view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
