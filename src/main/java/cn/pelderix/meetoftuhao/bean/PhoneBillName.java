/*
 * Holds two text values and a number with matching getters and setters, and no logic or
 * validation.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PhoneBillName implements Serializable {
    private String firstText;
    private int number;
    private String secondText;

    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setNumber(int number) { this.number = number; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public String getFirstText() { return firstText; }
    public int getNumber() { return number; }
    public String getSecondText() { return secondText; }
}
