package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {
    private String address;
    private List<LongContentSection> sections;
    private int interestCount;
    private Double latitude;
    private Double longitude;
    private long userCount;
    private List<User> users;
    private boolean followed;
    private String author;
    private String content;
    private int count;
    private String cover;
    private long createTime;
    private long endTime;
    private boolean favorite;
    private boolean full;
    private boolean joined;
    private boolean liked;
    private String location;
    private double score;
    private long startTime;
    private String subtitle;
    private String title;
    private int type;

    public String getAddress() { return address; }
    public List<LongContentSection> getContentSections() { return sections; }
    public String getImageUrl() { return cover; }
    public int getInterestCount() { return interestCount; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public String getName() { return title; }
    public int getThemeType() { return type; }
    public long getUserCount() { return userCount; }
    public List<User> getUsers() { return users; }
    public void setUsers(List<User> users) { this.users = users; }
    public boolean isFollowed() { return followed; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public void setAuthor(String author) { this.author = author; }
    public void setContent(String content) { this.content = content; }
    public void setCount(int count) { this.count = count; }
    public void setCover(String cover) { this.cover = cover; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public void setFull(boolean full) { this.full = full; }
    public void setJoined(boolean joined) { this.joined = joined; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public void setLocation(String location) { this.location = location; }
    public void setScore(double score) { this.score = score; }
    public void setSections(ArrayList<LongContentSection> sections) { this.sections = sections; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
}
