/*
 * Holds one feedback entry: an int id and type, a title and the content text that getContent
 * returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    private String content;
    private int id;
    private String title;
    private int type;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setId(int id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
}
