/*
 * Describes a place entry with image, title, subtitle, address, city, location, note, count, id,
 * time, type and theme. Some fields can only be read and others only set through this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
    /**
     * subtitle and theme have getters but no setters; city, count, location, note, time and type
     * have setters but no getters.
     */
    private String image;
    private String subtitle;
    private String title;
    private String address;
    private String city;
    private int count;
    private long id;
    private String location;
    private String note;
    private long time;
    private int type;
    private String theme;

    /**
     * Returns image, which setImage writes.
     */
    public String getImageUrl() { return image; }
    public String getSubtitle() { return subtitle; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setAddress(String address) { this.address = address; }
    public void setCity(String city) { this.city = city; }
    public void setCount(int count) { this.count = count; }
    public void setId(long id) { this.id = id; }
    public void setImage(String image) { this.image = image; }
    public void setLocation(String location) { this.location = location; }
    public void setNote(String note) { this.note = note; }
    public void setTime(long time) { this.time = time; }
    public void setType(int type) { this.type = type; }
    public String getAddress() { return address; }
    public String getTheme() { return theme; }
    public long getId() { return id; }
}
