/*
 * Stores a flat set of independent values behind plain get, set, is and has accessors that copy
 * values in and out with no checks or logic between them. The values are strings, ints, doubles,
 * booleans, boxed Double, Integer and Boolean, and integer and string lists. A handful of string
 * fields start from class-level defaults that TextResolver supplies once when the class is
 * initialised. Several numeric fields start from fixed numbers, and every other field starts at
 * Java's zero, false or null. No method reads one field to compute another, so callers may set
 * members in any order.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole object, lists included, be written with Java
 * serialization. That works only if the lists stored in interestIds, popupList and turntableDates
 * are themselves serializable, as the standard ArrayList is.
 */
public class UserDataConfig implements Serializable {

    /**
     * Java serialization compares this number with the one stored in a stream, and a mismatch
     * makes reading fail with InvalidClassException. Changing it therefore breaks previously
     * serialized instances even if no field changed.
     */
    private static final long serialVersionUID = -848065730559413655L;
    /**
     * The default strings are resolved once, during class initialisation, before any instance
     * exists. Every instance built afterwards copies these same references into its own fields, so
     * changing a default here changes the starting value of all new objects.
     */
    private static String defaultDisplayName = TextResolver.resolve("");
    private static String defaultRemark = TextResolver.resolve("");
    private static String defaultIntro = TextResolver.resolve("");
    private static String defaultTag = TextResolver.resolve("");
    /**
     * defaultAddress and defaultHobbies reuse defaultRemark rather than resolving their own text.
     * A fresh instance therefore holds the identical String object in remark, address and hobbies.
     * Strings are immutable, so setting one of those fields later leaves the others untouched.
     */
    private static String defaultAddress = defaultRemark;
    private static String defaultOccupation = TextResolver.resolve("");
    private static String defaultCompany = TextResolver.resolve("");
    private static String defaultHobbies = defaultRemark;
    /**
     * avatar has no default and starts null, unlike the string fields that follow it.
     */
    private String avatar;
    /**
     * These initializers run on each constructor call but not on deserialization. Java
     * serialization restores a Serializable class's fields from the stream without running its
     * initializers. A field absent from an older stream is left at null, 0 or false instead of the
     * default shown here.
     */
    private String displayName = defaultDisplayName;
    private String remark = defaultRemark;
    private String intro = defaultIntro;
    private String tag = defaultTag;
    private String address = defaultAddress;
    /**
     * sex starts at 1, not 0, on a new instance. By the rule above, an instance read from a stream
     * that lacks this field gets 0 instead.
     */
    private int sex = 1;
    private String occupation = defaultOccupation;
    private String company = defaultCompany;
    private String hobbies = defaultHobbies;
    private int height;
    private int weight;
    /**
     * version starts at 1 and retryCount at 3. Their setters accept any int, including zero or
     * negatives, since nothing here checks ranges.
     */
    private int version = 1;
    private int retryCount = 3;
    /**
     * offset, limit and page start at 0, 100 and 0 and are stored independently. Setting page does
     * not recompute offset, or the reverse.
     */
    private int offset = 0;
    /**
     * maxDistance is a boxed Double starting at 100.0. setMaxDistance accepts null, after which
     * getMaxDistance returns null and any caller that unboxes it to double throws
     * NullPointerException.
     */
    private Double maxDistance = 100d;
    private int limit = 100;
    private int minAge = 0;
    /**
     * scale starts at 10.0 and priceLimit at 100.0. Both are boxed like maxDistance and follow the
     * same null rule.
     */
    private Double scale = 10d;
    private int filterFlag = 0;
    /**
     * cityId, countryId and provinceId have no initializer and start at 0. Nothing here keeps them
     * consistent with one another.
     */
    private int cityId;
    private int countryId;
    private int provinceId;
    private int age;
    private Double priceLimit = 100d;
    private int page = 0;
    /**
     * verified is a three-state Boolean: null until set, then TRUE or FALSE. Both getVerified and
     * isVerified read this one field.
     */
    private Boolean verified;
    private int constellation;
    /**
     * interestIds starts null. The class stores and returns the list reference itself, so an empty
     * list and a null list are distinct states a caller must check for.
     */
    private List<Integer> interestIds;
    private int maritalStatus;
    private int sortOrder = 0;
    private int income;
    private int score;
    private String location;
    private boolean hidden;
    private boolean hasPhoto;
    private boolean hasVoice;
    private boolean hasVideo;
    private boolean hasCar;
    private boolean smoker;
    private boolean muted;
    /**
     * balance and level are boxed and start null, unlike the primitive fields around them. A null
     * from getBalance or getLevel therefore means never set, not zero.
     */
    private Double balance;
    private int education;
    private Integer level;

    /**
     * Returns the Boolean as stored. A caller writing if (getVerified()) on a fresh instance
     * unboxes null and throws NullPointerException.
     */
    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Stores the value as given, including null. Nothing restores the class default once it has
     * been replaced.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Double getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public Double getScale() {
        return scale;
    }

    public void setScale(Double scale) {
        this.scale = scale;
    }

    public void setPriceLimit(Double priceLimit) {
        this.priceLimit = priceLimit;
    }

    public int getFilterFlag() {
        return filterFlag;
    }

    public void setFilterFlag(int filterFlag) {
        this.filterFlag = filterFlag;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getAge() {
        return age;
    }

    /**
     * Stores the age as given. No check ties it to minAge or rejects negative values.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasVoice() {
        return hasVoice;
    }

    public void setHasVoice(boolean hasVoice) {
        this.hasVoice = hasVoice;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public boolean isSmoker() {
        return smoker;
    }

    public void setSmoker(boolean smoker) {
        this.smoker = smoker;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public boolean isHasCar() {
        return hasCar;
    }

    public void setHasCar(boolean hasCar) {
        this.hasCar = hasCar;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's interestIds. Returns null when no list was set.
     */
    public List<Integer> getInterestIds() {
        return interestIds;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * through getInterestIds.
     */
    public void setInterestIds(List<Integer> interestIds) {
        this.interestIds = interestIds;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Every field in this second block except signShown has no initializer. A new instance
     * therefore holds 0, 0.0, false or null in each until a setter or another source fills it.
     */
    private int agreeCount;
    private int agreeDateLimit;
    private int agreeDateUsed;
    private int agreeLimit;
    private int callCost;
    private int createdNum;
    private int dailyLimit;
    private int dateCount;
    private int dateJoinCount;
    private int engageCount;
    private int fansNewsCount;
    private int followNewsCount;
    private int freeChatLimit;
    private int freeChatUsed;
    private int freeCreateNum;
    private int giftPromptMode;
    private int grade;
    private int latitude;
    private int loginCount;
    private int mineNewsCount;
    /**
     * miniProgramType is a String, not an int like most neighbouring fields, so it starts null and
     * getMiniProgramType can return null.
     */
    private String miniProgramType;
    private int minuteRate;
    private int popupSwitch;
    private int quickPayMode;
    private int quickPayType;
    private int rateUnit;
    private int rechargeStatus;
    private int replyCount;
    /**
     * count is a separate field from todayCount, usedCount and the other count fields. Each has
     * its own setter, and none updates another.
     */
    private int count;
    private int replyDateLimit;
    private int replyDateUsed;
    private int replyLimit;
    private int replyLimitLevel;
    private int replyNum;
    private int todayCount;
    private int unreadCount;
    private int usedCount;
    private int vipGuideType;
    private int voiceCallPrice;
    private int voicePayMode;
    private int width;
    private int adSlotSwitch;
    private int anchorInviteTipTime;
    private int anchorMinChargeCallTime;
    private int anchorVideoNoticeDuration;
    private int autoGreetTime;
    private int browserAdRewardCount;
    private int callPopupSwitch;
    private int chatAdSwitch;
    private int closeAdInterval;
    private int couponEntryLevel;
    private int homeAdSwitch;
    private int maleFollowLevel;
    private int matchVideoAdSwitch;
    private int popupStyle;
    private int popupType;
    private int position;
    private int splashSwitch;
    private int turntableActivityId;
    private int turntableSwitch;
    private int userInfoViewable;
    private int videoCallNoticeTip;
    private int createDateIndex;
    private String agreeDatePromptText;
    private String dateVipPromptText;
    private String giftPromptText;
    private String greetVipPromptText;
    private String replyDatePromptText;
    private String signalingCommand;
    private String tempPromptText;
    private String vipPromptText;
    private String browserAdText;
    private String callPopupText;
    private String channelTag;
    private String clickPopupBackground;
    private String clickPopupButtonBackground;
    private String clickPopupButtonText;
    private String doubleClickFirstText;
    private String doubleClickSecondText;
    private String doubleClickThirdText;
    private String wechatId;
    /**
     * These values are primitive doubles, so unlike maxDistance or balance they can never be null;
     * they read 0.0 until set.
     */
    private double createPrice;
    private double replyPrice;
    private double anchorMaxGiftValue;
    private double browserAdRemainingPoints;
    private double minRequestVideoPoints;
    private double minWatchVideoPoints;
    private boolean charm;
    private boolean giftNews;
    private boolean newTopic;
    private boolean userProfile;
    private boolean auditRequired;
    private boolean commentHidden;
    private boolean contentHidden;
    private boolean coverEnabled;
    private boolean enabled;
    private boolean firstSignDone;
    private boolean gainFcoinVisited;
    private boolean publishHidden;
    private boolean readOnly;
    private boolean restricted;
    private boolean reviewMode;
    private boolean reviewRequired;
    private boolean signed;
    private boolean vip;
    private boolean alternatePrompt;
    private boolean browserAdEnabled;
    private boolean chooseTypePopupEnabled;
    private boolean couponPopupEnabled;
    private boolean firstChargeCouponEntryEnabled;
    private boolean homePopupEnabled;
    private boolean matchVideoAdEnabled;
    private boolean switchRoomAdEnabled;
    private boolean turntableEnabled;
    private int describe;
    /**
     * userId is a primitive long and reads 0 on a fresh instance. This class has a getter for it
     * but no setter.
     */
    private long userId;
    /**
     * loggedIn and flag are boxed Booleans that start null, while signShown starts at
     * Boolean.FALSE. On a fresh instance isSignShown returns FALSE where isLoggedIn returns null.
     */
    private Boolean loggedIn;
    private Boolean signShown = Boolean.FALSE;
    private Boolean flag;
    /**
     * popupList and turntableDates start null. Like interestIds, they are held by reference with
     * no copying in either direction.
     */
    private List<String> popupList;
    private List<Integer> turntableDates;

    /**
     * The one-line accessors below pair a getter with a setter only for some fields. A field with
     * a getter and no setter, such as agreeDateLimit, reads its initial 0 or null on a new
     * instance unless something outside these methods fills it, such as deserialization.
     */
    public int getAgreeCount() { return agreeCount; }
    public void setAgreeCount(int agreeCount) { this.agreeCount = agreeCount; }
    public int getAgreeDateLimit() { return agreeDateLimit; }
    public int getAgreeDateUsed() { return agreeDateUsed; }
    public void setAgreeDateUsed(int agreeDateUsed) { this.agreeDateUsed = agreeDateUsed; }
    public int getAgreeLimit() { return agreeLimit; }
    public int getCallCost() { return callCost; }
    public int getCreatedNum() { return createdNum; }
    public void setCreatedNum(int createdNum) { this.createdNum = createdNum; }
    public int getDailyLimit() { return dailyLimit; }
    public int getDateCount() { return dateCount; }
    public void setDateCount(int dateCount) { this.dateCount = dateCount; }
    public int getDateJoinCount() { return dateJoinCount; }
    public void setDateJoinCount(int dateJoinCount) { this.dateJoinCount = dateJoinCount; }
    public int getEngageCount() { return engageCount; }
    public void setEngageCount(int engageCount) { this.engageCount = engageCount; }
    public int getFansNewsCount() { return fansNewsCount; }
    public void setFansNewsCount(int fansNewsCount) { this.fansNewsCount = fansNewsCount; }
    public int getFollowNewsCount() { return followNewsCount; }
    public void setFollowNewsCount(int followNewsCount) { this.followNewsCount = followNewsCount; }
    public int getFreeChatLimit() { return freeChatLimit; }
    public int getFreeChatUsed() { return freeChatUsed; }
    public void setFreeChatUsed(int freeChatUsed) { this.freeChatUsed = freeChatUsed; }
    public int getFreeCreateNum() { return freeCreateNum; }
    public int getGiftPromptMode() { return giftPromptMode; }
    public int getGrade() { return grade; }
    public int getLatitude() { return latitude; }
    public int getLoginCount() { return loginCount; }
    public void setLoginCount(int loginCount) { this.loginCount = loginCount; }
    public int getMineNewsCount() { return mineNewsCount; }
    public void setMineNewsCount(int mineNewsCount) { this.mineNewsCount = mineNewsCount; }
    public String getMiniProgramType() { return miniProgramType; }
    public int getMinuteRate() { return minuteRate; }
    public int getPopupSwitch() { return popupSwitch; }
    public int getQuickPayMode() { return quickPayMode; }
    public int getQuickPayType() { return quickPayType; }
    public int getRateUnit() { return rateUnit; }
    public int getRechargeStatus() { return rechargeStatus; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getReplyDateLimit() { return replyDateLimit; }
    public int getReplyDateUsed() { return replyDateUsed; }
    public void setReplyDateUsed(int replyDateUsed) { this.replyDateUsed = replyDateUsed; }
    public int getReplyLimit() { return replyLimit; }
    public int getReplyLimitLevel() { return replyLimitLevel; }
    public int getReplyNum() { return replyNum; }
    public void setReplyNum(int replyNum) { this.replyNum = replyNum; }
    public int getTodayCount() { return todayCount; }
    public void setTodayCount(int todayCount) { this.todayCount = todayCount; }
    public int getUnreadCount() { return unreadCount; }
    public int getUsedCount() { return usedCount; }
    public void setUsedCount(int usedCount) { this.usedCount = usedCount; }
    public int getVipGuideType() { return vipGuideType; }
    public int getVoiceCallPrice() { return voiceCallPrice; }
    public int getVoicePayMode() { return voicePayMode; }
    public int getWidth() { return width; }
    /**
     * The fields in this run have setters but no getters in this class, so values written here
     * cannot be read back through its methods.
     */
    public void setAdSlotSwitch(int adSlotSwitch) { this.adSlotSwitch = adSlotSwitch; }
    public void setAnchorInviteTipTime(int anchorInviteTipTime) { this.anchorInviteTipTime = anchorInviteTipTime; }
    public void setAnchorMinChargeCallTime(int anchorMinChargeCallTime) { this.anchorMinChargeCallTime = anchorMinChargeCallTime; }
    public void setAnchorVideoNoticeDuration(int anchorVideoNoticeDuration) { this.anchorVideoNoticeDuration = anchorVideoNoticeDuration; }
    public void setAutoGreetTime(int autoGreetTime) { this.autoGreetTime = autoGreetTime; }
    public void setBrowserAdRewardCount(int browserAdRewardCount) { this.browserAdRewardCount = browserAdRewardCount; }
    public void setCallPopupSwitch(int callPopupSwitch) { this.callPopupSwitch = callPopupSwitch; }
    public void setChatAdSwitch(int chatAdSwitch) { this.chatAdSwitch = chatAdSwitch; }
    public void setCloseAdInterval(int closeAdInterval) { this.closeAdInterval = closeAdInterval; }
    public void setCouponEntryLevel(int couponEntryLevel) { this.couponEntryLevel = couponEntryLevel; }
    public void setHomeAdSwitch(int homeAdSwitch) { this.homeAdSwitch = homeAdSwitch; }
    public void setMaleFollowLevel(int maleFollowLevel) { this.maleFollowLevel = maleFollowLevel; }
    public void setMatchVideoAdSwitch(int matchVideoAdSwitch) { this.matchVideoAdSwitch = matchVideoAdSwitch; }
    public void setPopupStyle(int popupStyle) { this.popupStyle = popupStyle; }
    public void setPopupType(int popupType) { this.popupType = popupType; }
    public void setPosition(int position) { this.position = position; }
    public void setSplashSwitch(int splashSwitch) { this.splashSwitch = splashSwitch; }
    public void setTurntableActivityId(int turntableActivityId) { this.turntableActivityId = turntableActivityId; }
    public void setTurntableSwitch(int turntableSwitch) { this.turntableSwitch = turntableSwitch; }
    public void setUserInfoViewable(int userInfoViewable) { this.userInfoViewable = userInfoViewable; }
    public void setVideoCallNoticeTip(int videoCallNoticeTip) { this.videoCallNoticeTip = videoCallNoticeTip; }
    public void setCreateDateIndex(int createDateIndex) { this.createDateIndex = createDateIndex; }
    public String getAgreeDatePromptText() { return agreeDatePromptText; }
    public String getDateVipPromptText() { return dateVipPromptText; }
    public String getGiftPromptText() { return giftPromptText; }
    public String getGreetVipPromptText() { return greetVipPromptText; }
    public String getReplyDatePromptText() { return replyDatePromptText; }
    public String getSignalingCommand() { return signalingCommand; }
    public String getTempPromptText() { return tempPromptText; }
    public String getVipPromptText() { return vipPromptText; }
    public void setBrowserAdText(String browserAdText) { this.browserAdText = browserAdText; }
    public void setCallPopupText(String callPopupText) { this.callPopupText = callPopupText; }
    public void setChannelTag(String channelTag) { this.channelTag = channelTag; }
    public void setClickPopupBackground(String clickPopupBackground) { this.clickPopupBackground = clickPopupBackground; }
    public void setClickPopupButtonBackground(String clickPopupButtonBackground) { this.clickPopupButtonBackground = clickPopupButtonBackground; }
    public void setClickPopupButtonText(String clickPopupButtonText) { this.clickPopupButtonText = clickPopupButtonText; }
    public void setDoubleClickFirstText(String doubleClickFirstText) { this.doubleClickFirstText = doubleClickFirstText; }
    public void setDoubleClickSecondText(String doubleClickSecondText) { this.doubleClickSecondText = doubleClickSecondText; }
    public void setDoubleClickThirdText(String doubleClickThirdText) { this.doubleClickThirdText = doubleClickThirdText; }
    public void setWechatId(String wechatId) { this.wechatId = wechatId; }
    public double getCreatePrice() { return createPrice; }
    public double getReplyPrice() { return replyPrice; }
    public void setAnchorMaxGiftValue(double anchorMaxGiftValue) { this.anchorMaxGiftValue = anchorMaxGiftValue; }
    public void setBrowserAdRemainingPoints(double browserAdRemainingPoints) { this.browserAdRemainingPoints = browserAdRemainingPoints; }
    public void setMinRequestVideoPoints(double minRequestVideoPoints) { this.minRequestVideoPoints = minRequestVideoPoints; }
    public void setMinWatchVideoPoints(double minWatchVideoPoints) { this.minWatchVideoPoints = minWatchVideoPoints; }
    public boolean getCharm() { return charm; }
    /**
     * getCharm, hasGiftNews, hasNewTopic, hasUserProfile and usesAlternatePrompt each return their
     * boolean field directly. Their method names differ from the field names, so trace a value by
     * its field.
     */
    public boolean hasGiftNews() { return giftNews; }
    public boolean hasNewTopic() { return newTopic; }
    /**
     * Writes the newTopic field that hasNewTopic reads; the two names differ only by the has
     * prefix.
     */
    public void setHasNewTopic(boolean newTopic) { this.newTopic = newTopic; }
    public boolean hasUserProfile() { return userProfile; }
    public boolean isAuditRequired() { return auditRequired; }
    public boolean isCommentHidden() { return commentHidden; }
    public boolean isContentHidden() { return contentHidden; }
    public boolean isCoverEnabled() { return coverEnabled; }
    public boolean isEnabled() { return enabled; }
    public boolean isFirstSignDone() { return firstSignDone; }
    public void setFirstSignDone(boolean firstSignDone) { this.firstSignDone = firstSignDone; }
    public boolean isGainFcoinVisited() { return gainFcoinVisited; }
    public boolean isPublishHidden() { return publishHidden; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isRestricted() { return restricted; }
    public boolean isReviewMode() { return reviewMode; }
    public boolean isReviewRequired() { return reviewRequired; }
    public boolean isSigned() { return signed; }
    public void setSigned(boolean signed) { this.signed = signed; }
    public boolean isVip() { return vip; }
    public boolean usesAlternatePrompt() { return alternatePrompt; }
    public void setBrowserAdEnabled(boolean browserAdEnabled) { this.browserAdEnabled = browserAdEnabled; }
    public void setChooseTypePopupEnabled(boolean chooseTypePopupEnabled) { this.chooseTypePopupEnabled = chooseTypePopupEnabled; }
    public void setCouponPopupEnabled(boolean couponPopupEnabled) { this.couponPopupEnabled = couponPopupEnabled; }
    public void setFirstChargeCouponEntryEnabled(boolean firstChargeCouponEntryEnabled) { this.firstChargeCouponEntryEnabled = firstChargeCouponEntryEnabled; }
    public void setHomePopupEnabled(boolean homePopupEnabled) { this.homePopupEnabled = homePopupEnabled; }
    public void setMatchVideoAdEnabled(boolean matchVideoAdEnabled) { this.matchVideoAdEnabled = matchVideoAdEnabled; }
    public void setSwitchRoomAdEnabled(boolean switchRoomAdEnabled) { this.switchRoomAdEnabled = switchRoomAdEnabled; }
    public void setTurntableEnabled(boolean turntableEnabled) { this.turntableEnabled = turntableEnabled; }
    /**
     * Returns the int field describe as stored, not a text description; it starts at 0.
     */
    public int describe() { return describe; }
    public long getUserId() { return userId; }
    /**
     * Returns the Boolean as stored, which is null on a fresh instance because loggedIn has no
     * initializer and no setter here. Callers must handle null before unboxing.
     */
    public Boolean isLoggedIn() { return loggedIn; }
    public Boolean isSignShown() { return signShown; }
    /**
     * Passing null here replaces the FALSE default, after which isSignShown returns null.
     */
    public void setSignShown(Boolean signShown) { this.signShown = signShown; }
    public void setFlag(Boolean flag) { this.flag = flag; }
    /**
     * Returns the stored list reference directly, or null if none was stored.
     */
    public List<String> getPopupList() { return popupList; }
    /**
     * Stores the caller's list without copying; this class offers no getter for turntableDates.
     */
    public void setTurntableDates(List<Integer> turntableDates) { this.turntableDates = turntableDates; }
    /**
     * Reads the same field as getVerified; both return null until a value is set.
     */
    public Boolean isVerified() { return verified; }
}
