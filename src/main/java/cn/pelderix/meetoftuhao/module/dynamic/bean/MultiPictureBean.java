/*
 * Holds one picture's ids, URLs, size and selection state. It is Serializable, so it can be put
 * into Intents or Bundles, and PicturesAdapter flips its selected flag to mark the picture shown
 * large.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
    /**
     * createTime and pictureId have getters but no setters in this class.
     */
    private long createTime;
    private long id;
    private int pictureId;
    private int size;
    private String url;
    /**
     * After a thumbnail tap in PicturesAdapter, only the tapped bean in the list is true.
     */
    private boolean selected;
    private double height;
    private int index;
    private String middleUrl;
    private String picUrl;
    private String thumbUrl;
    private String title;
    private int type;
    private double width;

    public long getCreateTime() { return createTime; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getPictureId() { return pictureId; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public void setHeight(double height) { this.height = height; }
    public void setIndex(int index) { this.index = index; }
    public void setMiddleUrl(String middleUrl) { this.middleUrl = middleUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
    public void setTitle(String title) { this.title = title; }
    public void setType(int type) { this.type = type; }
    public void setWidth(double width) { this.width = width; }
    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public String getThumbUrl() { return thumbUrl; }
    /**
     * getPath and getThumbPath return the same fields as getUrl and getThumbUrl, so both names
     * read one value.
     */
    public String getPath() { return url; }
    public String getThumbPath() { return thumbUrl; }
}
