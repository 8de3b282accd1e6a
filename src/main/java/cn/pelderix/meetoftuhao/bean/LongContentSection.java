/*
 * Holds one section of long content: a title, text, an image link and double sizes for the section
 * and its image.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class LongContentSection implements Serializable {
    private double height;
    private double imageHeight;
    private String imageUrl;
    private double imageWidth;
    private String text;
    private String title;
    private double width;

    public void setHeight(double height) { this.height = height; }
    public void setImageHeight(double imageHeight) { this.imageHeight = imageHeight; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setImageWidth(double imageWidth) { this.imageWidth = imageWidth; }
    public void setText(String text) { this.text = text; }
    public void setTitle(String title) { this.title = title; }
    public void setWidth(double width) { this.width = width; }
    public String getImageUrl() { return imageUrl; }
    public String getText() { return text; }
    public String getTitle() { return title; }
    /**
     * Alias of getText: both return the same text field, so setText also changes what getContent
     * returns.
     */
    public String getContent() { return text; }
}
