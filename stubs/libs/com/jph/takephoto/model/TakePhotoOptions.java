// Stands in for com.jph.takephoto.model.TakePhotoOptions (TakePhoto, not served): how to pick.
// The system's image picker is the only gallery here, so "own gallery" is only kept.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery;

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
