// Stand-in for Fresco's DraweeController.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
