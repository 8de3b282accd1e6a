// Stand-in for Fresco's ImageRequestBuilder with its obfuscated names: static a(Uri) newBuilderWithSource,
// a(ResizeOptions) setResizeOptions, a(Postprocessor) setPostprocessor, l() build.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private ResizeOptions resizeOptions;
    private Postprocessor postprocessor;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public static ImageRequestBuilder a(Uri uri) {
        return newBuilderWithSource(uri);
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions options) {
        resizeOptions = options;
        return this;
    }

    public ImageRequestBuilder a(ResizeOptions options) {
        return setResizeOptions(options);
    }

    public ImageRequestBuilder setPostprocessor(Postprocessor processor) {
        postprocessor = processor;
        return this;
    }

    public ImageRequestBuilder a(Postprocessor processor) {
        return setPostprocessor(processor);
    }

    public ImageRequest build() {
        return new ImageRequest(sourceUri, resizeOptions, postprocessor);
    }

    public ImageRequest l() {
        return build();
    }
}
