/*
 * Bundles counters, two image URLs, a reward amount and text. Most fields can only be read;
 * setters exist only for days, reward, content and title.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {
    private int amount;
    private int coin;
    private int count;
    private int days;
    private int exp;
    private String giftImageUrl;
    private String imageUrl;
    /**
     * Primitive double, so an unset reward reads as 0.0 rather than null.
     */
    private double reward;
    private int status;
    private int type;
    private String content;
    private String title;

    public int getAmount() { return amount; }
    public int getCoin() { return coin; }
    public int getCount() { return count; }
    public int getDays() { return days; }
    public void setDays(int days) { this.days = days; }
    public int getExp() { return exp; }
    public String getGiftImageUrl() { return giftImageUrl; }
    public String getImageUrl() { return imageUrl; }
    /**
     * Returns content, written by setContent.
     */
    public String getMessage() { return content; }
    public double getReward() { return reward; }
    public void setReward(double reward) { this.reward = reward; }
    public int getStatus() { return status; }
    public int getType() { return type; }
    public void setContent(String content) { this.content = content; }
    /**
     * title can be set but has no getter in this class.
     */
    public void setTitle(String title) { this.title = title; }
}
