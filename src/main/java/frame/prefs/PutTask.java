/*
 * Runnable that logs its key, then writes the pair to CacheStore's memory cache and then to its
 * disk cache. Its fields are public and read only when run executes, so a change made before then
 * is what gets stored.
 */
package frame.prefs;

import cn.pelderix.meetoftuhao.TextResolver;

class PutTask implements Runnable {
    public String key;
    public Object value;

    public PutTask(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public void run() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + this.key);
        CacheStore.memoryCache.put(this.key, this.value);
        CacheStore.diskCache.put(this.key, this.value);
    }
}
