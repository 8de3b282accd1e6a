/*
 * Declares no fields or methods of its own; the class only implements Serializable.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UnreadCounts implements Serializable {

}
