// Stand-in for Fresco's AbstractDraweeController under its obfuscated name a.a.
package com.facebook.drawee.a;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.request.ImageRequest;

public class a extends AbstractDraweeController implements com.facebook.drawee.c.a {
    public a(ImageRequest imageRequest, ImageRequest lowResImageRequest, ControllerListener controllerListener) {
        super(imageRequest, lowResImageRequest, controllerListener);
    }
}
