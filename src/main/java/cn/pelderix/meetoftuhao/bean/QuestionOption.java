package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
    private long id;
    private String replyText;
    private String title;
    private String firstText;
    private Long longValue;
    private String secondText;

    public long getId() { return id; }
    public String getReplyText() { return replyText; }
    public String getTitle() { return title; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setLongValue(Long longValue) { this.longValue = longValue; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
}
