// Stand-in for Fresco's ResizeOptions under its obfuscated name c.
package com.facebook.imagepipeline.common;

public class c extends ResizeOptions {
    public c(int width, int height) {
        super(width, height);
    }
}
