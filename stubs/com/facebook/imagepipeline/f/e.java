// Stand-in for Fresco's ImageInfo under its obfuscated name f.e.
package com.facebook.imagepipeline.f;

import com.facebook.imagepipeline.image.ImageInfo;

public interface e extends ImageInfo {
}
