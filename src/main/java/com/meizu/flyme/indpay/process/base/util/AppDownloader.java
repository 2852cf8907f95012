/*
 * Sends the user to an app's store page. It first asks in a confirm dialog and tries a specific
 * store app through a market URI. If that app cannot handle the intent, it falls back to opening a
 * web detail page.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppDownloader {

    public static final String APP_DOWNLOAD_BASE_URI = "http://appstore.example/apps/public/detail?package_name=";

    public static void downloadApp(Context context, String pkg) {
        // The package name is appended to the base URI as is.
        Uri uri = Uri.parse(APP_DOWNLOAD_BASE_URI + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static void downloadFromMStore(final Context context, final String title, String msg, final String packageName) {

        // msg is shown as the dialog title. The title argument is not passed to the builder.
        MessageDialogBuilder.from(context)
                .setTitle(msg)
                .setOkButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Uri uri = Uri.parse(String
                                .format("market://details?id=%s", packageName));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Pinning the intent to one store package makes startActivity throw
                        // ActivityNotFoundException when that app is missing. That triggers the
                        // web fallback.
                        intent.setPackage("com.meizu.mstore");
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            AppDownloader.downloadApp(context, packageName);
                        }
                    }
                })
                .setCancelButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }
}
