/*
 * Shows a grid of local videos as square cells. Each cell is a third of the screen width less
 * 20dp, and that side also sets the thumbnail decode size. getView reuses cells through a view
 * holder, loads a thumbnail, and prints the duration through formatDuration. A tap posts to the
 * supplied Handler: message 555 with no payload for clips of 21 seconds or more, otherwise 444
 * carrying the video path. The list is kept by reference and not copied.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import frame.image.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 选择视频适配器
 **/
public class ChoiceVideoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ChoiceVideoActivity.VideoItem> videos;
    private Handler handler;
    private int itemSize;


    public ChoiceVideoAdapter(Context context, ArrayList<ChoiceVideoActivity.VideoItem> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        // If dpToPx(20) returns 60 on a 1080px-wide screen, the side is (1080 - 60) / 3 = 340px;
        // integer division drops any remainder.
        itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return videos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow an item when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        VideoViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
            viewHolder = new VideoViewHolder();
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.video_rl);
            viewHolder.thumb = (SimpleDraweeView) view.findViewById(R.id.video_img);
            viewHolder.duration = (TextView) view.findViewById(R.id.video_duration);
            // Sizing happens only at inflation; recycled cells keep the square size already set.
            viewHolder.container.getLayoutParams().width = itemSize;
            viewHolder.container.getLayoutParams().height = itemSize;
            view.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) view.getTag();
        }
        final ChoiceVideoActivity.VideoItem item = videos.get(i);
        final SimpleDraweeView thumb = viewHolder.thumb;
        // A stored thumbnail path is used first; items without one load from the video file path
        // instead.
        if (!TextUtils.isEmpty(item.getThumbnailPath())) {
            com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.buildController(thumb,
                    Uri.parse(TextResolver.resolve("") + item.getThumbnailPath()), itemSize, itemSize);
            thumb.setController(controller);
        } else {
            // The second argument joins the path with the position, so one path at two positions
            // gives two distinct values.
            new ImageLoader(item.getPath(), item.getPath() + i).load(thumb, -1, itemSize, itemSize);
        }
        viewHolder.duration.setText(formatDuration(item.getDuration()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is 21 * 1000 = 21000 ms: a clip of exactly 21000 ms sends 555, one of
                // 20999 ms sends 444 with its path.
                if (item.getDuration() >= 21 * 1000) {
                    handler.obtainMessage(555).sendToTarget();
                } else {
                    handler.obtainMessage(444, item.getPath()).sendToTarget();
                }

            }
        });
        return view;
    }

    private String formatDuration(long timeLong) {
        // Durations of 3,600,000 ms (one hour) or more use the first pattern, shorter ones the
        // second.
        String timeFormat = timeLong >= 3600 * 1000 ?
                TextResolver.resolve("") : TextResolver.resolve("");
        String formatTime = null;
        try {
            SimpleDateFormat programTime = new SimpleDateFormat(
                    timeFormat);
            // 加上时区属性
            programTime.setTimeZone(TimeZone.getTimeZone(TextResolver.resolve("")));
            formatTime = programTime.format(new Date(timeLong));
        } catch (Exception e) {
            formatTime = TextResolver.resolve("");
        }
        return formatTime;
    }

    /**
     * Caches a cell's child views so that rebinding skips findViewById.
     */
    class VideoViewHolder {
        SimpleDraweeView thumb;
        RelativeLayout container;
        TextView duration;
    }
}
