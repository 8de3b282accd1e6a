/*
 * Bundles the home payload: a list of ads, a page of dynamics in HomeDynamicList, a notice and a
 * list of topics, plus type, title, description and status.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
    /**
     * Lists are stored by reference, so the list passed to setAds or setTopics is the same object
     * the getters return; changes to one are visible through the other.
     */
    private List<Ad> ads;
    private HomeDynamicList dynamicList;
    private Notice notice;
    private List<Topic> topics;
    private int type;
    private String description;
    private int status;
    private String title;

    public List<Ad> getAds() { return ads; }
    public void setAds(List<Ad> ads) { this.ads = ads; }
    public HomeDynamicList getDynamicList() { return dynamicList; }
    public void setDynamicList(HomeDynamicList dynamicList) { this.dynamicList = dynamicList; }
    public Notice getNotice() { return notice; }
    public void setNotice(Notice notice) { this.notice = notice; }
    public List<Topic> getTopics() { return topics; }
    public void setTopics(List<Topic> topics) { this.topics = topics; }
    public int getType() { return type; }
    public void setDescription(String description) { this.description = description; }
    public void setStatus(int status) { this.status = status; }
    public void setTitle(String title) { this.title = title; }
}
