/*
 * One answer option of a question: a title, a reply text and an id.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class QuestionOption implements Serializable {
    private String firstText;
    private Long longValue;
    private String secondText;

    /**
     * Unboxes longValue, so it throws NullPointerException when no id was set or null was passed
     * to setLongValue.
     */
    public long getId() { return longValue; }
    public String getReplyText() { return secondText; }
    public String getTitle() { return firstText; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setLongValue(Long longValue) { this.longValue = longValue; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
}
