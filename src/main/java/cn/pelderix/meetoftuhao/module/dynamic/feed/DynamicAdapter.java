/*
 * Binds a paged list of Dynamic feed entries to reusable DynamicItemView rows in a
 * RefreshListView, choosing which sections to show from each entry's type code. getView takes a
 * holder from the convertView tag, hides every optional section, and then shows only what the
 * entry's type needs. Type 400 entries are drawn by bindTopicPush, which returns early. Most row
 * clicks send message 411 with the row position to the shared Handler, and the rest save values
 * through PrefUtils before starting an activity. Call bindScrollListeners with the list so that
 * scrolling can stop a video whose row has left the screen; that check reads the static
 * VideoPreloader.currentVideoView.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicTopicPush;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.TopicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicItemView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DynamicAdapter extends BasePageAdapter<Dynamic> {
    /**
     * Holder for the row that getView is binding right now. Each getView call overwrites it, and
     * bindTopicPush reads it, so bindTopicPush only works while getView is running.
     */
    private DynamicItemView itemView;

    /**
     * Receives message 411 with the row position for clicks that open an entry. getView also uses
     * it to post the delayed line-count check.
     */
    private Handler handler;
    private ScreenMetrics screenMetrics;
    /**
     * Side length in pixels of one picture cell in the strip for type 1 entries, computed once in
     * the constructor.
     */
    private int picSize;
    public RefreshListView refreshListView;

    /**
     * The scroll listener updates this and visibleCount, and the scroll-state listener reads both
     * to decide whether the row of the playing video is still on screen.
     */
    private int firstVisibleIndex;
    private int visibleCount;

    /**
     * Set only when the adapter lives in a DynamicTopicActivity; in any other context it stays
     * null.
     */
    private String topicName;

    public DynamicAdapter(final Context context, Handler handler, PageList<Dynamic> pageList, final String tag) {
        super(context, pageList, tag);
        this.handler = handler;
        screenMetrics = MyApplication.deviceInfo;
        // Quarter of the width left after 78dp of padding, plus 2dp. Example: screenWidth 1080 at
        // density 3 gives (1080 - 234) / 4 + 6, which is 211 + 6 = 217 after integer division.
        picSize = (screenMetrics.screenWidth - screenMetrics.dpToPx(78)) / 4 +  (screenMetrics.dpToPx(2));
        if (context instanceof DynamicTopicActivity) {
            // Loaded from app preferences under a key taken from TextResolver.
            topicName = PrefUtils.loadAppString(TextResolver.resolve(""));
        }

    }

    /**
     * Keeps the list and installs two listeners. One records the visible window on every scroll,
     * and the other acts when scrolling stops.
     */
    public void bindScrollListeners(RefreshListView refreshListView) {

        this.refreshListView = refreshListView;
        refreshListView.setOnMyScroll(new RefreshListView.ScrollListener() {

            @Override
            public void onScroll2(AbsListView view, int firstVisibleItem,
                                  int visibleItemCount, int totalItemCount) {

                firstVisibleIndex = firstVisibleItem;
                visibleCount = visibleItemCount;

            }
        });
        refreshListView.setOnMyScrollStateChanged(new RefreshListView.ScrollStateListener() {
            @Override
            public void onScrollStateChanged2(AbsListView view, int scrollState) {

                // stop the playing video once its row has scrolled out of sight
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && VideoPreloader.currentVideoView != null && VideoPreloader.currentVideoView.isPlaying()) {


                    // The video view's tag is unboxed as a row index and checked against the
                    // visible window. Example: with first 5 and count 4, rows 5 to 8 are visible,
                    // so a tag of 9 stops playback.
                    int position = (int) VideoPreloader.currentVideoView.getTag();
                    if (position < firstVisibleIndex || position > firstVisibleIndex + visibleCount - 1) {
                        VideoPreloader.currentVideoView.stopPlayback();

                        // Rebinding runs getView again, which hides and stops the video section of
                        // each visible row.
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }


    /**
     * Binds one row. Because rows are recycled, every section that some type can show is reset
     * first, then set up again for this entry.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cleared so a holder left over from the previous call is never reused by mistake.
        itemView = null;
        if (convertView == null) {
            itemView = new DynamicItemView(context);
            convertView = itemView.rootView;
            convertView.setTag(itemView);
            // Makes the media area a square as wide as the screen. This is done only for new rows,
            // because recycled rows keep their layout params.
            itemView.imgRl.getLayoutParams().height = screenMetrics.screenWidth;
        } else {
            itemView = (DynamicItemView) convertView.getTag();
        }

        // Handler, position and entry go to the holder before any section is filled, since the
        // holder's own setup methods run after this.
        final Dynamic dynamic = getPageItem(position);
        itemView.setHandler(handler);
        itemView.setPosition(position);
        itemView.setDynamic(dynamic);


        // Type 400 rows have no user or comment sections, so the code below, which reads
        // getUser(), is skipped.
        if (bindTopicPush(dynamic)) {
            return convertView;
        }


        itemView.setComments(dynamic.getComments(),dynamic.getCommentCount(),dynamic.getUser().getId());

        itemView.setCommentClickListener();
        itemView.setZanState(dynamic.getTopFlag());
        itemView.initCommentInput();
        itemView.setUserInfo(dynamic.getUser());

        itemView.zanNoTx.setText(dynamic.getLikeCount() + "");

        // The comment summary is shown only when there are comments, and then only if userConfig
        // is missing or does not hide comments.
        if (dynamic.getCommentCount() > 0) {
            itemView.commentTx.setText(dynamic.getCommentCount() + TextResolver.resolve(""));

            itemView.commentQubuLy.setVisibility(MyApplication.userConfig != null && MyApplication.userConfig.isCommentHidden() ? View.GONE : View.VISIBLE);
        } else {
            itemView.commentQubuLy.setVisibility(View.GONE);
        }

        itemView.commentNoTx.setText(dynamic.getCommentCount() + "");

        itemView.timeTx.setText(dynamic.getRemark());

        itemView.nameTx.setText(dynamic.getUser().getNickname());

        // Resets each optional section. Without this, a recycled row that last showed a video or
        // pictures would keep showing them.
        itemView.contentRl.setVisibility(View.VISIBLE);
        itemView.longTextRl.setVisibility(View.GONE);

        itemView.imgRl.setVisibility(View.GONE);
        itemView.imgHListView.setVisibility(View.GONE);

        itemView.contentPicRl.setVisibility(View.GONE);
        itemView.contentVideoImg.setVisibility(View.GONE);
        itemView.videoPlayBtn.setVisibility(View.GONE);
        itemView.videoTx.setVisibility(View.GONE);
        itemView.videoProgress.setVisibility(View.GONE);

        if (itemView.videoView != null)
            itemView.videoView.setVisibility(View.GONE);

        itemView.videoTx.setText(TextResolver.resolve(""));


        // A recycled row may still be playing the video of the entry it showed before.
        if (itemView.videoView != null)
            itemView.videoView.stopPlayback();


        // A null or empty content hides the text view and skips both the styling and the
        // line-count check.
        if (dynamic.getContent() != null && !dynamic.getContent().equals("")) {
            itemView.contentTx.setVisibility(View.VISIBLE);

            // The styled path runs only when there is a non-empty location or a topic list.
            // Otherwise the raw content is set as it is.
            if ((dynamic.getLocation() != null && !dynamic.getLocation().equals("") ) || dynamic.getTopics() != null) {

                Pattern p;
                final String content = dynamic.getContent();

                List<Integer> positionList = new ArrayList<>();
                // Records the start offset of each match of a pattern taken from TextResolver in
                // the original content.
                p = Pattern.compile(TextResolver.resolve(""));
                Matcher m = p.matcher(content);
                while (m.find()) {
                    positionList.add(m.start());
                }



                String contentString = content;

                // Puts the location in place of a resolved token. Topic offsets found below refer
                // to this replaced string, not to the original content.
                if (dynamic.getLocation() != null && dynamic.getLocation().length() > 0) {
                    contentString = dynamic.getContent().replace(TextResolver.resolve(""), dynamic.getLocation());
                }
                SpannableString styledText = new SpannableString(contentString);

                if (positionList.size() > 0) {
                    for (int k = 0; k < positionList.size(); k++) {
                    }
                }

                if (dynamic.getTopics() != null) {
                    for (Topics k : dynamic.getTopics()) {
                        List<Integer> positionListTopic = new ArrayList<>();

                        int fromIndex = 0;
                        String appeText = k.getTitle();
                        // Collects the start index of each non-overlapping occurrence of the topic
                        // title. Example: "ab ab" with title "ab" yields 0, then 3, then indexOf
                        // returns -1 and the break ends the loop, because contains stays true the
                        // whole time.
                        while (contentString.contains(appeText)) {
                            int index = contentString.indexOf(appeText, fromIndex);
                            if (index < 0) {
                                break;
                            }
                            positionListTopic.add(index);
                            fromIndex = index + appeText.length();
                        }
                        if (positionListTopic.size() > 0) {
                            for (int z = 0; z < positionListTopic.size(); z++) {
                                if (appeText.equals(topicName)) {
                                }
                            }
                        }
                    }
                }
                // The text is set here as a SpannableString built from contentString.
                itemView.contentTx.setText(styledText);


            } else {
                itemView.contentTx.setText(dynamic.getContent());
            }

            // The field itemView is overwritten by the next getView call, so the delayed task
            // needs its own final reference to this row's holder.
            final DynamicItemView boundView = itemView;
            // The 200ms delay lets the text be laid out first, because TextView.getLineCount
            // returns 0 before it has a layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // More than six wrapped lines shows the ellipsis marker. Six or fewer hides
                    // it, which also clears the marker left on a recycled row.
                    if (boundView.contentTx.getLineCount() > 6) {
                        boundView.contentEllipsisTx.setVisibility(View.VISIBLE);
                    } else {
                        boundView.contentEllipsisTx.setVisibility(View.GONE);
                    }
                }
            }, 200);
        } else {
            itemView.contentTx.setVisibility(View.GONE);
        }


        itemView.headImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getUser().getHeadImg())));


        // Does nothing when no one is logged in. IDs are compared as decimal strings: the viewer's
        // own entry opens MeHomeActivity, and any other user's ID is saved in preferences before
        // OthersHomeActivity starts.
        itemView.headImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (MyApplication.currentUser != null) {
                    Intent intent = new Intent();
                    // The entry is read again by position when the click happens, so it reflects
                    // the page list at click time rather than at bind time.
                    if (("" + getPageItem(position).getUser().getId()).equals("" + MyApplication.currentUser.getId().longValue())) {
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);
                    } else {
                        PrefUtils.saveAppLong(TextResolver.resolve(""), getPageItem(position).getUser().getId());
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });


        /*审核中*/
        itemView.auditTv.setVisibility(dynamic.getShareCount() == 1 ? View.VISIBLE : View.GONE);

        // The comment button and the inline input follow the same userConfig rule as the comment
        // summary.
        itemView.commentBtnLy.setVisibility(MyApplication.userConfig != null && MyApplication.userConfig.isCommentHidden() ? View.GONE : View.VISIBLE);
        itemView.editText.setVisibility(MyApplication.userConfig != null && MyApplication.userConfig.isCommentHidden() ? View.GONE : View.VISIBLE);


        // Clears listeners left from the row's previous entry. Types that set no listener of their
        // own leave these views inert.
        itemView.imgView.setOnClickListener(null);
        itemView.videoPlayBtn.setOnClickListener(null);
        itemView.videoTx.setTag(TextResolver.resolve(""));

        // The media section is chosen by type code. Type codes not listed here show only the text
        // content.
        switch (dynamic.getType()) {
            // Type 3 shows a single picture from getCity, provided it is not empty. Tapping it
            // opens the entry for logged-in users.
            case 3:
                if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
                    itemView.contentPicRl.setVisibility(View.VISIBLE);
                    itemView.contentPicImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
                    itemView.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (MyApplication.currentUser != null)
                                handler.obtainMessage(411, position).sendToTarget();
                        }
                    });
                }
                break;
            // Type 5 links to an activity detail page. The click saves getAddress parsed with
            // Long.valueOf, which throws NumberFormatException on a non-numeric address, and saves
            // one string, then starts DetailTestActivitiy.
            case 5:
                if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
                    itemView.contentPicRl.setVisibility(View.VISIBLE);
                    itemView.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //跳转到活动详情页

                            PrefUtils.saveAppLong(TextResolver.resolve(""), Long.valueOf(getPageItem(position).getAddress()));
                            PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));

                            Intent intent = new Intent();
                            intent.setClass(context, DetailTestActivitiy.class);
                            context.startActivity(intent);
                        }
                    });
                    // A non-empty getTag also shows the video marker over the same picture.
                    if (dynamic.getTag() == null || dynamic.getTag().equals("")) {
                        itemView.contentPicImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
                    } else {
                        itemView.contentVideoImg.setVisibility(View.VISIBLE);
                        itemView.contentPicImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));// 设置video缩略图
                    }
                }
                break;

            case 6:
                if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
                    itemView.contentPicRl.setVisibility(View.VISIBLE);
                    itemView.contentPicImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
                    itemView.contentPicImg.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
            // Unlike types 3, 5 and 6, type 4 shows the picture section without checking getCity
            // first.
            case 4:
                itemView.contentPicRl.setVisibility(View.VISIBLE);
                itemView.contentPicImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
                itemView.contentPicImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            // Type -2 is a long-text card. It swaps the content area for the long-text layout,
            // with getCity as its picture and the content as its title.
            case -2:
                itemView.contentRl.setVisibility(View.GONE);
                itemView.longTextRl.setVisibility(View.VISIBLE);
                itemView.longTextPic.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
                if (dynamic.getContent() != null) {
                    itemView.longTextTitle.setText(dynamic.getContent());
                }
                break;
            // Type 0 is a video entry. It shows the square media area with a play button over the
            // thumbnail from getCity.
            case 0:
                itemView.imgRl.setVisibility(View.VISIBLE);
                itemView.videoPlayBtn.setVisibility(View.VISIBLE);

                if (itemView.videoView != null) {
                    // Tapping the playing video rebinds the list, and getView then stops it and
                    // shows the play button again.
                    itemView.videoView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	notifyDataSetChanged();
                        }
                    });
                }
                itemView.imgView.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));

                itemView.imgView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MyApplication.currentUser != null)
                            handler.obtainMessage(411, position).sendToTarget();
                    }
                });

                
                itemView.videoPlayBtn.setOnClickListener(new OnClickListener() {
					@Override
                    public void onClick(View v) {
                    	// Below Ice Cream Sandwich a dialog shows the device's release string and
                    	// playback is not started.
                    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        	AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        			.setTitle(null)
                        			.setMessage(TextResolver.resolve("") + Build.VERSION.RELEASE + TextResolver.resolve(""))
                        			.setPositiveButton(TextResolver.resolve(""), null);
                        	builder.show();
                            return;
                        }

                        // A logged-out user is sent to HomeActivity through the login-gated
                        // launcher.
                        if (MyApplication.currentUser == null) {
                            ActivityLauncher.startActivityIfLoggedInWithFlag(context, HomeActivity.class, TextResolver.resolve(""), true);
                        } else {
                        	// mark only this row for playback, then rebind the list
                        	for(int k=0;k<pageList.size();k++){
	                        		((Dynamic)getPageItem(k)).deleted = false;
                        	}

                        	((Dynamic)getPageItem(position)).deleted = true;
                        	notifyDataSetChanged();
                        }

                    }
                });
                
                // Only the row whose deleted flag was set by the play button gets here. The flag
                // is cleared at once so later rebinds do not restart playback. The video URL comes
                // from getTag, and the second argument is built from the tag, the position and a
                // resolved suffix.
                if (((Dynamic)getPageItem(position)).deleted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                	((Dynamic)getPageItem(position)).deleted = false;
                	
                	// This tag is what the scroll-state listener unboxes to find the playing row.
                	itemView.videoView.setTag(position+1);
                    itemView.videoPlayBtn.setVisibility(View.GONE);
                 	VideoPreloader videoPreloader = new VideoPreloader(dynamic.getTag(),dynamic.getTag() + position + TextResolver.resolve(""));
                 	videoPreloader.play(itemView.videoTx,itemView.videoView,itemView.videoProgress);
                }
                break;
            // Type 1 is a picture strip above the large image.
            case 1:

                List<MultiPictureBean> datas = dynamic.getPictures();
                // A null or empty picture list leaves the media area hidden.
                if (datas == null || datas.isEmpty()) {
                    break;
                }
                // A single picture collapses the strip to zero height with no margins, so only the
                // large image shows.
                if (datas.size() == 1) {
                    itemView.imgHListView.getLayoutParams().height = 0;
                    GeneralUtils.setViewMargins(itemView.imgHListView, 0, 0, 0, 0);
                } else {
                    // Each cell takes picSize plus 8dp of borders. Example: 217 + 24 = 241 pixels,
                    // so 3 pictures take 723 and fit in a width of 1080, while 5 take 1205 and are
                    // capped at 1080 with scrolling on.
                    int maxHeight = (picSize + screenMetrics.dpToPx(4  + 4/*两个边框的距离*/)) * datas.size();
                    if (maxHeight > screenMetrics.screenWidth) {
                        maxHeight = screenMetrics.screenWidth;
                        itemView.imgHListView.setIsNeedScroll(true);
                    } else {
                        itemView.imgHListView.setIsNeedScroll(false);
                    }
                    // Although the variable is named maxHeight, it sets the strip's width. The
                    // height is one cell.
                    itemView.imgHListView.getLayoutParams().width = maxHeight;
                    itemView.imgHListView.getLayoutParams().height = picSize;
                    GeneralUtils.setViewMargins(itemView.imgHListView, 0, screenMetrics.dpToPx(4 + 5/*两个边框的距离*/), 0, screenMetrics.dpToPx(5 + 4/*两个边框的距离*/));
                }
                itemView.imgHListView.setVisibility(View.VISIBLE);
                itemView.imgRl.setVisibility(View.VISIBLE);

                // The first picture flagged as selected wins. If none is flagged, index 0 is used
                // and marked selected, and the flag lives on the bean, so it survives later
                // rebinds.
                int defautSelctedIndex = 0;
                if (datas.size() != 1) {
                    for(int i = 0; i < datas.size(); ++ i) {
                        MultiPictureBean tempBean = datas.get(i);
                        if (tempBean.isSelected()) {
                            defautSelctedIndex = i;
                            break;
                        }
                    }
                }
                datas.get(defautSelctedIndex).setSelected(true);
                PicturesAdapter myGridAdapter = new PicturesAdapter(context,itemView.imgView, datas, picSize);
                itemView.imgHListView.setAdapter(myGridAdapter);
                // For indexes above 3, scrolls the strip so the selected cell comes third.
                // Example: index 5 scrolls by three cell widths.
                if (defautSelctedIndex > 3) {//默认选择中
                    itemView.imgHListView.scrollToOffset((picSize + screenMetrics.dpToPx(4  + 4/*两个边框的距离*/)) * (defautSelctedIndex - 2));
                }
                itemView.imgView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (MyApplication.currentUser != null)
                            handler.obtainMessage(411, position).sendToTarget();
                    }
                });

                break;
        }

        // The long-text card, the content area and the top bar all open the entry through message
        // 411, and only for logged-in users.
        itemView.longTextRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null)
                    handler.obtainMessage(411, position).sendToTarget();
            }
        });

        itemView.contentRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null)
                    handler.obtainMessage(411, position).sendToTarget();
            }
        });

        itemView.topRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.currentUser != null)
                    handler.obtainMessage(411, position).sendToTarget();
            }
        });

        // A tap that comes within 500ms of TopicLinkSpan.lastClickTime is ignored. This way,
        // tapping a topic link inside the text does not also open the entry. Math.abs makes the
        // check work whichever time is later.
        itemView.contentTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                long costTime = Math.abs(TopicLinkSpan.lastClickTime - currentTime);
                if ((costTime < 500)){
                    // In 500ms
                } else if (MyApplication.currentUser != null){
                    handler.obtainMessage(411, position).sendToTarget();
                }
            }
        });

        return convertView;
    }

    /**话题转发*/
    private boolean bindTopicPush(final Dynamic dynamic) {
        // Both containers are reset on every call because rows are recycled. The method returns
        // true only for type 400 rows, which it binds here.
        itemView.allLl.setVisibility(View.VISIBLE);
        itemView.topicPushRl.setVisibility(View.GONE);
        if (dynamic.getType().intValue() == 400) {
            itemView.allLl.setVisibility(View.GONE);
            final DynamicTopicPush topicPush = dynamic.getTopicPush();
            itemView.topicPushPic.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(topicPush.getPicUrl())));

            if (topicPush.getTitle() != null) {
                itemView.topicPushContent.setText(topicPush.getTitle());
            }

            if (topicPush.getDescription() != null) {
                itemView.topicPushDescription.setText(topicPush.getDescription());
            }

            itemView.topicPushTipLl.setVisibility(View.GONE);
            // The button style and label depend on whether the push has an action name and whether
            // its action type equals a resolved value.
            if ((topicPush.getActionName() != null) && topicPush.getActionType().equals(TextResolver.resolve(""))) {
                itemView.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_ask);
                itemView.topicPushBtn.setText(TextResolver.resolve(""));
            } else {
                itemView.topicPushBtn.setBackgroundResource(R.drawable.topic_btn_release);
                itemView.topicPushBtn.setText(TextResolver.resolve(""));
            }

            // A logged-out user goes to the login-gated HomeActivity launch. Otherwise the user
            // opens PublishDynamicActivity, and the topic title is among the extras.
            itemView.topicPushBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityIfLoggedInWithFlag(context, HomeActivity.class, TextResolver.resolve(""), true);
                        return;
                    } else {
                        Intent intent = new Intent(context, PublishDynamicActivity.class);
                        intent.putExtra(TextResolver.resolve(""), TextResolver.resolve(""));
                        intent.putExtra(TextResolver.resolve(""), topicPush.getTitle());
                        context.startActivity(intent);
                    }
                }
            });


            // Saves the topic ID and title in preferences, then starts DynamicTopicActivity.
            itemView.topicPushRl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefUtils.saveAppLong(TextResolver.resolve(""), topicPush.getTopicId().longValue());

                    PrefUtils.saveAppString(TextResolver.resolve(""), topicPush.getTitle());
                    Intent intent = new Intent(context, DynamicTopicActivity.class);
                    context.startActivity(intent);
                }
            });

            return true;
        }
        return false;
    }

    /**
     * Returns the author's user ID as a string, so entries by the same author get equal keys.
     */
    @Override
    public String getItemKey(Dynamic item) {
        return "" + item.getUserId();
    }

    @Override
    public String getRequestUrl() {
        // The request URL is the one stored on the page list.
        return getPageList().url;
    }

    @Override
    public String getEmptyMessage() {
        // The text shown when the list has no entries comes from TextResolver.
        return TextResolver.resolve("");
    }
}
