// Stand-in for RongCloud push RongPushClient: only its conversation type enum.
package io.rong.push;

public class RongPushClient {
    /**
     * The push SDK has more conversation types than these two.
     */
    public enum ConversationType { NONE, PRIVATE }
}
