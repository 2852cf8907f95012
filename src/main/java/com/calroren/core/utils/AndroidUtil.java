/*
 * Static helpers over the Android platform: display metrics, the device id, drawing a view or a QR
 * code into a bitmap, launching another app, tab backgrounds, connectivity, month lengths, the
 * manifest channel, the clipboard and a deep-link test. The methods do not call one another and
 * share no mutable state. Only isWmbbScheme reads the two constants, and only isLogin reaches the
 * app's own database through DatabaseHelper.
 */
package com.calroren.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.calroren.core.database.DatabaseHelper;
import com.calroren.core.database.model.UserInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AndroidUtil {
    /**
     * Both constants are compared with String.equals, so the match is exact and case-sensitive.
     */
    private static final String SCHEME = "buketintin";
    private static final String HOST = "api.bookapp.example";

    /**
     * Density is the dp-to-px factor; for example, 2.0 means one dp is two pixels.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The device's Android id; null when the system has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Draws the view as it is laid out now.
     */
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isLogin() {
        // A null user, meaning nobody is stored, counts as logged out.
        UserInfo user = DatabaseHelper.getCurrentUser();
        return user != null && user.isLogin();
    }

    /**
     * QR code of content, width x height, with an optional logo in the middle taking logoPercent of
     * the width. Null when the content can't be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, float logoPercent) {
        // Empty content or a non-positive size returns null before any encoding is tried.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) return null;
        // Only non-empty hint strings are added, so the encoder's own defaults apply to the rest.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        if (!TextUtils.isEmpty(errorCorrection)) hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        if (!TextUtils.isEmpty(margin)) hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // An encoding failure ends in null instead of an exception.
            return null;
        }
        // Pixels are row-major at y * width + x; with width 200, the point (5, 2) lands at index
        // 405.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because the array holds exactly width entries per row.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // The logo is drawn only for a percent strictly between 0 and 1.
        if (logoBitmap != null && logoPercent > 0 && logoPercent < 1) {
            Canvas canvas = new Canvas(bitmap);
            int logoWidth = (int) (width * logoPercent);
            // The logo height keeps its aspect ratio in integer math: a 100x50 logo with width 400
            // and percent 0.2 gives 80x40.
            Bitmap logo = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoWidth * logoBitmap.getHeight() / logoBitmap.getWidth(), true);
            // Centring works in float: (400 - 80) / 2 puts the 80-pixel logo at 160.
            canvas.drawBitmap(logo, (width - logo.getWidth()) / 2f, (height - logo.getHeight()) / 2f, null);
        }
        return bitmap;
    }

    public static void openApp(Context context, String packageName) {
        // The launch intent is null when the package has no launchable activity, and then nothing
        // happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the start work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Rounded background of a level tab.
     */
    public static Drawable levelShape(String color) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        drawable.setColor(Color.parseColor(color));
        // The radius is in pixels, not dp.
        drawable.setCornerRadius(20);
        return drawable;
    }

    /**
     * Pill of a sub-level tab: filled when selected, outlined otherwise.
     */
    public static Drawable levelChildShape(String color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        // A 100-pixel radius rounds both ends fully on tabs up to 200 pixels tall.
        drawable.setCornerRadius(100);
        if (selected) {
            drawable.setColor(Color.parseColor(color));
        } else {
            drawable.setColor(Color.TRANSPARENT);
            // Unselected tabs get a 2-pixel outline in the colour over a transparent fill.
            drawable.setStroke(2, Color.parseColor(color));
        }
        return drawable;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both report false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Number of days of a month; month is 1 to 12.
     */
    public static int getMonthOfDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only year, month and day are set;
        // getActualMaximum accounts for leap years, so February gives 29 or 28.
        calendar.clear();
        // Calendar months are zero-based, hence month - 1.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The channel named in the manifest's UMENG_CHANNEL meta-data; "" when there is none.
     */
    public static String getChannelName(Context context) {
        try {
            // GET_META_DATA is needed, or metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                // String.valueOf also covers a channel the manifest stored as a number rather than
                // a string.
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * True for the app's own deep links (scheme and host both match).
     */
    public static boolean isWmbbScheme(String url) {
        // A null or empty url is never a deep link.
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        // Calling equals on the constants keeps a null scheme or host from throwing.
        return SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost());
    }
}
