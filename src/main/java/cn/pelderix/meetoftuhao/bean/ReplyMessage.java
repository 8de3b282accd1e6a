/*
 * Records one reply with goods, an appointment message, a price, a user and many scalar fields.
 * Only goods, id, kind, message, price and user can be read back through this class; the remaining
 * fields have setters only.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    private Goods goods;
    /**
     * id, kind, message and price have getters but no setters, so this class's methods never
     * change them from null or 0.
     */
    private String id;
    private int kind;
    private AppointmentMessage message;
    /**
     * Boxed Double that may be null, unlike amount below, a primitive double that starts at 0.0.
     */
    private Double price;
    private User user;
    private double amount;
    private String content;
    private String extra;
    private int flag;
    private String image;
    private int level;
    private int position;
    private int replyType;
    private String source;
    private int state;
    private int status;
    private String text;
    private String time;

    public Goods getGoods() { return goods; }
    public void setGoods(Goods goods) { this.goods = goods; }
    public String getId() { return id; }
    public int getKind() { return kind; }
    public AppointmentMessage getMessage() { return message; }
    public Double getPrice() { return price; }
    /**
     * getSender and getUser both return the same user field, so one setUser call changes both
     * results.
     */
    public User getSender() { return user; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setContent(String content) { this.content = content; }
    public void setExtra(String extra) { this.extra = extra; }
    public void setFlag(int flag) { this.flag = flag; }
    public void setImage(String image) { this.image = image; }
    public void setLevel(int level) { this.level = level; }
    public void setPosition(int position) { this.position = position; }
    public void setReplyType(int replyType) { this.replyType = replyType; }
    public void setSource(String source) { this.source = source; }
    public void setState(int state) { this.state = state; }
    public void setStatus(int status) { this.status = status; }
    public void setText(String text) { this.text = text; }
    public void setTime(String time) { this.time = time; }
}
