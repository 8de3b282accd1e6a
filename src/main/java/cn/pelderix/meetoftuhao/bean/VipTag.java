/*
 * Holds seventeen positional values: nine strings, five ints, two doubles and one long, each with
 * a setter. Only longValue, firstText and firstDecimal can be read back through the class's own
 * getters; the other fourteen are write-only here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
    private String eighthText;
    private int fifthNumber;
    private String fifthText;
    /**
     * Numeric fields default to 0 or 0.0 and strings to null, so getFirstDecimal returns 0.0 both
     * for an untouched instance and after setFirstDecimal(0).
     */
    private double firstDecimal;
    private int firstNumber;
    private String firstText;
    private int fourthNumber;
    private String fourthText;
    /**
     * The only long field; the five number fields are ints, so a value beyond the int range fits
     * only here.
     */
    private long longValue;
    private String ninthText;
    private double secondDecimal;
    private int secondNumber;
    private String secondText;
    private String seventhText;
    private String sixthText;
    private int thirdNumber;
    private String thirdText;

    public void setEighthText(String eighthText) { this.eighthText = eighthText; }
    public void setFifthNumber(int fifthNumber) { this.fifthNumber = fifthNumber; }
    public void setFifthText(String fifthText) { this.fifthText = fifthText; }
    public void setFirstDecimal(double firstDecimal) { this.firstDecimal = firstDecimal; }
    public void setFirstNumber(int firstNumber) { this.firstNumber = firstNumber; }
    public void setFirstText(String firstText) { this.firstText = firstText; }
    public void setFourthNumber(int fourthNumber) { this.fourthNumber = fourthNumber; }
    public void setFourthText(String fourthText) { this.fourthText = fourthText; }
    public void setLongValue(long longValue) { this.longValue = longValue; }
    public void setNinthText(String ninthText) { this.ninthText = ninthText; }
    public void setSecondDecimal(double secondDecimal) { this.secondDecimal = secondDecimal; }
    public void setSecondNumber(int secondNumber) { this.secondNumber = secondNumber; }
    public void setSecondText(String secondText) { this.secondText = secondText; }
    public void setSeventhText(String seventhText) { this.seventhText = seventhText; }
    public void setSixthText(String sixthText) { this.sixthText = sixthText; }
    public void setThirdNumber(int thirdNumber) { this.thirdNumber = thirdNumber; }
    public void setThirdText(String thirdText) { this.thirdText = thirdText; }
    public long getLongValue() { return longValue; }
    public String getFirstText() { return firstText; }
    public double getFirstDecimal() { return firstDecimal; }
}
