/*
 * A topic with a name, a cover, a followed flag and a primitive long id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
    private String name;
    private String cover;
    private boolean followed;
    private long id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * getName, getTitle and getTopicName all return name.
     */
    public String getTitle() { return name; }
    public String getTopicName() { return name; }
    /**
     * Converts the primitive id, so the result is never null; an unset id gives "0".
     */
    public String getTopicId() { return String.valueOf(id); }
    public void setCover(String cover) { this.cover = cover; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public void setId(long id) { this.id = id; }
}
