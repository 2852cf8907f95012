// Stands in for com.jph.takephoto.model.TImage (TakePhoto, not served): one picked image, as the
// compressed file made from it.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
