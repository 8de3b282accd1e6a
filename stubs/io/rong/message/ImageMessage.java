// Stand-in for RongCloud ImageMessage: only its extra field is read.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private String extra;

    public String getExtra() {
        return extra;
    }
}
