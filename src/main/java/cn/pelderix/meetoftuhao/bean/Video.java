/*
 * Describes a video entry with URLs, a thumbnail, timestamps, status flags, a VIP flag, a duration
 * and a selection flag. Only id, url, duration, thumbnail and selected can be read back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
    /**
     * Boxed Boolean that starts at FALSE; setSelected(null) makes isSelected return null, and
     * unboxing that in a condition throws NullPointerException.
     */
    private Boolean selected = Boolean.FALSE;
    private int checkStatus;
    private String coverUrl;
    private Long createTime;
    private Long id;
    private int status;
    private String thumbnail;
    private long time;
    private String url;
    private int vipFlag;
    /**
     * Has a getter but no setter, so this class's methods leave it at 0.
     */
    private long duration;

    public Boolean isSelected() { return selected; }
    public void setCheckStatus(int checkStatus) { this.checkStatus = checkStatus; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public void setId(Long id) { this.id = id; }
    public void setStatus(int status) { this.status = status; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public void setTime(long time) { this.time = time; }
    public void setUrl(String url) { this.url = url; }
    public void setVipFlag(int vipFlag) { this.vipFlag = vipFlag; }
    public Long getId() { return id; }
    /**
     * Returns url, written by setUrl; coverUrl, createTime, checkStatus, status, time and vipFlag
     * have setters but no getters here.
     */
    public String getVideoUrl() { return url; }
    public long getDuration() { return duration; }
    public String getThumbnail() { return thumbnail; }
    public void setSelected(Boolean selected) { this.selected = selected; }
}
