/*
 * Tracks running BackgroundTasks per owner object in a static map, guarded by synchronizing on
 * that map. execute registers a task, runs it on the pool through an unregistered wrapper task,
 * then posts to the main thread, where the owner, or this class, removes it from the map. cancel
 * and cancelAll set aborted and drop tasks from the map, but code that is already running
 * continues. An owner stays referenced as a map key until its last task is removed or cancelAll
 * runs.
 */
package frame.http;

import android.os.Handler;
import android.os.Looper;

import frame.base.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按所属界面登记后台任务：执行、按tag取消、界面销毁时全部取消
 */
public class ServiceHelper {
    /**
     * Owners are matched by their equals and hashCode.
     */
    private static final Map<Object, List<BackgroundTask>> tasks = new HashMap<Object, List<BackgroundTask>>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(final Object owner, final BackgroundTask task, final String tag) {
        // The tag is set before registration so cancel can match it right away.
        task.tag = tag;
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.get(owner);
            if (list == null) {
                list = new ArrayList<BackgroundTask>();
                tasks.put(owner, list);
            }
            list.add(task);
        }
        // task.run is called even if the task was cancelled before the pool reached it, so run
        // implementations check aborted themselves.
        new BackgroundTask() {
            @Override
            public void run() {
                task.run();
                // Result handling is posted to the main looper, so it runs on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A Callback owner can override onTaskResult; its default calls
                        // handleTaskResult. The tag is passed in the result position.
                        if (owner instanceof Callback) {
                            ((Callback) owner).onTaskResult(task, tag);
                        } else {
                            handleTaskResult(owner, task, tag);
                        }
                    }
                });
            }
        }.start();
    }

    public static void handleTaskResult(Object owner, BackgroundTask task, String result) {
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.get(owner);
            if (list != null) {
                list.remove(task);
                // Drops the owner's entry once its list is empty so the owner is no longer held.
                if (list.isEmpty()) {
                    tasks.remove(owner);
                }
            }
        }
    }

    /**
     * 取消owner的任务：task为空时取消所有tag相同的任务
     */
    public static void cancel(Object owner, BackgroundTask task, String tag) {
        synchronized (tasks) {
            List<BackgroundTask> list = tasks.get(owner);
            if (list == null) {
                return;
            }
            Iterator<BackgroundTask> it = list.iterator();
            while (it.hasNext()) {
                BackgroundTask t = it.next();
                // With a task given, only that instance matches; otherwise a null tag matches
                // every task, and a tag matches only equal tags. For example, tag "load" leaves
                // untagged tasks alone because "load".equals(null) is false.
                if (task != null ? t == task : (tag == null || tag.equals(t.tag))) {
                    t.abort();
                    it.remove();
                }
            }
        }
    }

    public static void cancelAll(Object owner) {
        synchronized (tasks) {
            // Removes the whole entry at once, so later handleTaskResult calls for this owner find
            // no list and do nothing.
            List<BackgroundTask> list = tasks.remove(owner);
            if (list != null) {
                for (BackgroundTask t : list) {
                    t.abort();
                }
            }
        }
    }
}
