// Stand-in for Fresco's PipelineDraweeControllerBuilder: build() makes a controller holding the requests and listener.
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private ImageRequest lowResImageRequest;
    private ControllerListener controllerListener;

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener listener) {
        controllerListener = listener;
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        imageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest request) {
        lowResImageRequest = request;
        return this;
    }

    /**
     * The old controller is ignored here; Fresco's builder can reuse it.
     */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest, lowResImageRequest, controllerListener);
    }
}
