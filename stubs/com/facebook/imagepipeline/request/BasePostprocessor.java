// Stand-in for Fresco's BasePostprocessor.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

/**
 * Only the in-place hook is kept, and nothing here calls it.
 */
public abstract class BasePostprocessor implements Postprocessor {
    @Override
    public String getName() {
        return getClass().getName();
    }

    public void process(Bitmap bitmap) {
    }
}
