// Stand-in for Fresco's PipelineDraweeControllerBuilder with its obfuscated names: a(listener) setControllerListener,
// b(request) setImageRequest, c(request) setLowResImageRequest, a(controller) setOldController, j() build.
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

    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public AbstractDraweeController build() {
        return j();
    }

    public PipelineDraweeControllerBuilder a(ControllerListener listener) {
        return setControllerListener(listener);
    }

    public PipelineDraweeControllerBuilder b(ImageRequest request) {
        return setImageRequest(request);
    }

    public PipelineDraweeControllerBuilder c(ImageRequest request) {
        return setLowResImageRequest(request);
    }

    public PipelineDraweeControllerBuilder a(DraweeController oldController) {
        return setOldController(oldController);
    }

    public com.facebook.drawee.a.a j() {
        return new com.facebook.drawee.a.a(imageRequest, lowResImageRequest, controllerListener);
    }
}
