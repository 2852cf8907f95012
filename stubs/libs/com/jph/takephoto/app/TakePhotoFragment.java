// Stands in for com.jph.takephoto.app.TakePhotoFragment (TakePhoto, not served): an androidx
// Fragment whose getTakePhoto() picks an image from the gallery; the picked image is copied to the
// app's cache, compressed there when compression is on (longest side at most maxPixel, JPEG
// quality lowered until the file is at most maxSize bytes) and handed to takeSuccess; a cancelled
// pick goes to takeCancel and a failed one to takeFail.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoFragment extends Fragment {
    private static final int PICK_FROM_GALLERY = 1001;
    private TakePhotoImpl takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) takePhoto = new TakePhotoImpl();
        return takePhoto;
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FROM_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
        } else if (data == null || data.getData() == null) {
            takeFail(new TResult(new ArrayList<TImage>()), "no image picked");
        } else {
            getTakePhoto();
            takePhoto.picked(data.getData());
        }
    }

    private class TakePhotoImpl implements TakePhoto {
        private CompressConfig compressConfig;

        @Override
        public void onPickFromGallery() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_FROM_GALLERY);
        }

        /**
         * The options are ignored in this stub, so setWithOwnGallery changes nothing and the
         * system picker always opens, unlike the TakePhoto library, which keeps the options and
         * uses them to choose its picker.
         */
        @Override
        public void setTakePhotoOptions(TakePhotoOptions options) {
        }

        /**
         * The progress flag is dropped in this stub, so nothing is shown while compressing, unlike
         * the TakePhoto library, which shows a progress dialog when the flag is true.
         */
        @Override
        public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
            compressConfig = config;
        }

        void picked(Uri uri) {
            File dir = requireContext().getCacheDir();
            long now = System.currentTimeMillis();
            File raw = new File(dir, "takephoto_" + now + ".jpg");
            ArrayList<TImage> images = new ArrayList<>();
            try {
                try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(raw)) {
                    if (in == null) throw new IOException("cannot read " + uri);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                String compressed = raw.getPath();
                if (compressConfig != null) {
                    compressed = compress(raw, new File(dir, "takephoto_" + now + "_c.jpg")).getPath();
                    if (!compressConfig.isReserveRaw()) raw.delete();
                }
                images.add(new TImage(compressed));
            } catch (IOException e) {
                takeFail(new TResult(images), e.getMessage());
                return;
            }
            takeSuccess(new TResult(images));
        }

        private File compress(File raw, File target) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(raw.getPath(), bounds);
            int longest = Math.max(bounds.outWidth, bounds.outHeight);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (longest / (options.inSampleSize * 2) >= compressConfig.getMaxPixel()) options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath(), options);
            if (bitmap == null) throw new IOException("not an image");
            float scale = compressConfig.getMaxPixel() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 100;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
            try (FileOutputStream out = new FileOutputStream(target)) {
                bytes.writeTo(out);
            }
            return target;
        }
    }
}
