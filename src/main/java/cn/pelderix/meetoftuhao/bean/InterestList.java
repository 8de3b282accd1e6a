/*
 * One page of Interest items with lastId, a hasMore flag and a total count.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class InterestList implements Serializable {
    private List<Interest> items;
    /**
     * Primitive long, so lastId reads 0 rather than null when it was never set.
     */
    private long lastId;
    private boolean hasMore;
    private long total;

    public List<Interest> getItems() { return items; }
    public void setItems(List<Interest> items) { this.items = items; }
    public long getLastId() { return lastId; }
    public void setLastId(long lastId) { this.lastId = lastId; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setTotal(long total) { this.total = total; }
}
