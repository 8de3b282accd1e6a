/*
 * Holds one day's entry: year, month and day values plus signed, current-day, status and type
 * fields.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {
    private int type;
    private boolean signed;
    /**
     * day, month and year have setters but no getters; type and currentDay have getters only, so
     * this class's methods leave them at 0 and false.
     */
    private int day;
    private int month;
    private int status;
    private int year;
    private boolean currentDay;

    public int getType() { return type; }
    public boolean isSigned() { return signed; }
    public void setSigned(boolean signed) { this.signed = signed; }
    public void setDay(int day) { this.day = day; }
    public void setMonth(int month) { this.month = month; }
    public void setStatus(int status) { this.status = status; }
    public void setYear(int year) { this.year = year; }
    public boolean isCurrentDay() { return currentDay; }
    public int getStatus() { return status; }
}
