package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    private Long commentId;
    private String content;
    private String date;
    private Integer likes;
    private String nickname;
    private long rawId;
    private Integer replyCount;
    private Integer serial = 0;
    private Integer status;
    private User user;
    private String createTime;
    private Integer floorNo;
    private Integer likeCount;
    private Integer likeState;
    private Long parentId;
    private Long replyUserId;
    private String replyUserName;

    public Comments() {}
    public Comments(User user, String content, String replyUserName, Long replyUserId, Long commentId, Integer floorNo) {
        this.user = user; this.content = content; this.replyUserName = replyUserName;
        this.replyUserId = replyUserId; this.commentId = commentId; this.floorNo = floorNo;
    }
    public Long getCommentId() { return commentId; }
    public void setCommentId(Long commentId) { this.commentId = commentId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public Integer getLikes() { return likes; }
    public void setLikes(Integer likes) { this.likes = likes; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public long getRawId() { return rawId; }
    public Integer getReplyCount() { return replyCount; }
    public void setReplyCount(Integer replyCount) { this.replyCount = replyCount; }
    public Integer getSerial() { return serial; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setFloorNo(Integer floorNo) { this.floorNo = floorNo; }
    public void setLikeCount(Integer likeCount) { this.likeCount = likeCount; }
    public void setLikeState(Integer likeState) { this.likeState = likeState; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public void setReplyUserId(Long replyUserId) { this.replyUserId = replyUserId; }
    public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
    public Long getReplyUserId() { return replyUserId; }
}
