/*
 * Serializable page of items with a more-pages flag and a paging key; the many alias methods all
 * act on the same Vector and key. setKey writes the key into both requestUrl and url. copyFrom
 * replaces everything, append adds the other page's items after these and takes its flag and key,
 * and prepend only adds items at the front.
 */
package frame.base.bean;

import java.io.Serializable;
import java.util.Vector;

public class PageList<T> implements Serializable {
    public String requestUrl, url;
    private Vector<T> items = new Vector<T>();
    private boolean hasMore;

    public Vector<T> getItems() { return items; }
    public void setItems(Vector<T> items) { this.items = items; }
    public Vector<T> getList() { return items; }
    public void setList(Vector<T> items) { this.items = items; }
    public boolean hasMore() { return hasMore; }
    public void setHasMore(boolean hasMore) { this.hasMore = hasMore; }
    public int size() { return items.size(); }
    public T get(int index) { return items.get(index); }
    public int getSize() { return items.size(); }
    public int getCount() { return items.size(); }
    public boolean remove(T item) { return items.remove(item); }
    public boolean removeItem(T item) { return items.remove(item); }
    public T remove(int index) { return items.remove(index); }
    public T removeAt(int index) { return items.remove(index); }

    private void setKey(String key) { requestUrl = key; url = key; }
    public void setNextPageKey(String key) { setKey(key); }
    public void setCursor(String cursor) { setKey(cursor); }
    public void setPageState(String state) { setKey(state); }
    /**
     * The int variants store the page number as a decimal string key.
     */
    public void setNextPage(int page) { setKey(String.valueOf(page)); }
    public void setPage(int page) { setKey(String.valueOf(page)); }
    public void setPageIndex(int page) { setKey(String.valueOf(page)); }

    public void copyFrom(PageList<T> other) {
        // Copies into a new Vector, so later changes to the other page's list do not affect this
        // one.
        items = new Vector<T>(other.items);
        hasMore = other.hasMore;
        setKey(other.requestUrl);
    }

    public void replace(PageList<T> other) { copyFrom(other); }

    public void append(PageList<T> other) {
        // The flag and key come from the appended page, the newest one, so the next request
        // continues after it.
        items.addAll(other.items);
        hasMore = other.hasMore;
        setKey(other.requestUrl);
    }

    /**
     * Leaves hasMore and the key unchanged, so the next-page position stays at the tail.
     */
    public void prepend(PageList<T> other) { items.addAll(0, other.items); }
}
