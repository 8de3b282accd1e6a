// Stand-in for Fresco's obfuscated controller type c.a (a DraweeController).
package com.facebook.drawee.c;

import com.facebook.drawee.interfaces.DraweeController;

public interface a extends DraweeController {
}
