/*
 * Lets the user pick a video from the device's external media store and hands its path back to the
 * calling activity. onCreate builds the grid and top bar, shows a loading dialog and starts a
 * worker thread that fills the videos list by querying video rows and, for each row, a matching
 * thumbnail row. When loading ends, the thread posts message 102 to the handler, which replaces
 * the dialog with either the empty view or a ChoiceVideoAdapter. The adapter gets the same
 * handler; a 444 message's obj is returned as a string extra with RESULT_OK before finishing, and
 * a 555 message shows a toast.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.ChoiceVideoAdapter;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;

import java.util.ArrayList;

public class ChoiceVideoActivity extends BaseActivity {
    private GridView gridView;
    private TextView emptyView;

    private ArrayList<VideoItem> videos;
    private ChoiceVideoAdapter adapter;

    /**
     * Non-static inner class, so each item keeps a reference to the activity; path and
     * thumbnailPath stay null and duration stays 0 until the loader sets them.
     */
    public class VideoItem {
        private String path;
        private String thumbnailPath;
        private int duration;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yh_base_choice_video);

        gridView = (GridView) findViewById(R.id.base_video_girdview);
        emptyView = (TextView) findViewById(R.id.nullTx);

        TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
        topBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, TextResolver.resolve(""));
        topBar.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showLoadingDialog(TextResolver.resolve(""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The list is created on the worker thread, and the handler reads it only after
                // message 102, which is sent after loadVideos returns, so the grid always sees the
                // finished list.
                videos = new ArrayList<>();
                loadVideos();
                handler.obtainMessage(102).sendToTarget();
            }
        }).start();
    }

    /**
     * Runs on the worker thread and issues one thumbnail query per video, so N videos cost N + 1
     * content queries.
     */
    private void loadVideos() {
        String[] thumbColumns = {
                TextResolver.resolve(""),
                TextResolver.resolve("")
        };

        String[] mediaColumns = {
                TextResolver.resolve(""),
                TextResolver.resolve(""),
                TextResolver.resolve("")
        };

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, TextResolver.resolve(""));

        // A null cursor leaves the list empty, which makes the handler show the empty view instead
        // of the grid.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    VideoItem item = new VideoItem();
                    item.setPath(cursor.getString(cursor.getColumnIndexOrThrow(TextResolver.resolve(""))));
                    item.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(TextResolver.resolve(""))));
                    // The video id becomes the selection argument of the thumbnail query as a
                    // string, e.g. id 42 is passed as "42".
                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(TextResolver.resolve("")));
                    Cursor thumbnailCursor = contentResolver.query(
                            MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns,
                            TextResolver.resolve(""),
                            new String[]{videoId + ""},
                            null);
                    // Only the first matching thumbnail row is used; with no match the item keeps
                    // a null thumbnail path.
                    if (thumbnailCursor.moveToFirst())
                        item.setThumbnailPath(thumbnailCursor.getString(thumbnailCursor.getColumnIndexOrThrow(TextResolver.resolve(""))));

                    // Closed inside each iteration so thumbnail cursors do not pile up while the
                    // outer loop runs.
                    closeCursor(thumbnailCursor);

                    videos.add(item);
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
        }
    }

    /**
     * Accepts null and already closed cursors, so callers can call it without checking.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread where the views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 102:
                    dismissLoadingDialog();
                    if (videos.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        // The handler is passed to the adapter so that grid items can post the 444
                        // and 555 messages handled below.
                        adapter = new ChoiceVideoAdapter(ChoiceVideoActivity.this, videos, handler);
                        gridView.setAdapter(adapter);
                    }
                    break;
                case 444: {
                    Intent intent = new Intent();
                    intent.putExtra(TextResolver.resolve(""), msg.obj.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
                case 555:
                    showToast2(TextResolver.resolve(""));
                    break;
            }
        }
    };
}
