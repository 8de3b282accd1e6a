package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {
    private String endTime;
    private String imageUrl;
    private int position;
    private int sort;
    private String startTime;
    private int status;
    private String targetUrl;
    private String title;
    private int id;
    private int type;

    public String getEndTime() { return endTime; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getSort() { return sort; }
    public void setSort(int sort) { this.sort = sort; }
    public String getStartTime() { return startTime; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setId(int id) { this.id = id; }
    public void setLinkUrl(String linkUrl) { this.targetUrl = linkUrl; }
    public void setType(int type) { this.type = type; }
}
