// Stands in for com.jph.takephoto.app.TakePhoto (TakePhoto, not served): picks an image from the
// gallery for a fragment, copies and compresses it, and reports to the fragment's
// takeSuccess / takeFail / takeCancel.
package com.jph.takephoto.app;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    void onPickFromGallery();

    void setTakePhotoOptions(TakePhotoOptions options);

    /** Compress what is picked next with config; the progress flag is kept for the caller's sake. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);
}
