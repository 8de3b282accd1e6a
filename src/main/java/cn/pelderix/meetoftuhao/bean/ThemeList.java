/*
 * Holds one page of DateTheme entries with a String cursor, a hasMore flag and a page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ThemeList implements Serializable {
    private String cursor;
    private List<DateTheme> themes;
    private boolean hasMore;
    private int page;

    public String getCursor() { return cursor; }
    public void setCursor(String cursor) { this.cursor = cursor; }
    /**
     * Returns the themes field that setThemes writes; page can be set but has no getter.
     */
    public List<DateTheme> getList() { return themes; }
    public boolean isHasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setPage(int page) { this.page = page; }
    public void setThemes(List<DateTheme> themes) { this.themes = themes; }
}
