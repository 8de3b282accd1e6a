package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
    private String calleeId;
    private String callerId;
    private String channelKey;
    private String channelName;
    private String fromId;
    private int id;
    private String inviterId;
    private int status;
    private String toId;
    private int uid;
    private String appId;

    public String getCalleeId() { return calleeId; }
    public String getCallerId() { return callerId; }
    public String getChannelKey() { return channelKey; }
    public void setChannelKey(String channelKey) { this.channelKey = channelKey; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getFromId() { return fromId; }
    public int getId() { return id; }
    public String getInviterId() { return inviterId; }
    public int getStatus() { return status; }
    public String getToId() { return toId; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public void setAppId(String appId) { this.appId = appId; }
}
