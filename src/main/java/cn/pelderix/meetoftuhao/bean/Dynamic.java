package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {
    private String address;
    private String city;
    private int commentCount;
    private ArrayList<DynamicComment> comments;
    private String content;
    private long createTime;
    private long dynamicId;
    private long id;
    private double latitude;
    private int likeCount;
    private ArrayList<User> likeUsers;
    private String linkUrl;
    private String location;
    private List<LongContentSection> sections;
    private double longitude;
    private int originalPrice;
    private String pictureUrl;
    private List<MultiPictureBean> pictures;
    private int price;
    private String remark;
    private int shareCount;
    private Integer sortIndex;
    private int status;
    private String tag;
    private String thumbnail;
    private String title;
    private boolean topFlag;
    private DynamicTopicPush topicPush;
    private List<Topics> topics;
    private Integer type;
    private User user;
    private Long userId;
    private String videoThumbnail;
    private int viewCount;
    private boolean visible;
    private String commentContent;
    private String cover;
    private String distance;
    private boolean followed;
    private int imageCount;
    private double imageHeight;
    private String imageUrl;
    private double imageWidth;
    private boolean liked;
    private Integer praiseCount;
    private long timestamp;
    private ArrayList<Topics> topicsList;
    private long videoDuration;
    private String videoUrl;
    private String placeholderValue;
    private String publishTime;
    private String targetName;
    private String timeText;
    private int checkStatus;
    private int auditState;
    public boolean deleted;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public ArrayList<DynamicComment> getComments() { return comments; }
    public void setComments(ArrayList<DynamicComment> comments) { this.comments = comments; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getDynamicId() { return dynamicId; }
    public void setDynamicId(long dynamicId) { this.dynamicId = dynamicId; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public ArrayList<User> getLikeUsers() { return likeUsers; }
    public void setLikeUsers(ArrayList<User> likeUsers) { this.likeUsers = likeUsers; }
    public String getLinkUrl() { return linkUrl; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public List<LongContentSection> getLongContentSections() { return sections; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getOriginalPrice() { return originalPrice; }
    public String getPictureUrl() { return pictureUrl; }
    public List<MultiPictureBean> getPictures() { return pictures; }
    public void setPictures(List<MultiPictureBean> pictures) { this.pictures = pictures; }
    public int getPrice() { return price; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public Integer getSortIndex() { return sortIndex; }
    public void setSortIndex(Integer sortIndex) { this.sortIndex = sortIndex; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean getTopFlag() { return topFlag; }
    public void setTopFlag(boolean topFlag) { this.topFlag = topFlag; }
    public DynamicTopicPush getTopicPush() { return topicPush; }
    public List<Topics> getTopics() { return topics; }
    public void setTopics(List<Topics> topics) { this.topics = topics; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getVideoThumbnail() { return videoThumbnail; }
    public void setVideoThumbnail(String videoThumbnail) { this.videoThumbnail = videoThumbnail; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public boolean getVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setCommentContent(String commentContent) { this.commentContent = commentContent; }
    public void setCover(String cover) { this.cover = cover; }
    public void setDistance(String distance) { this.distance = distance; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public void setImageCount(int imageCount) { this.imageCount = imageCount; }
    public void setImageHeight(double imageHeight) { this.imageHeight = imageHeight; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setImageWidth(double imageWidth) { this.imageWidth = imageWidth; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public void setPraiseCount(Integer praiseCount) { this.praiseCount = praiseCount; }
    public void setSections(ArrayList<LongContentSection> sections) { this.sections = sections; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setTopicsList(ArrayList<Topics> topicsList) { this.topicsList = topicsList; }
    public void setVideoDuration(long videoDuration) { this.videoDuration = videoDuration; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getImageUrl() { return imageUrl; }
    public String getPlaceholderValue() { return placeholderValue; }
    public String getPublishTime() { return publishTime; }
    public String getTargetName() { return targetName; }
    public String getTimeText() { return timeText; }
    public void setTag(int tag) { this.tag = String.valueOf(tag); }
    public int getCheckStatus() { return checkStatus; }
    public void setAuditState(int auditState) { this.auditState = auditState; }
}
