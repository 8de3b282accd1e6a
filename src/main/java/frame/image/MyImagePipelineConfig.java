/*
 * Builds a Fresco image pipeline config from the builder's defaults for the given context, with no
 * settings changed.
 */
package frame.image;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco图片管道配置
 */
public class MyImagePipelineConfig {

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context).build();
    }
}
