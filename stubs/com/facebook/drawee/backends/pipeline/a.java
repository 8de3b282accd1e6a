// Stand-in for Fresco's entry point under its obfuscated name: a() is newDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

public class a {
    public static PipelineDraweeControllerBuilder a() {
        return Fresco.newDraweeControllerBuilder();
    }
}
