// Stand-in for RongCloud IMKit AndroidEmoji: text passes through unchanged.
package io.rong.imkit.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input;
    }
}
