/*
 * Describes one photo with ids, several URL variants, sizes, counts, status flags and a selection
 * flag. The URL fields are independent: getSmallUrl reads thumbnailUrl and getLargeUrl reads
 * originalUrl, while thumbUrl, url, picUrl and imageUrl each have their own field. Setting one URL
 * does not fill the others.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
    private int commentCount;
    private long id;
    private String picUrl;
    private int praiseCount;
    private int size;
    private String thumbUrl;
    private int type;
    private String url;
    /**
     * userId and createTime are boxed Longs and can be null, while id and time are primitive and
     * read 0 when unset.
     */
    private Long userId;
    /**
     * Boxed and starting at Boolean.FALSE, so isSelected returns false before any selection;
     * setSelected(null) replaces that, and unboxing isSelected() then throws NullPointerException.
     */
    private Boolean selected = Boolean.FALSE;
    private int checkStatus;
    private Long createTime;
    private int height;
    private String imageUrl;
    private int likeCount;
    /**
     * Boxed, so lockStatus can be null, which is distinct from a status of 0.
     */
    private Integer lockStatus;
    private String originalUrl;
    private int status;
    private String thumbnailUrl;
    private long time;
    private int vipFlag;
    private int width;

    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPicUrl() { return picUrl; }
    public int getPraiseCount() { return praiseCount; }
    public void setPraiseCount(int praiseCount) { this.praiseCount = praiseCount; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Long getUserId() { return userId; }
    public Boolean isSelected() { return selected; }
    public void setCheckStatus(int checkStatus) { this.checkStatus = checkStatus; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public void setHeight(int height) { this.height = height; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public void setLockStatus(Integer lockStatus) { this.lockStatus = lockStatus; }
    public void setOriginalUrl(String originalUrl) { this.originalUrl = originalUrl; }
    public void setStatus(int status) { this.status = status; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public void setTime(long time) { this.time = time; }
    public void setVipFlag(int vipFlag) { this.vipFlag = vipFlag; }
    public void setWidth(int width) { this.width = width; }
    public void setSelected(Boolean selected) { this.selected = selected; }
    /**
     * Returns thumbnailUrl, not thumbUrl; for example setThumbUrl("a") leaves getSmallUrl() null
     * until setThumbnailUrl is called.
     */
    public String getSmallUrl() { return thumbnailUrl; }
    public String getLargeUrl() { return originalUrl; }
}
