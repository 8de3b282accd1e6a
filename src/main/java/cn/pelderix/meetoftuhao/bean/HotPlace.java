/*
 * Describes a place with name, description, image, city, cover and photo, its owner, rank and
 * score, a joined flag and visibility, plus how many users joined and which ones.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
    private String description;
    private long id;
    private String image;
    private String name;
    private boolean joined;
    private String city;
    // 参加人数与参加者：解析器以 count、users 之名设置
    private int count;
    private String cover;
    private User owner;
    private String photo;
    private int rank;
    private double score;
    private List<User> users;
    private boolean visible;

    public String getDescription() { return description; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getImage() { return image; }
    /**
     * setJoinedCount and setCount both write count, so whichever runs last decides getJoinedCount;
     * for example setCount(5) followed by setJoinedCount(6) yields 6.
     */
    public int getJoinedCount() { return count; }
    public void setJoinedCount(int joinedCount) { this.count = joinedCount; }
    /**
     * Returns the list stored by either setUsers or setJoinedUsers, by reference, or null if
     * neither ran.
     */
    public List<User> getJoinedUsers() { return users; }
    public void setJoinedUsers(List<User> joinedUsers) { this.users = joinedUsers; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isJoined() { return joined; }
    public void setJoined(boolean joined) { this.joined = joined; }
    public void setCity(String city) { this.city = city; }
    public void setCount(int count) { this.count = count; }
    public void setCover(String cover) { this.cover = cover; }
    public void setOwner(User owner) { this.owner = owner; }
    public void setPhoto(String photo) { this.photo = photo; }
    public void setRank(int rank) { this.rank = rank; }
    public void setScore(double score) { this.score = score; }
    public void setUsers(List<User> users) { this.users = users; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
