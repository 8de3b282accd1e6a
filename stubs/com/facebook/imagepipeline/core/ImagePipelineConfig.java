// Stand-in for Fresco's ImagePipelineConfig.
package com.facebook.imagepipeline.core;

import android.content.Context;

public class ImagePipelineConfig {
    /**
     * The context is ignored here, unlike Fresco's builder, which keeps it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public ImagePipelineConfig build() {
            return new ImagePipelineConfig();
        }
    }
}
