/*
 * Holds one page of Topic entries with a Long cursor, a hasMore flag and a page number.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {
    /**
     * Boxed Long, so the cursor reads as null until setCursor runs.
     */
    private Long cursor;
    private List<Topic> list;
    private boolean hasMore;
    private int page;

    public Long getCursor() { return cursor; }
    public void setCursor(Long cursor) { this.cursor = cursor; }
    /**
     * Reads the list field written by setList.
     */
    public List<Topic> getTopics() { return list; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setList(List<Topic> list) { this.list = list; }
    public void setPage(int page) { this.page = page; }
}
