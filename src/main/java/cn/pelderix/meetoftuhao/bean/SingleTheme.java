/*
 * Holds a theme header with image, title, subtitle and description, plus a PageList of HotPlace
 * entries.
 */
package cn.pelderix.meetoftuhao.bean;

import frame.base.bean.PageList;
import java.io.Serializable;

public class SingleTheme implements Serializable {
    private String image;
    private PageList<HotPlace> places;
    private String themeSubtitle;
    private String title;
    private String description;

    /**
     * Returns image, written by setImage.
     */
    public String getImageUrl() { return image; }
    public PageList<HotPlace> getPlaces() { return places; }
    public void setPlaces(PageList<HotPlace> places) { this.places = places; }
    /**
     * themeSubtitle has a getter but no setter; description has a setter but no getter.
     */
    public String getThemeSubtitle() { return themeSubtitle; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setImage(String image) { this.image = image; }
}
