// Stand-in for Fresco's ImageRequest.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri sourceUri;
    /**
     * Unlike Fresco, no getter exposes the stored options or postprocessor.
     */
    private final ResizeOptions resizeOptions;
    private final Postprocessor postprocessor;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions, Postprocessor postprocessor) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
        this.postprocessor = postprocessor;
    }

    public static ImageRequest fromUri(Uri uri) {
        return uri == null ? null : new ImageRequest(uri, null, null);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
