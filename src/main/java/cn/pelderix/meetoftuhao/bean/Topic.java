/*
 * A topic with a boxed Long id, a name, a count, a cover and a type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {
    private Long id;
    private String name;
    private int count;
    private String cover;
    private int type;

    /**
     * Boxed Long, so getId returns null until setId runs.
     */
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setCount(int count) { this.count = count; }
    public void setCover(String cover) { this.cover = cover; }
    public int getType() { return type; }
    /**
     * getTitle and getName both return name, and getImageUrl returns cover; count is set-only and
     * type is read-only.
     */
    public String getTitle() { return name; }
    public String getImageUrl() { return cover; }
}
