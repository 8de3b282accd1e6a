/*
 * Holds a notice: title, content, an int type and a url.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    private String content;
    private String title;
    private int type;
    private String url;

    public void setContent(String content) { this.content = content; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
    public String getContent() { return content; }
    public int getType() { return type; }
    public String getUrl() { return url; }
}
