package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
    private Ad ad;
    private String address;
    private int auditState;
    private int browseCount;
    private Double budget;
    private int category;
    private String city;
    private int commentCount;
    private List<Comments> comments;
    private String content;
    private int count;
    private String cover;
    private long createTime;
    private Integer dateKind;
    private List<DateTheme> dateThemes;
    private String dateTypeName;
    private String description;
    private Integer engageType = 0;
    private int flag;
    private Long giftId;
    private int highlightFlag;
    private Long id;
    private String image;
    private int imageHeight;
    private String imageUrl;
    private int imageWidth;
    private Double latitude;
    private Integer likeCount;
    private int likeState;
    private Double longitude;
    private Integer maxAge;
    private long messageId;
    private Integer minAge;
    private Integer needCar = 0;
    private Integer payType;
    private long placeId;
    private Double price;
    private long publishTime;
    private Integer rank;
    private Integer replyCount;
    private Long replyId;
    private ReplyData reply;
    private Integer replyState;
    private Integer sortOrder;
    private Integer state;
    private Integer status;
    private User target;
    private String theme;
    private String themeDetail;
    private long themeId;
    private long time;
    private int timePeriod;
    private int timeType;
    private Long timestamp;
    private Long tip = 0L;
    private String title;
    private int toMatch;
    private String typeName;
    private long userId;
    private String videoCover;
    private String videoUrl;
    private int visitState;
    private Integer age;
    private List<Comments> commentList;
    private Double distance;
    private boolean enabled;
    private Long endTime;
    private Integer gender;
    private String location;
    private long meetTime;
    private Integer peopleCount;
    private int readState;
    private String remark;
    private Long startTime;
    private String thumbnail;
    private String type;
    private Integer typeId;
    private int dayOffset;
    private long dateId;

    public Ad getAd() { return ad; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getAuditState() { return auditState; }
    public int getBrowseCount() { return browseCount; }
    public Double getBudget() { return budget; }
    public void setBudget(Double budget) { this.budget = budget; }
    public int getCategory() { return category; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getCommentCount() { return commentCount; }
    public List<Comments> getComments() { return comments; }
    public void setComments(List<Comments> comments) { this.comments = comments; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public Integer getDateKind() { return dateKind; }
    public List<DateTheme> getDateThemes() { return dateThemes; }
    public long getDateTime() { return meetTime; }
    public Integer getDateType() { return typeId; }
    public String getDateTypeName() { return dateTypeName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Integer getEngageType() { return engageType; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public Long getGiftId() { return giftId; }
    public void setGiftId(Long giftId) { this.giftId = giftId; }
    public int getHighlightFlag() { return highlightFlag; }
    public List<Comments> getHotComments() { return commentList; }
    public Long getId() { return id; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getImageHeight() { return imageHeight; }
    public String getImageUrl() { return imageUrl; }
    public int getImageWidth() { return imageWidth; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Integer getLikeCount() { return likeCount; }
    public void setLikeCount(Integer likeCount) { this.likeCount = likeCount; }
    public int getLikeState() { return likeState; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Integer getMaxAge() { return maxAge; }
    public void setMaxAge(Integer maxAge) { this.maxAge = maxAge; }
    public long getMessageId() { return messageId; }
    public Integer getMinAge() { return minAge; }
    public void setMinAge(Integer minAge) { this.minAge = minAge; }
    public Integer getNeedCar() { return needCar; }
    public Integer getPayMode() { return payType; }
    public Integer getPayType() { return payType; }
    public void setPayType(Integer payType) { this.payType = payType; }
    public long getPlaceId() { return placeId; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public long getPublishTime() { return publishTime; }
    public User getPublisher() { return target; }
    public Integer getRank() { return rank; }
    public void setRank(Integer rank) { this.rank = rank; }
    public Integer getReplyCount() { return replyCount; }
    public Long getReplyId() { return replyId; }
    public void setReplyId(Long replyId) { this.replyId = replyId; }
    public ReplyData getReplyInfo() { return reply; }
    public Integer getReplyState() { return replyState; }
    public void setReplyState(Integer replyState) { this.replyState = replyState; }
    public Integer getSortOrder() { return sortOrder; }
    public void setSortOrder(Integer sortOrder) { this.sortOrder = sortOrder; }
    public Integer getState() { return state; }
    public void setState(Integer state) { this.state = state; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public User getTarget() { return target; }
    public void setTarget(User target) { this.target = target; }
    public String getTheme() { return theme; }
    public void setTheme(String theme) { this.theme = theme; }
    public String getThemeDetail() { return themeDetail; }
    public long getThemeId() { return themeId; }
    public long getTime() { return time; }
    public int getTimePeriod() { return timePeriod; }
    public int getTimeType() { return timeType; }
    public Long getTimestamp() { return timestamp; }
    public void setTimestamp(Long timestamp) { this.timestamp = timestamp; }
    public Long getTip() { return tip; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getToMatch() { return toMatch; }
    public String getTypeName() { return typeName; }
    public User getUser() { return target; }
    public long getUserId() { return userId; }
    public String getVideoCover() { return videoCover; }
    public String getVideoUrl() { return videoUrl; }
    public int getVisitState() { return visitState; }
    public boolean hasMoreComments() { return enabled; }
    public void setAge(Integer age) { this.age = age; }
    public void setCommentList(List<Comments> commentList) { this.commentList = commentList; }
    public void setDistance(Double distance) { this.distance = distance; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public void setGender(Integer gender) { this.gender = gender; }
    public void setLocation(String location) { this.location = location; }
    public void setMeetTime(long meetTime) { this.meetTime = meetTime; }
    public void setPeopleCount(Integer peopleCount) { this.peopleCount = peopleCount; }
    public void setReadState(int readState) { this.readState = readState; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setReply(ReplyData reply) { this.reply = reply; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public void setType(String type) { this.type = type; }
    public void setType(int type) { this.type = String.valueOf(type); }
    public void setTypeId(Integer typeId) { this.typeId = typeId; }
    public int getDayOffset() { return dayOffset; }
    public void setReplyCount(Integer replyCount) { this.replyCount = replyCount; }
    public long getDateId() { return dateId; }
}
