/*
 * Pairs a user with an id and a long createTime; only getUser reads a value back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
    private long createTime;
    private long id;
    private User user;

    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setId(long id) { this.id = id; }
    public void setUser(User user) { this.user = user; }
    public User getUser() { return user; }
}
