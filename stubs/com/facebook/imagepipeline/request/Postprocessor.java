// Stand-in for Fresco's Postprocessor.
package com.facebook.imagepipeline.request;

public interface Postprocessor {
    String getName();
}
