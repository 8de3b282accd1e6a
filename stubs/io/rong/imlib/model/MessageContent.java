// Stand-in for RongCloud IMLib MessageContent: base of all message contents.
package io.rong.imlib.model;

/**
 * IMLib's MessageContent also requires subclasses to encode themselves.
 */
public abstract class MessageContent {
}
