package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DateThemePush implements Serializable {
    private Long anchorId;
    private Long anchorTimestamp;
    private String theme;
    private String title;
    private Long id;
    private ArrayList themes;

    public Long getAnchorId() { return anchorId; }
    public Long getAnchorTimestamp() { return anchorTimestamp; }
    public String getTheme() { return theme; }
    public String getTitle() { return title; }
    public void setId(Long id) { this.id = id; }
    public void setThemes(ArrayList themes) { this.themes = themes; }
}
