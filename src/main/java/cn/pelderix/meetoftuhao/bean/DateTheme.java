package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateTheme implements Serializable {
    private int actionType;
    private String description;
    private long id;
    private String imageUrl;
    private boolean hot;
    private boolean isNew;
    private String name;
    private int type;
    private boolean single;
    private Boolean checked;
    private String content;
    private boolean favorite;
    private int sort;
    private int sortOrder;
    private String title;

    public int getActionType() { return actionType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public boolean getIsHot() { return hot; }
    public boolean getIsNew() { return isNew; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public boolean isSingle() { return single; }
    public void setChecked(Boolean checked) { this.checked = checked; }
    public void setContent(String content) { this.content = content; }
    public void setCover(String cover) { this.imageUrl = cover; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public void setHot(boolean hot) { this.hot = hot; }
    public void setNew(boolean value) { this.isNew = value; }
    public void setSort(int sort) { this.sort = sort; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public void setTitle(String title) { this.title = title; }
}
