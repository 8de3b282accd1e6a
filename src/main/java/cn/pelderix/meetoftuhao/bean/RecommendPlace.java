/*
 * Describes a place with address, coordinates, cover, title, city, description, time and a checked
 * flag. Some getters read fields under other names, and city, description and time can be set but
 * not read back through this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
    private String address;
    private long id;
    private String cover;
    /**
     * Boxed Double, so both coordinates stay null until set; unboxing either into a double before
     * then throws NullPointerException.
     */
    private Double latitude;
    private Double longitude;
    private String title;
    private boolean checked;
    private String city;
    private String description;
    private long time;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * Reads the cover field, which setCover writes.
     */
    public String getImageUrl() { return cover; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    /**
     * Returns title, written by setTitle.
     */
    public String getName() { return title; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public void setCity(String city) { this.city = city; }
    public void setCover(String cover) { this.cover = cover; }
    public void setDescription(String description) { this.description = description; }
    public void setTime(long time) { this.time = time; }
    public void setTitle(String title) { this.title = title; }
}
