/*
 * Aggregates a user's profile page: the User, photo lists, gift counts and icons, audit states,
 * the latest appointment and dynamic, want-go data, statistics and the follow and block state.
 * Several getters are aliases: getDate and getLatestDate both return appointmentMessage, and
 * getDateCount returns appointmentCount. Values are stored and returned by reference, with no
 * copying or validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
    // 未关注、未拉黑：解析器不设，屏幕在其请求的应答后自行修改
    private Integer blockState = 0;
    /**
     * The data and head audit state and status fields are primitive ints, so they read 0 until
     * filled.
     */
    private int dataAuditState;
    private int dataAuditStatus;
    private double dateCoin;
    /**
     * Boxed and left null until setAppointmentCount(int) boxes a value into it, so getDateCount
     * returns null when no count was set.
     */
    private Integer appointmentCount;
    /**
     * dateId and inviteId are primitive longs, so they read 0 rather than null when never set.
     */
    private long dateId;
    private Integer followState = 0;
    private Integer giftCount;
    /**
     * Arrays are kept by reference: setGiftIcons and setGiftUrls store the caller's array, so
     * later element writes show through the getters.
     */
    private String[] giftIcons;
    private String[] giftUrls;
    private int headAuditState;
    private int headAuditStatus;
    private long inviteId;
    private AppointmentMessage appointmentMessage;
    private Dynamic dynamic;
    /**
     * pics and pictures are separate lists with their own accessors; setting one leaves the other
     * unchanged.
     */
    private List<Pic> pics;
    private List<Pic> pictures;
    /**
     * Stored by reference, so the same User object is shared with whoever passed it to setUser.
     */
    private User user;
    private WantGo wantGo;
    private int chatStatus;
    private int count;
    private DateTheme dateTheme;
    private String description;
    private int extraFlag;
    private int extraValue;
    private int firstStatCount;
    private int flag;
    private long homeId;
    private long homeTime;
    private int likeCount;
    private double rate;
    private int secondStatCount;
    private String[] tags;
    private int visitCount;

    public Integer getBlockState() { return blockState; }
    public void setBlockState(Integer blockState) { this.blockState = blockState; }
    public int getDataAuditState() { return dataAuditState; }
    public int getDataAuditStatus() { return dataAuditStatus; }
    public AppointmentMessage getDate() { return appointmentMessage; }
    public double getDateCoin() { return dateCoin; }
    public void setDateCoin(double dateCoin) { this.dateCoin = dateCoin; }
    public Integer getDateCount() { return appointmentCount; }
    public long getDateId() { return dateId; }
    public void setDateId(long dateId) { this.dateId = dateId; }
    public Integer getFollowState() { return followState; }
    /**
     * Accepts null, which replaces the 0 default, so callers that unbox getFollowState afterwards
     * throw NullPointerException.
     */
    public void setFollowState(Integer followState) { this.followState = followState; }
    public Integer getGiftCount() { return giftCount; }
    public void setGiftCount(Integer giftCount) { this.giftCount = giftCount; }
    public String[] getGiftIcons() { return giftIcons; }
    public void setGiftIcons(String[] giftIcons) { this.giftIcons = giftIcons; }
    public String[] getGiftUrls() { return giftUrls; }
    public void setGiftUrls(String[] giftUrls) { this.giftUrls = giftUrls; }
    public int getHeadAuditState() { return headAuditState; }
    public int getHeadAuditStatus() { return headAuditStatus; }
    public long getInviteId() { return inviteId; }
    public void setInviteId(long inviteId) { this.inviteId = inviteId; }
    public AppointmentMessage getLatestDate() { return appointmentMessage; }
    /**
     * Returns the dynamic stored by setDynamic; the getter name differs from the setter name.
     */
    public Dynamic getLatestDynamic() { return dynamic; }
    public List<Pic> getPics() { return pics; }
    public void setPics(List<Pic> pics) { this.pics = pics; }
    public List<Pic> getPictures() { return pictures; }
    public void setPictures(List<Pic> pictures) { this.pictures = pictures; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public WantGo getWantGo() { return wantGo; }
    public void setAppointmentCount(int appointmentCount) { this.appointmentCount = appointmentCount; }
    public void setAppointmentMessage(AppointmentMessage appointmentMessage) { this.appointmentMessage = appointmentMessage; }
    public void setChatStatus(int chatStatus) { this.chatStatus = chatStatus; }
    public void setCount(int count) { this.count = count; }
    public void setDateTheme(DateTheme dateTheme) { this.dateTheme = dateTheme; }
    public void setDescription(String description) { this.description = description; }
    public void setDynamic(Dynamic dynamic) { this.dynamic = dynamic; }
    public void setExtraFlag(int extraFlag) { this.extraFlag = extraFlag; }
    public void setExtraValue(int extraValue) { this.extraValue = extraValue; }
    public void setFirstStatCount(int firstStatCount) { this.firstStatCount = firstStatCount; }
    public void setFlag(int flag) { this.flag = flag; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public void setHomeTime(long homeTime) { this.homeTime = homeTime; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public void setRate(double rate) { this.rate = rate; }
    public void setSecondStatCount(int secondStatCount) { this.secondStatCount = secondStatCount; }
    public void setTags(String[] tags) { this.tags = tags; }
    public void setVisitCount(int visitCount) { this.visitCount = visitCount; }
}
