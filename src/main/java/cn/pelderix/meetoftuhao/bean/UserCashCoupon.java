/*
 * Stores eight positional values, two longs, four ints and two strings, through setters only; the
 * class declares no getter, so nothing in it reads them back.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
    /**
     * Numeric fields start at 0 and the two strings at null until their setters run; a setter
     * called with 0 leaves the object looking unchanged.
     */
    private long firstLongValue;
    private int firstNumber;
    private String firstText;
    private int fourthNumber;
    private long secondLongValue;
    private int secondNumber;
    private String secondText;
    private int thirdNumber;

    public void setFirstLongValue(long firstLongValue) { this.firstLongValue = firstLongValue; }
    public void setFirstNumber(int firstNumber) { this.firstNumber = firstNumber; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setFourthNumber(int fourthNumber) { this.fourthNumber = fourthNumber; }
    public void setSecondLongValue(long secondLongValue) { this.secondLongValue = secondLongValue; }
    public void setSecondNumber(int secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public void setThirdNumber(int thirdNumber) { this.thirdNumber = thirdNumber; }
}
