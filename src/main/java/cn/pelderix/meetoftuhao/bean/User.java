/*
 * Holds a user profile as one serializable object with many plain fields and accessors. Several
 * accessor pairs share one field under different names: getId and getUserId share userId,
 * getGender and getMemberType share memberType, getNickName and getNickname share nickname. The
 * latitude and longitude fields are also read by several balance-named getters. Some boxed fields
 * start at 0 while others start null, so callers unboxing Integer, Long or Double results must
 * expect null. Many fields are only written or only read by the class's own methods.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class User implements Serializable {
    /**
     * account, activeTime and activeToken have getters but no setters; like badgeCount,
     * followsCount, headImg, gold, dateState and typeIndex, no method in this class assigns them,
     * so they keep their initial values.
     */
    private long account;
    private String activeTime;
    private long activeToken;
    private String address;
    /**
     * age, credit, fansCount, sex, temperament, userType and vipLevel start at 0, so their getters
     * return 0 rather than null until a setter passes null; other boxed fields such as height,
     * level and income start null.
     */
    private Integer age = 0;
    private Integer authStatus;
    private String avatar;
    private String avatarUrl;
    private int badgeCount;
    private Integer certifyStatus;
    private Double charm;
    private String city;
    private String company;
    private Integer credit = 0;
    private Integer credits;
    private Long dateId;
    private Double distance;
    private String dream;
    private Integer fansCount = 0;
    private int followsCount;
    private int greetState;
    private String headImg;
    private String headUrl;
    private Integer height;
    private String hobby;
    private String hometown;
    private Integer income;
    private String introduction;
    // 两项余额（解析器以经纬度之名设置）：latitude 话币，longitude 蜜币
    private Double latitude = 0.0;
    private Integer level;
    private Long loginTime;
    private String loginToken;
    /**
     * Also starts at 0.0. getBalance, getPointBalance and initCategoryIconsAlt return it as
     * stored, while getCoins unboxes it and maps null to 0.
     */
    private Double longitude = 0.0;
    private Integer loveStatus;
    private Integer maxAge;
    // 性别（0 女，1 男）：解析器以 gender 或 memberType 之名设置，同一值
    private Integer memberType;
    private Integer minAge;
    /**
     * Primitive double with a getter only, so it stays 0.0 through this class's methods; it is
     * separate from getMoneyBalance, which reads latitude.
     */
    private double money;
    private String name;
    private String nickname;
    private Integer onlineState;
    private String photoUrl;
    private String province;
    private String school;
    private Double score;
    /**
     * Independent of memberType: setSex does not change what getGender returns, and setGender does
     * not change getSex.
     */
    private Integer sex = 0;
    private Integer temperament = 0;
    /**
     * Shared by getId/setId and getUserId/setUserId; null until one of those setters runs.
     */
    private Long userId;
    private Integer userType = 0;
    private String videoUrl;
    private Integer vipLevel = 0;
    /**
     * Public, so it can be replaced directly as well as through setGoodsMap; it starts null and
     * has no getter. ConcurrentHashMap rejects null keys and null values.
     */
    public ConcurrentHashMap<Integer, Goods> goodsMap;
    private String wechat;
    private Integer weight;
    private int authState;
    private String birthday;
    private int callRole;
    private int callState;
    private Integer certifyLevel;
    private Integer education;
    private String job;
    private Long lastActiveTime;
    private int likeNum;
    private int likeState;
    private int marriageStatus;
    private Long modifyTime;
    private String motto;
    private int online;
    private String phone;
    private int rank;
    private Long registerTime;
    private Integer replyState;
    private String signature;
    private Integer status;
    private String tags;
    private int type;
    private int vip;
    private Long vipExpireTime;
    private Long visitTime;
    private Integer typeIndex;
    private int creditRating;
    private Integer tagIndex;
    private int dateState;
    private int gold;
    private String invitationCode;
    private int inviteState;
    private String coinDescription;
    private int coinGrade;
    private int coinStatus;
    private long coinTimestamp;
    private double lotteryBonus;
    private double lotteryPoints;
    private Long typeOneScore;
    private Long typeZeroScore;

    public long getAccount() { return account; }
    public String getActiveTime() { return activeTime; }
    public long getActiveToken() { return activeToken; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Integer getAge() { return age; }
    public void setAge(Integer age) { this.age = age; }
    public Integer getAuthStatus() { return authStatus; }
    public void setAuthStatus(Integer authStatus) { this.authStatus = authStatus; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public int getBadgeCount() { return badgeCount; }
    /**
     * Reads longitude; there is no separate balance field.
     */
    public Double getBalance() { return longitude; }
    public Integer getCertifyStatus() { return certifyStatus; }
    public void setCertifyStatus(Integer certifyStatus) { this.certifyStatus = certifyStatus; }
    public Double getCharm() { return charm; }
    public void setCharm(Double charm) { this.charm = charm; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    /**
     * getCredit reads credit, which starts at 0 and has no setter; getCredits reads the separate
     * credits field, which setCredits writes and which is null until then.
     */
    public Integer getCredit() { return credit; }
    public Integer getCredits() { return credits; }
    public Long getDateId() { return dateId; }
    public Double getDistance() { return distance; }
    public void setDistance(Double distance) { this.distance = distance; }
    public String getDream() { return dream; }
    public void setDream(String dream) { this.dream = dream; }
    public Integer getFansCount() { return fansCount; }
    public void setFansCount(Integer fansCount) { this.fansCount = fansCount; }
    public int getFollowsCount() { return followsCount; }
    public int getGreetState() { return greetState; }
    public void setGreetState(int greetState) { this.greetState = greetState; }
    /**
     * headImg has no setter; setHeadUrl writes only headUrl, and avatar and avatarUrl are likewise
     * two separate fields.
     */
    public String getHeadImg() { return headImg; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public Integer getHeight() { return height; }
    public void setHeight(Integer height) { this.height = height; }
    public String getHobby() { return hobby; }
    public void setHobby(String hobby) { this.hobby = hobby; }
    public String getHometown() { return hometown; }
    public void setHometown(String hometown) { this.hometown = hometown; }
    public Long getId() { return userId; }
    public void setId(Long id) { this.userId = id; }
    public Integer getIncome() { return income; }
    public void setIncome(Integer income) { this.income = income; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Integer getLevel() { return level; }
    public void setLevel(Integer level) { this.level = level; }
    public Long getLoginTime() { return loginTime; }
    public void setLoginTime(Long loginTime) { this.loginTime = loginTime; }
    public String getLoginToken() { return loginToken; }
    public void setLoginToken(String loginToken) { this.loginToken = loginToken; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Integer getLoveStatus() { return loveStatus; }
    public void setLoveStatus(Integer loveStatus) { this.loveStatus = loveStatus; }
    public Integer getMaxAge() { return maxAge; }
    public void setMaxAge(Integer maxAge) { this.maxAge = maxAge; }
    public Integer getMemberType() { return memberType; }
    public void setMemberType(Integer memberType) { this.memberType = memberType; }
    public Integer getMinAge() { return minAge; }
    public void setMinAge(Integer minAge) { this.minAge = minAge; }
    public double getMoney() { return money; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public Integer getOnlineState() { return onlineState; }
    public void setOnlineState(Integer onlineState) { this.onlineState = onlineState; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getSchool() { return school; }
    public void setSchool(String school) { this.school = school; }
    public Double getScore() { return score; }
    public void setScore(Double score) { this.score = score; }
    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }
    public Integer getTemperament() { return temperament; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public Integer getUserType() { return userType; }
    public void setUserType(Integer userType) { this.userType = userType; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public Integer getVipLevel() { return vipLevel; }
    public void setVipLevel(Integer vipLevel) { this.vipLevel = vipLevel; }
    /**
     * Returns latitude, the same value as getCoinBalance, getDiamonds and getMoneyBalance.
     */
    public Double getVoiceMoney() { return latitude; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
    public Integer getWeight() { return weight; }
    public void setWeight(Integer weight) { this.weight = weight; }
    /**
     * Many setters from here write fields that no method in this class returns, such as birthday,
     * job, phone, status, vip, visitTime and the coin, lottery and score fields.
     */
    public void setAuthState(int authState) { this.authState = authState; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setCallRole(int callRole) { this.callRole = callRole; }
    public void setCallState(int callState) { this.callState = callState; }
    public void setCertifyLevel(Integer certifyLevel) { this.certifyLevel = certifyLevel; }
    public void setEducation(Integer education) { this.education = education; }
    /**
     * Writes memberType, so it replaces whatever setMemberType stored and the reverse.
     */
    public void setGender(Integer gender) { this.memberType = gender; }
    public void setJob(String job) { this.job = job; }
    public void setLastActiveTime(Long lastActiveTime) { this.lastActiveTime = lastActiveTime; }
    public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
    public void setLikeState(int likeState) { this.likeState = likeState; }
    public void setMarriageStatus(int marriageStatus) { this.marriageStatus = marriageStatus; }
    public void setModifyTime(Long modifyTime) { this.modifyTime = modifyTime; }
    public String getMotto() { return motto; }
    public void setMotto(String motto) { this.motto = motto; }
    public void setOnline(int online) { this.online = online; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setRank(int rank) { this.rank = rank; }
    public void setRegisterTime(Long registerTime) { this.registerTime = registerTime; }
    public void setReplyState(Integer replyState) { this.replyState = replyState; }
    public void setSignature(String signature) { this.signature = signature; }
    public void setStatus(Integer status) { this.status = status; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public void setType(int type) { this.type = type; }
    public void setVip(int vip) { this.vip = vip; }
    public void setVipExpireTime(Long vipExpireTime) { this.vipExpireTime = vipExpireTime; }
    public void setVisitTime(Long visitTime) { this.visitTime = visitTime; }
    public void setGoodsMap(ConcurrentHashMap<Integer, Goods> goodsMap) { this.goodsMap = goodsMap; }
    /**
     * Appends thirteen fields in a fixed order with no separators, and StringBuilder.append writes
     * "null" for each null reference. A fresh User yields "null" twelve times followed by "0",
     * because vipLevel alone starts at 0.
     */
    public String describe() {
        return new StringBuilder().append(address).append(authStatus).append(charm).append(company).append(dream)
                .append(hobby).append(hometown).append(memberType).append(photoUrl).append(school).append(score)
                .append(videoUrl).append(vipLevel).toString();
    }
    public int getLikeNum() { return likeNum; }
    public Integer getGender() { return memberType; }
    public Integer getTypeIndex() { return typeIndex; }
    public int getCreditRating() { return creditRating; }
    public int getAuthState() { return authState; }
    public Integer getTagIndex() { return tagIndex; }
    public int getDateState() { return dateState; }
    /**
     * Same nickname field as getNickname; only the capitalisation of the method name differs.
     */
    public String getNickName() { return nickname; }
    public Double getCoinBalance() { return latitude; }
    /**
     * Unboxes longitude with a null check: after setLongitude(null) this returns 0.0 while
     * getBalance and getPointBalance return null.
     */
    public double getCoins() { return longitude == null ? 0 : longitude; }
    public Double getDiamonds() { return latitude; }
    public int getGold() { return gold; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
    public int getInviteState() { return inviteState; }
    public Double getMoneyBalance() { return latitude; }
    public Double getPointBalance() { return longitude; }
    public String getSignature() { return signature; }
    public void setCoinDescription(String coinDescription) { this.coinDescription = coinDescription; }
    public void setCoinGrade(int coinGrade) { this.coinGrade = coinGrade; }
    public void setCoinStatus(int coinStatus) { this.coinStatus = coinStatus; }
    public void setCoinTimestamp(long coinTimestamp) { this.coinTimestamp = coinTimestamp; }
    public void setCredits(Integer credits) { this.credits = credits; }
    public void setLotteryBonus(double lotteryBonus) { this.lotteryBonus = lotteryBonus; }
    public void setLotteryPoints(double lotteryPoints) { this.lotteryPoints = lotteryPoints; }
    public void setTypeOneScore(Long typeOneScore) { this.typeOneScore = typeOneScore; }
    public void setTypeZeroScore(Long typeZeroScore) { this.typeZeroScore = typeZeroScore; }
    /**
     * These two methods only return latitude and longitude respectively; they change no state.
     */
    public Double initCategoryIcons() { return latitude; }
    public Double initCategoryIconsAlt() { return longitude; }
}
