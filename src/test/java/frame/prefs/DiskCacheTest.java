package frame.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The disk cache under CacheStore: the least recently used files make room for a new one. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Test
    public void aKeyLookedUpBeforeItWasWrittenDoesNotStopOlderFilesMakingRoom() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        DiskCache cache = open(folder, 100);
        assertNull(cache.get("list"));   // a first look, as WantGoActivity's for its list
        Thread.sleep(5);
        // two writes that don't fit together
        write(cache, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // the older file is deleted, the new one kept (a file per key, named by its hash)
        assertArrayEquals(new String[]{"" + "b".hashCode()}, folder.list());
    }

    @Test
    public void aValueLargerThanTheWholeCacheIsStillWritten() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small");
        DiskCache cache = open(folder, 10);
        write(cache, "a");
        assertArrayEquals(new String[]{"" + "b".hashCode()}, folder.list());
    }

    @Test
    public void valuesWrittenAgainUnderTheirKeysAreKept() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "again");
        DiskCache cache = open(folder, 100);
        write(cache, "a");
        write(cache, "a");   // both keys again, as CacheStore writes a list anew under its key
        assertEquals(new HashSet<String>(Arrays.asList("" + "a".hashCode(), "" + "b".hashCode())),
                new HashSet<String>(Arrays.asList(folder.list())));
    }

    /** A cache of the given size in the given (empty) folder, once it has scanned the folder. */
    private static DiskCache open(File folder, long maxSize) throws InterruptedException {
        DiskCache cache = DiskCache.getInstance(folder, maxSize, Integer.MAX_VALUE);
        Thread.sleep(100);
        return cache;
    }

    /** Writes the given value under "a", then a 60-character value under "b", as CacheStore's writer thread does. */
    private static void write(DiskCache cache, String a) throws InterruptedException {
        Thread writer = new Thread(() -> {
            cache.put("a", a);
            cache.put("b", "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);
        assertFalse(writer.isAlive());
    }
}
