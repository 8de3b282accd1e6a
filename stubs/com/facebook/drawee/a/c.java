// Stand-in for Fresco's BaseControllerListener under its obfuscated name a.c: a(id, info, anim) / a(id, error).
package com.facebook.drawee.a;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;

public class c<INFO> extends BaseControllerListener<INFO> {
    @Override
    public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {
        a(id, imageInfo, animatable);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        a(id, throwable);
    }

    public void a(String id, INFO imageInfo, Animatable animatable) {
    }

    public void a(String id, Throwable throwable) {
    }
}
