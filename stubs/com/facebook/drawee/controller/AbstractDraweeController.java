// Stand-in for Fresco's AbstractDraweeController: holds the requests and listener it was built with.
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Never calls its listener, unlike Fresco, which reports each load to it.
 */
public class AbstractDraweeController implements DraweeController {
    private final ImageRequest imageRequest;
    private final ImageRequest lowResImageRequest;
    private final ControllerListener controllerListener;

    public AbstractDraweeController(ImageRequest imageRequest, ImageRequest lowResImageRequest,
                                    ControllerListener controllerListener) {
        this.imageRequest = imageRequest;
        this.lowResImageRequest = lowResImageRequest;
        this.controllerListener = controllerListener;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }
}
