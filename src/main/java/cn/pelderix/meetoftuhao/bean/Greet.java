/*
 * Holds a greeting with two generic number and text slots read under several names: firstText
 * backs getContent, getGreetText and getText, secondText backs getExtra and getGreetExtra, and
 * firstNumber backs getCount, getImagePrice and getType.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
    private Long userId;
    private boolean read, sent;
    private Integer firstNumber;
    private String firstText;
    private Integer secondNumber;
    private String secondText;

    public String getContent() { return firstText; }
    public Integer getCount() { return firstNumber; }
    public String getExtra() { return secondText; }
    public String getGreetExtra() { return secondText; }
    public String getGreetText() { return firstText; }
    public Integer getImagePrice() { return firstNumber; }
    public String getText() { return firstText; }
    public Integer getType() { return firstNumber; }
    public Long getUserId() { return userId; }
    public void setFirstNumber(Integer firstNumber) { this.firstNumber = firstNumber; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setSecondNumber(Integer secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    /**
     * One-way: markRead and markSent only ever set their flag to true, and nothing here resets it.
     */
    public void markRead() { this.read = true; }
    public void markSent() { this.sent = true; }
}
