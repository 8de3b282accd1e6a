package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
    private String description;
    private long id;
    private String image;
    private int joinedCount;
    private List<User> joinedUsers;
    private String name;
    private boolean joined;
    private String city;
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
    public int getJoinedCount() { return joinedCount; }
    public void setJoinedCount(int joinedCount) { this.joinedCount = joinedCount; }
    public List<User> getJoinedUsers() { return joinedUsers; }
    public void setJoinedUsers(List<User> joinedUsers) { this.joinedUsers = joinedUsers; }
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
