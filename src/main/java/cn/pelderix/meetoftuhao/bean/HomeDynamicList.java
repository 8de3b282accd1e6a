/*
 * One page of Dynamic items with its page number and a hasMore flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HomeDynamicList implements Serializable {
    private List<Dynamic> list;
    private int page;
    private boolean hasMore;

    public List<Dynamic> getDynamics() { return list; }
    /**
     * Returns page unchanged, exactly like getPage; nothing is incremented here, so the next page
     * number must already have been stored by setPage.
     */
    public int getNextPage() { return page; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public void setList(List<Dynamic> list) { this.list = list; }
}
