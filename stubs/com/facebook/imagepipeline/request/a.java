// Stand-in for Fresco's BasePostprocessor under its obfuscated name a: a() getName, a(Bitmap) process.
package com.facebook.imagepipeline.request;

import android.graphics.Bitmap;

public abstract class a extends BasePostprocessor {
    @Override
    public String getName() {
        return a();
    }

    @Override
    public void process(Bitmap bitmap) {
        a(bitmap);
    }

    public String a() {
        return getClass().getName();
    }

    public void a(Bitmap bitmap) {
    }
}
