package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
    private String content;
    private Integer count;
    private String extra;
    private String greetExtra;
    private String greetText;
    private Integer imagePrice;
    private String text;
    private Integer type;
    private Long userId;
    private boolean read, sent;
    private Integer firstNumber;
    private String firstText;
    private Integer secondNumber;
    private String secondText;

    public String getContent() { return content; }
    public Integer getCount() { return count; }
    public String getExtra() { return extra; }
    public String getGreetExtra() { return greetExtra; }
    public String getGreetText() { return greetText; }
    public Integer getImagePrice() { return imagePrice; }
    public String getText() { return text; }
    public Integer getType() { return type; }
    public Long getUserId() { return userId; }
    public void setFirstNumber(Integer firstNumber) { this.firstNumber = firstNumber; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setSecondNumber(Integer secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public void markRead() { this.read = true; }
    public void markSent() { this.sent = true; }
}
