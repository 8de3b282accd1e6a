/*
 * Carries one comment on a dynamic as a serializable value object: identity, author, the user
 * being replied to, display fields and an optional LongContentSection with long text. Values move
 * in through setters and out through getters, with no logic, validation or copying between them.
 * Each getter returns whatever the last matching setter stored, or null or zero if none ran.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {
    /**
     * Boxed Long, so it can be null when no comment id was set; a caller that unboxes
     * getCommentId() into a long throws NullPointerException in that case.
     */
    private Long commentId;
    private String content;
    private String extra;
    private String replyTo;
    private String toUserId;
    private String toUserName;
    private String userId;
    private String userName;
    private String address;
    private String avatar;
    private String createTime;
    private String icon;
    /**
     * Primitive long kept apart from commentId: setId writes only this field, which defaults to 0
     * while commentId defaults to null, so the two ids never mirror each other.
     */
    private long id;
    private String introduction;
    private String kind;
    private String label;
    private String nickname;
    private String note;
    /**
     * The reply* fields describe a second, replied-to party and are separate from replyTo,
     * toUserId and toUserName; setting one group leaves the other untouched.
     */
    private String replyContent;
    private String replyExtra;
    private String replyName;
    private String replyNickname;
    private String replyToName;
    private String replyUserId;
    private String replyUserName;
    /**
     * Stored by reference: setSection keeps the caller's LongContentSection object, so later
     * changes to that object show up here too.
     */
    private LongContentSection section;
    private String text;
    private String time;

    public Long getCommentId() { return commentId; }
    public void setCommentId(Long commentId) { this.commentId = commentId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getReplyTo() { return replyTo; }
    public void setReplyTo(String replyTo) { this.replyTo = replyTo; }
    public String getToUserId() { return toUserId; }
    public String getToUserName() { return toUserName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setAddress(String address) { this.address = address; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setId(long id) { this.id = id; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public void setKind(String kind) { this.kind = kind; }
    public void setLabel(String label) { this.label = label; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setNote(String note) { this.note = note; }
    public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
    public void setReplyExtra(String replyExtra) { this.replyExtra = replyExtra; }
    public void setReplyName(String replyName) { this.replyName = replyName; }
    public void setReplyNickname(String replyNickname) { this.replyNickname = replyNickname; }
    public void setReplyToName(String replyToName) { this.replyToName = replyToName; }
    public void setReplyUserId(String replyUserId) { this.replyUserId = replyUserId; }
    public void setReplyUserName(String replyUserName) { this.replyUserName = replyUserName; }
    public void setSection(LongContentSection section) { this.section = section; }
    public void setText(String text) { this.text = text; }
    public void setTime(String time) { this.time = time; }
}
