/*
 * Abstract list adapter over a PageList; subclasses supply a request URL, an item key and an
 * empty-state message. replaceData, appendData and prependData each merge an incoming page into
 * the held list, drop items whose key repeats, refresh the view and, when a cache key was given,
 * write the whole list to CacheStore under that key. Deduplication runs before caching, so the
 * cached list is the list after duplicates are removed.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.bean.PageList;
import frame.prefs.CacheStore;
import frame.prefs.Logger;

import java.util.HashSet;
import java.util.Vector;

/**
 * 分页列表适配器，设置了缓存键时数据变化后会写入缓存
 */
public abstract class BasePageAdapter<T> extends BaseAdapter {
    /** 缓存的键 */
	private String cacheKey;
    
    protected Context context;
    public PageList<T> pageList;

    //================================================ 实现BaseAdapter ====================================================

	public BasePageAdapter(Context context, PageList<T> pageList) {
		this.pageList = pageList;
		this.context = context;
	}

    /**
     * 缓存pageList
     */
    public BasePageAdapter(Context context, PageList<T> pageList, String cacheKey) {
        this.pageList = pageList;
        this.context = context;
        this.cacheKey = cacheKey;
    }

    /**
     * ListView中有多少项
     */
    @Override
    public int getCount() {
        return pageList.size();
    }

    public T getPageItem(int position) {
        return pageList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return pageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }


    //========================================================== 数据处理方法 ======================================================

    /**
     * 获得列表的URL
     */
    public abstract String getRequestUrl();

    /**
     * 获得项目的key值
     */
	public abstract String getItemKey(T item);

    /**
     * 获得提示信息
     */
    public abstract String getEmptyMessage();

    /**
     * 替换数据
     */
	public void replaceData(PageList<T> pageList) {
        // With no held list every merge method does nothing: no merge, no refresh and no cache
        // write.
        if (this.pageList != null) {
            this.pageList.replace(pageList);
            removeDuplicates(pageList);
            notifyDataSetChanged();
            if(cacheKey != null) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + cacheKey);
                CacheStore.put(cacheKey, this.pageList);
            }
        }
	}

    /**
     * 追加数据
     */
	public void appendData(PageList<T> pageList) {
        if (this.pageList != null) {
            this.pageList.append(pageList);
            removeDuplicates(pageList);
            notifyDataSetChanged();
            if(cacheKey != null) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + cacheKey);
                CacheStore.put(cacheKey, this.pageList);
            }
        }
	}

    /**
     * 插入数据
     */
    public void prependData(PageList<T> pageList) {
        if (this.pageList != null) {
            // Here the cache is written before notifyDataSetChanged, unlike in replaceData and
            // appendData. The stored list is the same either way.
            this.pageList.prepend(pageList);
            removeDuplicates(pageList);
            if(cacheKey != null) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + cacheKey);
                CacheStore.put(cacheKey, this.pageList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 按getItemKey去除当前pageList里的重复数据，保留靠后的项
     */
    public void removeDuplicates(PageList<T> newPageList) {
        // A null or empty list returns at once.
        if (pageList == null || pageList.size() <= 0)
            return;

        // If the first item has no key the whole pass is skipped, even when later items do have
        // keys.
        String key = getItemKey(pageList.get(0));
        if (key == null)
            return;

        HashSet<String> keys = new HashSet<String>();
        Vector<T> datas = pageList.getList();
        T t;
        // Walks from the end and keeps the first occurrence of each key it meets, which is the one
        // with the highest index. For example, keys [a, b, a] keep indexes 2 and 1 and remove
        // index 0, leaving [b, a].
        for (int i = datas.size() - 1; i >= 0; i--) {
            t = datas.get(i);
            key = getItemKey(t);
            // Items whose key is null are never removed.
            if (key != null) {
                if (keys.contains(key)) {
                    // Because the walk goes backwards, remove(i) shifts only items already
                    // visited, so no index is skipped.
                    datas.remove(i);
                } else {
                    keys.add(key);
                }
            }
        }
    }

	//=================================================== Getter & Setter =============================================
	
	public PageList<T> getPageList() {
		return pageList;
	}
	
	public void setPageList(PageList<T> pageList) {
		// Swaps the list without calling notifyDataSetChanged, so callers must refresh the view
		// themselves.
		this.pageList = pageList;
	}
}
