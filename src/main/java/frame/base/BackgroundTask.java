/*
 * Base for Runnables run on a shared thread pool, either directly with start or registered under
 * an owner through ServiceHelper so they can be cancelled with that owner. abort only sets a flag,
 * so run implementations must check aborted themselves to stop early.
 */
package frame.base;

import frame.http.ProgressListener;
import frame.http.ServiceHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行的任务
 */
public abstract class BackgroundTask implements Runnable {
    /**
     * Creates threads as needed and reuses idle ones; shared by all tasks.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    public boolean aborted;
    public String tag;
    protected ProgressListener progressListener;
    private int retries;

    public void setProgressListener(ProgressListener progressListener, String tag) {
        this.progressListener = progressListener;
        this.tag = tag;
    }

    /**
     * 以owner的名义执行，owner销毁时任务随之取消
     */
    public void execute(Object owner, String tag) {
        ServiceHelper.execute(owner, this, tag);
    }

    public void start() {
        executor.execute(this);
    }

    public void abort() {
        aborted = true;
    }

    /**
     * 未超过次数时重新执行一次run
     */
    public boolean shouldRetry(int times) {
        // Example with times = 2: the first two calls rerun the task and return true, and the
        // third returns false. run executes synchronously on the calling thread.
        if (aborted || retries >= times) {
            return false;
        }
        retries++;
        run();
        return true;
    }
}
