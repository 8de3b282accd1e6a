/*
 * Describes a pushed topic: title, description, picture link, action name and type, and a boxed
 * topicId that reads null when absent; only getters are declared.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
    private String actionName;
    private String actionType;
    private String description;
    private String picUrl;
    private String title;
    private Long topicId;

    public String getActionName() { return actionName; }
    public String getActionType() { return actionType; }
    public String getDescription() { return description; }
    public String getPicUrl() { return picUrl; }
    public String getTitle() { return title; }
    public Long getTopicId() { return topicId; }
}
