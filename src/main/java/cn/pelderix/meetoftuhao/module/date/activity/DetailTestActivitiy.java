/*
 * Shows the detail screen of one appointment: it loads the appointment by an id kept in app
 * preferences, fills a list header with the publisher's profile, cover image or video, responders
 * and hot comments, and lists comments below it with paged loading. User actions become requests
 * through RequestFactory, each sent with an integer flag, and their responses arrive in
 * onResponse, which switches on that flag and updates the appointment object and the views. A
 * single Handler carries messages from the adapters, the downloader and the chat helper, and it
 * also runs the delayed tasks. Click handlers write shared fields (commentContent, replyerId, the
 * edit box tag, the like fields), and later responses read them. resultState tells the calling
 * screen in finish() whether the user responded or cancelled.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentListAdapter;
import cn.pelderix.meetoftuhao.module.date.adapter.CommentsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ChoiceDialog;
import cn.pelderix.meetoftuhao.module.date.view.GiftsDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.ImageUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.image.ImageLoader;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约会详情页面
 */
@SuppressLint("NewApi")
public class DetailTestActivitiy extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout of the screen; its global-layout listener compares the window's visible height
     * with the root height to notice that the soft keyboard has closed.
     */
    private RelativeLayout wholeLayout;
    /**
     * Made visible whenever the comment box takes input (startReplyTo, scrollToReplyPosition,
     * tapping the edit box) and hidden by hideKeyboard or the keyboard-closed check; a tap on it
     * closes the keyboard and puts the box back in plain comment mode.
     */
    private RelativeLayout coverLayout;// 覆盖层
    private LinearLayout leftLayout;// 可以点击的返回上一级的区域
    private LinearLayout rightLayout;// 右上方的更多按钮区域
    private ImageView rightImg;// 右上方的更多按钮
    private LinearLayout yuetaLayout;// 底部约他按钮
    private TextView yuetaText;
    private RelativeLayout bottomLayout;// 底部
    private LinearLayout desireOkLayout;
    private LinearLayout giveLayout;
    private LinearLayout replyLayout;
    /**
     * Built by initDialogOptions: one resolved leading entry, then today's date, then the next 13
     * days, so the first call yields 15 entries; entry 1 is passed to ChoiceDialog as its initial
     * choice.
     */
    private String[] optionNames;
    /**
     * Four resolved labels, built only once because initDialogOptions skips this step when the
     * array already exists.
     */
    private String[] giftNames;
    private List<String> dateOptionList;
    private List<String> giftOptionList;
    /**
     * Holds the two texts that buildOptionsPopup writes into its rows, so that each row's click
     * handler passes the same text to handleOption, which dispatches by string comparison.
     */
    private String firstOption;// 第一个选项
    private String secondOption;// 第二个选项
    private Button cancelHasGiftButton;// 已赠送礼物时的取消应约
    private Button cancelNoGiftButton;// 未赠送礼物时的取消应约
    private Button addGiftButton;// 添加礼物按钮
    private ChoiceDialog optionDialog;
    private ListDialog confirmDialog;// 比较通用的两个选项弹出框
    private String commentContent;// 保存要评论或回复的内容
    /**
     * Set in scrollToComment from the tapped comment's id.
     */
    private Long replyerCommentId;// 被回复评论的id
    /**
     * Filled from handler message 100: commentArg1 gets the new like count (msg.arg2) and
     * commentArg2 gets the like state from the message bundle. updateCommentPosition writes both
     * into the list entry at commentIndex once the server refresh under flag 999 comes back.
     */
    private int commentArg1;
    private int commentArg2;
    /**
     * Position of the liked comment inside the list it came from (hot or full), taken from
     * msg.arg1; updateCommentPosition indexes with it directly, so it must be valid for that list.
     */
    private Integer commentIndex;// 操作评论后要更新到列表的索引
    private String replyerName;// 回复的人的昵称
    /**
     * Together with replyerName, this is the target of the next reply. scrollToComment or
     * scheduleAutoReply sets it, postReply sends it, and response 666 stores it on the locally
     * built comment.
     */
    private long replyerId;// 回复人的id
    /**
     * Bundle string from message 100 that names the list where the like happened;
     * updateCommentInList compares it with two resolved values to decide which list is patched by
     * index and which is searched by serial number.
     */
    private String pendingAction;
    /**
     * Set by refreshGiftDialog to one of two resolved values, depending on which price applies.
     * The give-button handler turns it into payType 1 or 0 for buyGift.
     */
    private String giftPayType;// 礼物支付类型
    private Goods selectedGoods;// 当前选中的礼物
    /**
     * False when refreshGiftDialog finds the selected gift past the relevant bound for the chosen
     * balance; the give button then opens a recharge screen instead of buying.
     */
    private boolean canAffordGift;// 余额是否足够赠送礼物
    /**
     * Top pixel of the list's first child, recorded while the header is still the first visible
     * row. It turns negative as the header scrolls up, and scrollCheckTask compares its absolute
     * value with half the header height.
     */
    private int listTop;// 列表第一项的顶部位置
    private int scrollTop;
    Rect visibleRect;
    /**
     * Null until response 222 parses it. The more-button listener is attached only after that,
     * through updateMoreButton, but several other handlers read it directly.
     */
    private AppointmentMessage appointment;// 约会
    private DetailListView listView;
    private CommentsAdapter hotCommentAdapter;// 热门评论列表适配器
    private CommentListAdapter commentAdapter;// 评论列表适配器
    private TextView commentsPromptText;// 点击评论提示文字
    private View headerView;
    private LinearLayout switchLayout;// 底部切换按钮
    private DetailButtomScrollView bottomScrollView;// 底部滑动区域
    private EditText commentEdit;// 评论编辑框
    private Button sendButton;// 发送按钮
    private LinearLayout hotCommentLayout;// 热门评论
    private LinearLayoutForListView hotCommentListView;// 热门评论列表
    private TextView checkAllText;// 查看全部评论
    private RelativeLayout defaultLayout;// 默认布局
    private TextView commentsNumText;// 评论数
    /**
     * The six responder avatar views in display order; bindReplyers shows the first min(count, 6)
     * and hides the rest.
     */
    private List<SimpleDraweeView> replyerImgs;// 应约者头像们
    private User targetUser;
    private TextView replyNumText;// 应约数量
    /**
     * Set by applyStatusFlag; when it is true no detail request is made, so appointment is not
     * loaded by this class.
     */
    private boolean isReadOnly = false;
    /**
     * Set when the loaded appointment's state is 0.
     */
    private boolean isUnstarted = false;
    private SimpleDraweeView replyerFirstImg;// 应约者头像
    private SimpleDraweeView replyerSecondImg;// 应约者头像
    private SimpleDraweeView replyerThirdImg;// 应约者头像
    private SimpleDraweeView replyerFourthImg;// 应约者头像
    private SimpleDraweeView replyerFifthImg;// 应约者头像
    private SimpleDraweeView replyerSixthImg;// 应约者头像
    private LinearLayout replyerImgLayout;
    /**
     * One listener instance reused throughout: setupListView installs it, and response 444
     * installs it again whenever the server reports more pages.
     */
    private CommentLoadListener loadMoreListener = new CommentLoadListener();
    /**
     * Starts true so that the first global-layout pass, with no keyboard on screen, runs the reset
     * branch once. That pass hides the cover, restores the switch listener and sets the comment
     * hint and tag. After that, showKeyboard and hideKeyboard keep the flag in step.
     */
    private boolean keyboardShown = true;
    private TextView nameText;// 昵称
    private TextView distanceText;// 距离
    private TextView cityText;// 城市
    private RelativeLayout sketchBgLayout;// 性别底色
    private ImageView headImg;// 头像
    private ImageView onlineImg;// 在线状态
    private ImageView vipImg;// vip标识
    private ImageView sexImg;// 性别
    private TextView ageText;// 年龄
    private TextView temperamentText;// 气质
    private RatingBar creditRating;// 信誉
    private RatingBar lowCreditRating;
    private TextView consumptionText;// 消费方式
    private TextView auditText;// 审核状态标签
    private TextView themeText;// 主题
    private LinearLayout byCarLayout;// 专车信息
    private ImageView paobaImg;// 约会类型图
    private TextView paobaText;// 约会类型文字
    private LinearLayout descriptionLayout;// 约会描述
    private TextView descriptionText;// 约会描述内容
    private TextView publishDateText;// 发布时间
    private TextView browseNumText;// 浏览数
    private TextView dateTimeText;// 约会时间
    private ImageView dateTimeImg;// 约会时间图
    private TextView addressText;// 地点
    private TextView mapText;// 地图
    private ImageView mapImg;// 地图图标
    private LinearLayout mapLayout;// 地图layout
    private TextView dateTypeText;// 约会类型
    private LinearLayout replyMsgLayout;// 应约者
    private View bigDividerOneView;
    private List<User> replyerUsers;
    private List<Comments> comments;// 评论列表
    private List<Comments> hotComments;// 热门评论列表
    /**
     * Snapshot of the responders passed to bindReplyers, taken before moveSelfToFront reorders the
     * list; it is cleared and refilled on each call.
     */
    private List<User> replyerList;
    private String[] labels = {TextResolver.resolve(""), TextResolver.resolve("")};
    private LinearLayout msgLayout;
    private RelativeLayout videoUpLayout;
    private ImageView videoBgImg;
    private RelativeLayout videoBelowLayout;
    /**
     * Stays null when TextureVideoView cannot be created (see findViews); every playback path
     * checks it first.
     */
    private TextureVideoView videoView;
    private View videoView2;
    private Button videoDownButton;
    private Button videoPlayButton;
    private TextView videoText;
    private ProgressBar videoProgressBar;
    /**
     * Created anew for each download tap. The back button, handleBackKey and onStop set its
     * cancelled flag.
     */
    private ProgressDownloader videoDownloader;
    /**
     * Starts empty and becomes the local file path in onFileReady; message 112 plays whatever it
     * holds.
     */
    private String videoUrl = "";
    /**
     * Created while the activity object is constructed on the main thread, so its messages and the
     * delayed runnables posted to it run on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 and 2 are the codes this class hands to RongMessageHelper.sendRichContent. The
            // others arrive from objects that were given this handler: the comment and gift
            // adapters and the downloader.
            switch (msg.what) {
                // Sent after onActivityResult(101) shares the appointment with chosenUser. The
                // conversation flags are reset and its count is set to 1, keyed by the user id as
                // a decimal string. Nothing is stored when chosenUser is null.
                case 1:// 指定回复消息发送完成
                    showToast2(TextResolver.resolve(""));
                    TrackingHelper.trackNotice();
                    if (chosenUser != null) {
                        RongMessageHelper.saveConversationFlags(
                                "" + chosenUser.getId().longValue(), null, false, false, null);
                        RongMessageHelper.initConversationCount("" + chosenUser.getId().longValue(), 1);
                    }
                    break;
                case 2:
                    showToast2(TextResolver.resolve(""));
                    break;
                // A gift was tapped in the dialog list: store the Goods, then recompute the
                // balance text, pay type, affordability and button text.
                case 12:
                    selectedGoods = (Goods) msg.obj;
                    refreshGiftDialog();
                    break;
                // Like change. arg1 is the index, arg2 the new count, obj the comment, and the
                // bundle carries the list name and the like state. After a 1.5 s pause the comment
                // is fetched again under flag 999, and only that response applies the fields
                // through updateCommentInList.
                case 100:// 评论点赞状态变化
                    commentIndex = msg.arg1;
                    commentArg1 = msg.arg2;
                    selectedComment = (Comments) msg.obj;
                    pendingAction = msg.getData().getString(TextResolver.resolve(""));
                    commentArg2 = msg.getData().getInt(TextResolver.resolve(""));
                    // The id is copied into a final local, so the delayed runnable requests this
                    // message's comment even if selectedComment changes before it runs. The other
                    // shared fields are not copied, so a second like message within the delay
                    // replaces them.
                    final long commentId = selectedComment.getCommentId();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 刷新被操作的评论
                            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                            RequestFactory.buildLongIdRequest(Long.valueOf(commentId)).send(getSelf(), 999);
                        }
                    }, 1500L);
                    break;
                // Plays videoUrl, which stays empty until a download has finished.
                case 112:// 进行视频播放
                    playVideo(videoUrl);
                    break;
                // Shows the progress text carried in msg.obj; when that text equals the resolved
                // final value, the label is hidden.
                case 124:// 视频下载进度文字
                    videoText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(TextResolver.resolve(""))) {
                        videoText.setVisibility(View.GONE);
                    }
                    break;
                // arg1 is the comment's index in comments and arg2 a height from the sender.
                // Adding 1 turns the index into a list position because row 0 is the header, and
                // scrollToComment subtracts 1 again to read comments. Example: arg1 0 gives
                // position 1 and comments.get(0).
                case 125:// 滑动到评论位置
                    int position = msg.arg1;
                    scrollToComment(position + 1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Main click router for the top bar, header and bottom bar views wired in initTopBar,
     * findViews, bindClicks and updateMoreButton. The gift-dialog buttons and the chat bar go to
     * the activity's own onClick instead.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Marks a running download as cancelled and closes the keyboard before leaving;
                // finish() then reports resultState to the caller.
                case R.id.detail_top_main_left_ll:
                    if (videoDownloader != null) {
                        videoDownloader.cancelled = true;
                    }
                    hideKeyboard();
                    finish();
                    break;
                // Reachable only after loading, because updateMoreButton attaches this listener
                // from loadAllViews. The popup's options depend on whether the viewer is the
                // publisher.
                case R.id.detail_top_main_right_ll:
                    if (!appointment.getPublisher().getId().equals(MyApplication.getCurrentUserId())) {
                        buildOptionsPopup(false).showAsDropDown(rightLayout);
                    } else {// 自己点自己的更多
                        buildOptionsPopup(true).showAsDropDown(rightLayout);
                    }
                    break;
                // Gate for the comment area. When comments are disabled for this user, the menu
                // stays shut and a toast chosen by verification status appears. The publisher
                // always passes the gate and can toggle the bottom menu.
                case R.id.detail_buttom_switch_ll:
                    if (!MyApplication.isCommentEnabled() && (appointment == null
                            || appointment.getPublisher() == null
                            || !appointment.getPublisher().getId().equals(MyApplication.getCurrentUserId()))) {
                        showToast2(MyApplication.userConfig.isVerified() ? TextResolver.resolve("")
                                : TextResolver.resolve(""));
                    } else {
                        if (bottomScrollView.isMenuOpen()) {
                            bottomScrollView.closeMenu();
                        } else {
                            bottomScrollView.openMenu();
                        }
                    }
                    break;
                // The tag set by updateBottomState picks the action. One value goes to
                // onYuetaClick. The other stores appointment id, publisher id, a mode string and
                // state in preferences for ReplyListActivity to read, then opens it.
                case R.id.detail_buttom_yueta_btn:// 约他或查看应约
                    if (isLoggedIn()) {
                        if (TextResolver.resolve("").equals(yuetaLayout.getTag())) {
                            onYuetaClick();
                        } else if (TextResolver.resolve("").equals(yuetaLayout.getTag())) {
                            PrefUtils.saveAppLong(TextResolver.resolve(""),
                                    appointment.getId().longValue());
                            PrefUtils.saveAppLong(TextResolver.resolve(""),
                                    appointment.getPublisher().getId().longValue());
                            PrefUtils.saveAppString(TextResolver.resolve(""),
                                    TextResolver.resolve(""));
                            PrefUtils.saveAppInt(TextResolver.resolve(""),
                                    appointment.getState().intValue());
                            startActivity2(ReplyListActivity.class);
                        }
                    } else {
                        gotoLogin();
                    }
                    break;
                // Both cancel buttons send the same cancellation request; updateBottomState
                // decides which one is visible, based on whether a gift is attached.
                case R.id.detail_buttom_cancle_hasgift_reply_btn:
                    cancelReply();
                    break;
                case R.id.jm_am_detail_cancle_nogift_reply_btn:
                    cancelReply();
                    break;
                case R.id.jm_am_detail_add_gift_btn:
                    TrackingHelper.trackDelete();
                    requestGifts();
                    break;
                // The edit box tag tells a reply from a comment. Content is cleaned and cached in
                // commentContent before the box is cleared, because responses 333 and 666 build
                // the local entry from that field. The switch listener removed while typing is
                // restored.
                case R.id.detail_buttom_send_btn:// 发送按钮{回复、点评}
                    if (isLoggedIn()) {
                        if (TextResolver.resolve("").equals(commentEdit.getTag())) {// 回复
                            commentContent = cleanContent(commentEdit.getText()
                                    .toString().trim());
                            commentEdit.setText("");
                            commentEdit.setHint(TextResolver.resolve(""));
                            hideKeyboard();
                            switchLayout.setOnClickListener(clickListener);
                            postReply();
                        } else if (TextResolver.resolve("").equals(commentEdit
                                .getTag())) {// 点评
                            commentContent = cleanContent(commentEdit.getText()
                                    .toString().trim());
                            commentEdit.setText("");
                            commentEdit.setHint(TextResolver.resolve(""));
                            hideKeyboard();
                            switchLayout.setOnClickListener(clickListener);
                            postComment(commentContent);
                        }
                    } else {
                        // Not logged in: close the keyboard, restore the switch listener and go to
                        // the login flow without sending anything.
                        hideKeyboard();
                        switchLayout.setOnClickListener(clickListener);
                        gotoLogin();
                    }
                    break;
                // Tapping the video area or the play button toggles playback; nothing happens when
                // the video view could not be created.
                case R.id.detail_header_videoup_rl:
                case R.id.detail_header_videoplay_btn:
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            videoPlayButton.setVisibility(View.VISIBLE);
                        } else {
                            videoPlayButton.setVisibility(View.GONE);
                            videoView.start();
                        }
                    }
                    break;
                case R.id.detail_header_videodwon_btn:
                    // Below API 14 the header uses its second layout and a version dialog is
                    // shown. Otherwise the video is downloaded once and then played from the local
                    // path.
                    if (Build.VERSION.SDK_INT < 14) {
                        showVersionDialog();
                    } else {
                        if (appointment != null) {
                            if (appointment.getVideoUrl() != null
                                    && !"".equals(appointment.getVideoUrl())) {
                                videoProgressBar.setVisibility(View.VISIBLE);
                                videoText.setVisibility(View.VISIBLE);
                                videoDownButton.setVisibility(View.GONE);
                                videoDownloader = new ProgressDownloader(handler);
                                videoDownloader.fetchFile(appointment.getVideoUrl(),
                                        new ProgressDownloader.OnProgressDownloadListener() {

                                            @Override
                                            public void onFileReady(String path) {
                                                // An empty path marks a failed download: the
                                                // progress views are hidden and the download button
                                                // comes back so the user can try again.
                                                if ("".equals(path)) {
                                                    videoProgressBar.setVisibility(View.GONE);
                                                    videoText.setVisibility(View.GONE);
                                                    videoDownButton.setVisibility(View.VISIBLE);
                                                    showToast2(TextResolver.resolve(""));
                                                } else {
                                                    videoProgressBar.setVisibility(View.GONE);
                                                    videoText.setVisibility(View.GONE);
                                                    // Keeps the local path so that message 112 can
                                                    // replay it later.
                                                    videoUrl = path;
                                                    if (videoView != null) {
                                                        videoView.setDataSource(path);
                                                        videoView.start();
                                                        videoView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                showToast2(TextResolver.resolve(""));
                            }
                        } else {
                            showToast2(TextResolver.resolve(""));
                        }
                    }
                    break;
                case R.id.detail_header_head_img:// 进发布者的个人页
                    openUserHome(appointment.getPublisher().getId().longValue());
                    break;
                // This listener is attached only when the appointment has a nonzero theme id (see
                // bindUserInfo), so the id passed here is nonzero.
                case R.id.detail_header_msg_ll:// 点击查看地址详情
                    startActivityWithExtra(DateThemeDetailActivity.class,
                            TextResolver.resolve(""), "" + appointment.getThemeId());
                    break;
                case R.id.detail_header_map_ll:// 查看地图信息
                    // The map screen opens only when both coordinates are present; bindUserInfo
                    // uses the same condition to grey out the map icon.
                    if (appointment.getLatitude() != null
                            && appointment.getLongitude() != null) {
                        Intent map = new Intent(DetailTestActivitiy.this,
                                DateMapActivity.class);
                        map.putExtra(TextResolver.resolve(""),
                                appointment.getLatitude());
                        map.putExtra(TextResolver.resolve(""),
                                appointment.getLongitude());
                        map.putExtra(TextResolver.resolve(""),
                                appointment.getAddress());
                        map.putExtra(TextResolver.resolve(""),
                                TextResolver.resolve(""));
                        startActivity(map);
                    }
                    break;
                case R.id.detail_header_replyer_img_ll:// 应约者
                    if (MyApplication.currentUser != null) {
                        // Only the publisher is sent to the responder list, and for anyone else
                        // the tap does nothing. The preference values written match those of the
                        // yueta and check-all paths.
                        int flag = MyApplication.currentUser.getId().longValue()
                                == appointment.getPublisher().getId().longValue() ? 1 : 0;// 1是约主点击，跳名单，0不是约主点击不可跳
                        if (flag == 1) {
                            PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getId().longValue());
                            PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getPublisher().getId().longValue());
                            PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                            PrefUtils.saveAppInt(TextResolver.resolve(""), appointment.getState().intValue());
                            startActivity2(ReplyListActivity.class);
                        }
                    }
                    break;
                case R.id.detail_header_check_all_tx:// 查看全部应约
                    // The link is shown only to the publisher (bindReplyers), but the login check
                    // still guards it.
                    if (isLoggedIn()) {
                        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment
                                .getId().longValue());
                        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment
                                .getPublisher().getId().longValue());
                        PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                        PrefUtils.saveAppInt(TextResolver.resolve(""), appointment.getState().intValue());
                        startActivity2(ReplyListActivity.class);
                    } else {
                        gotoLogin();
                    }
                    break;
                case R.id.detail_header_commentText_ll:
                    // Same gate as the bottom switch: blocked users get a toast, everyone else
                    // toggles the bottom menu.
                    if (!MyApplication.isCommentEnabled() && (appointment == null
                            || appointment.getPublisher() == null
                            || !appointment.getPublisher().getId().equals(MyApplication.getCurrentUserId()))) {
                        showToast2(MyApplication.userConfig.isVerified() ? TextResolver.resolve("")
                                : TextResolver.resolve(""));
                    } else {
                        if (bottomScrollView.isMenuOpen()) {
                            bottomScrollView.closeMenu();
                        } else {
                            bottomScrollView.openMenu();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps date type codes to colour resources for the type label in bindUserInfo; the keys
     * present are 0 to 11 and 13 to 17.
     */
    private void initDateTypeColors() {
        dateTypeColors = new HashMap<Integer, Integer>();
        dateTypeColors.put(0, R.color.date_type_custom);// 自定义
        dateTypeColors.put(1, R.color.date_type_dining);// 吃饭
        dateTypeColors.put(2, R.color.date_type_movice);// 电影
        dateTypeColors.put(3, R.color.date_type_ktv);// ktv
        dateTypeColors.put(4, R.color.date_type_sport);// 运动
        dateTypeColors.put(5, R.color.date_type_game);// 游戏
        dateTypeColors.put(6, R.color.date_type_bar);// 泡吧
        dateTypeColors.put(7, R.color.date_type_travel);// 旅游
        dateTypeColors.put(8, R.color.date_type_savor);// 品味
        dateTypeColors.put(9, R.color.date_type_show);// 演出
        dateTypeColors.put(10, R.color.date_type_study);// 学习
        dateTypeColors.put(11, R.color.date_type_skill);// 技能
        dateTypeColors.put(13, R.color.date_type_shopping);// 逛街
        dateTypeColors.put(14, R.color.date_type_play);// 玩耍
        dateTypeColors.put(15, R.color.date_type_holiday);// 假期
        dateTypeColors.put(16, R.color.date_type_beauty_health);// 美容健康
        dateTypeColors.put(17, R.color.date_type_adventure);// 探险
    }

    private HashMap<Integer, Integer> dateTypeColors;

    /**
     * Setup order matters. The header must be inflated and added before findViews, because some
     * views are looked up through headerView. applyStatusFlag comes after findViews since it may
     * start the detail request, and the response needs every view found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so the margin applies to every DetailButtomScrollView; it is set
        // before setContentView inflates this screen's instance.
        DetailButtomScrollView.edgeMargin = 36;
        setContentView(R.layout.yh_activity_detail);

        // 尝试获取是否有传入用户信息  如果有那么评论区域的显示会有变化
        targetUser = (User) getIntent().getSerializableExtra(TextResolver.resolve(""));

        initTopBar();

        listView = (DetailListView) this.findViewById(R.id.listview);
        initHeaderView();

        findViews();

        setupListView();

        // A stored flag decides between read-only display and loading the detail.
        applyStatusFlag(PrefUtils.loadAppString(TextResolver.resolve("")));

        initDateTypeColors();

        Analytics.onPageStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void applyStatusFlag(String flag) {
        // A matching flag sets read-only mode and leaves appointment unloaded; any other value
        // starts the detail request.
        if (flag.equals(TextResolver.resolve(""))) {
            isReadOnly = true;
        } else {
            isReadOnly = false;
            loadDetail();
        }
    }

    private void loadDetail() {
        // The appointment id comes from app preferences, and 0 means none was stored, so no
        // request is made and the default layout is hidden. Otherwise the request carries the
        // current location and uses flag 222.
        if (PrefUtils.loadAppLong(TextResolver.resolve("")) != 0L) {// 有值时才向网络请求
            showLoadingDialog(TextResolver.resolve(""));
            RequestFactory.buildMessageRequest(PrefUtils.loadAppLong(TextResolver.resolve("")),
                    MyApplication.getLatitude(), MyApplication.getLongitude(), 5, true)
                    .send(getSelf(), 222, TextResolver.resolve(""));
        } else {
            defaultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Paging is on and pull-to-refresh off; the scroll listener is handed to the list through its
     * public field.
     */
    private void setupListView() {
        listView.setOnLoadListener(loadMoreListener);
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.scrollListener = scrollListener;
    }

    private void initHeaderView() {
        // API 14 and above get the header that holds the video view, older platforms the second
        // layout. The header is added while no adapter is set; initCommentList attaches the real
        // adapter after loading.
        if (Build.VERSION.SDK_INT >= 14) {
            headerView = getLayoutInflater().inflate(R.layout.yh_detail_header, null);
        } else {
            headerView = getLayoutInflater().inflate(R.layout.yh_detail_header2, null);
        }
        listView.addHeaderView(headerView);
        listView.setAdapter(null);
    }

    /**
     * Debounced check, run 150 ms after the last scroll event. Once the header has scrolled more
     * than half its height out of view, the bottom menu opens; when it comes back, the menu closes
     * unless the keyboard is up. Example: header 600 px and listTop -320 gives 320 > 300 and
     * opens; -200 closes.
     */
    Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            Logger.log(TextResolver.resolve(""), listTop + "  " + Math.abs(listTop) + TextResolver.resolve("")
                    + headerView.getMeasuredHeight() / 2);
            if (Math.abs(listTop) > headerView.getMeasuredHeight() / 2) {
                if (!bottomScrollView.isMenuOpen()) {
                    Logger.log(TextResolver.resolve(""), "" + scrollTop);
                    bottomScrollView.openMenu();
                }
            } else {
                if (bottomScrollView.isMenuOpen() && !keyboardShown) {
                    bottomScrollView.closeMenu();
                }
            }
        }
    };

    /**
     * Drives the bottom menu from scrolling, but only for users allowed to comment or for the
     * publisher.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            // firstVisibleItem above 0 means the header is off screen, so the menu opens at once
            // without waiting for the delayed check.
            if (firstVisibleItem > 0
                    && (MyApplication.isCommentEnabled() || (appointment != null
                    && appointment.getPublisher() != null && appointment.getPublisher()
                    .getId().equals(MyApplication.getCurrentUserId())))) {
                if (!bottomScrollView.isMenuOpen()) {
                    bottomScrollView.openMenu();
                    Logger.log(TextResolver.resolve(""), "" + firstVisibleItem);
                }
            } else if (view.getChildAt(0) != null
                    && (MyApplication.isCommentEnabled() || (appointment != null
                    && appointment.getPublisher() != null && appointment.getPublisher()
                    .getId().equals(MyApplication.getCurrentUserId())))) {
                visibleRect = new Rect();
                listTop = view.getChildAt(0).getTop();
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + listTop);
                // Removing the pending task before posting means a burst of scroll events triggers
                // only one check, 150 ms after the last.
                handler.removeCallbacks(scrollCheckTask);
                handler.postDelayed(scrollCheckTask, 150L);
            }
        }
    };

    /**
     * The more button stays hidden until updateMoreButton runs after loading.
     */
    private void initTopBar() {
        leftLayout = (LinearLayout) this
                .findViewById(R.id.detail_top_main_left_ll);
        rightImg = (ImageView) this
                .findViewById(R.id.detail_top_main_right_img);
        rightImg.setVisibility(View.GONE);
        rightLayout = (LinearLayout) this
                .findViewById(R.id.detail_top_main_right_ll);
        leftLayout.setOnClickListener(clickListener);
    }

    /**
     * Each request in this class is sent with an integer flag, and its response comes back here
     * under that flag. Success means optInt of a resolved key equals 0; failures show the server's
     * message. Flags 333 and above do not dismiss a loading dialog, because those requests never
     * show one.
     */
    @Override
    public void onResponse(ApiResponse response, int flag) {
        switch (flag) {
            // Cancellation succeeded. resultState -1 makes finish() return code 507, and the reply
            // state, reply id and gift id are cleared. The current user is removed from the
            // responders through toggleSelfInList, then the avatars and bottom bar are rebuilt.
            case 113:// 取消应约
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                    resultState = -1;
                    appointment.setReplyState(0);
                    appointment.setReplyId(0L);
                    appointment.setGiftId(0L);
                    List<User> replys = toggleSelfInList(appointment.getReplyInfo().getUsers(), TextResolver.resolve(""));
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + replys.size());
                    bindReplyers(replys, 0);
                    updateBottomState();
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // 118 answers sendGift and 119 the confirm dialog in handleOption; both only report
            // the outcome.
            case 118:
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            case 119:
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // Gift catalogue: the dialog opens only for a non-empty list, so an empty or null
            // parse shows nothing.
            case 201:// 获取礼物列表
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    ArrayList<Goods> gifts = JsonBeanParser.parseGoodsList(response.getJson());
                    if (gifts != null && gifts.size() > 0) {
                        showGiftDialog(gifts);
                    }
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // Purchase done. Optional fields update the user's status and the gift id on the
            // appointment, the reported location is stored, and the dialog is closed. A gift id
            // above 0 then makes updateBottomState show the has-gift cancel button for date kinds
            // 0 and 5.
            case 203:// 购买礼物
                dismissLoadingDialog();
                JSONObject json = response.getJson();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                    if (!json.isNull(TextResolver.resolve(""))) {
                        int status = json.optInt(TextResolver.resolve(""));
                        MyApplication.currentUser.setStatus(Integer.valueOf(status));
                    }
                    if (!json.isNull(TextResolver.resolve(""))) {
                        json.optLong(TextResolver.resolve(""));
                    }
                    if (!json.isNull(TextResolver.resolve(""))) {
                        selectedGoods.setId(json.optLong(TextResolver.resolve("")));
                        appointment.setGiftId(Long.valueOf(selectedGoods.getId()));
                    }
                    MyApplication.updateUserLocation(Double.valueOf(json.optDouble(TextResolver.resolve(""))),
                            Double.valueOf(json.optDouble(TextResolver.resolve(""))));
                    if (giftDialog != null) {
                        giftDialog.dismiss();// 关闭对话框
                    }
                    updateBottomState();
                    // A chat message about the gift goes to the publisher with buildReplyJson as
                    // extra data; handler code 2 reports when it has been sent.
                    if (selectedGoods != null && selectedGoods.getId() != 0L) {
                        RongMessageHelper.sendRichContent(getSelf(), TextResolver.resolve(""),
                                selectedGoods.getName(), selectedGoods.getImageUrl(), appointment.getPublisher(),
                                buildReplyJson(), false, handler, 2);
                    }
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // Detail loaded: parse it, mark state 0 as not started, bind every view through
            // loadAllViews and show the content layout. On failure the message is shown and the
            // screen closes; resultState is still 0, so no result is set.
            case 222:// 获取约会详情
                dismissLoadingDialog();
                if (response != null) {
                    if (response.getJson().optInt(TextResolver.resolve("")) == 0) {// 请求成功
                        appointment = JsonBeanParser
                                .parseAppointment(response.getJson());
                        if (appointment.getState().intValue() == 0) {
                            isUnstarted = true;
                        }
                        loadAllViews();
                        defaultLayout.setVisibility(View.VISIBLE);
                        listView.scrollListener = scrollListener;
                    } else {
                        showToast2(response.getString(TextResolver.resolve("")));
                        finish();
                    }
                }
                break;
            // New comment. The server returns its id and floor number, so the entry is built
            // locally instead of reloading the list. It is inserted at index 0, the count goes up,
            // and after 500 ms the list selects position 1, the first row below the header.
            case 333:// 点评
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                    Comments comment = buildComment(MyApplication.currentUser,
                            commentContent,
                            Long.valueOf(response.getJson().optLong(TextResolver.resolve(""))),
                            Integer.valueOf(response.getJson().optInt(TextResolver.resolve(""))));
                    comments.add(0, comment);
                    commentsCount++;
                    commentsNumText.setText("" + commentsCount);// 评论数
                    commentAdapter.setData(comments);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(1);// 滑到指定位置
                        }
                    }, 500L);
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // Next page: comments are appended in server order and the footer is reset. Loading
            // stays enabled only while this page reports that more comments exist.
            case 444:// 加载更多
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    AppointmentMessage msg = JsonBeanParser.parseAppointmentComments(response.getJson());
                    List<Comments> moreComments = msg.getComments();
                    comments.addAll(moreComments);
                    commentAdapter.setData(comments);
                    listView.resetFooterState();
                    if (msg.hasMoreComments()) {
                        listView.setOnLoadListener(loadMoreListener);
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            case 555:
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // Reply accepted. A Comments entry carrying the target's name and id is completed by
            // fillReplyComment, inserted first, counted, and brought into view by selecting
            // position 1 after a delay.
            case 666:// 回复
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                    Comments newComment = new Comments(MyApplication.currentUser, commentContent, replyerName,
                            Long.valueOf(replyerId),
                            Long.valueOf(response.getJson().optLong(TextResolver.resolve(""))),
                            Integer.valueOf(response.getJson().optInt(TextResolver.resolve(""))));
                    comments.add(0, fillReplyComment(newComment));
                    commentsCount++;
                    commentsNumText.setText("" + commentsCount);// 评论数
                    commentAdapter.setData(comments);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(1);// 再次滑到指定位置
                        }
                    }, 500L);
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            case 777:
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            // The refreshed comment came back; updateCommentInList now applies the stored like
            // count and state.
            case 999:// 刷新被操作的评论
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    updateCommentInList();
                } else {
                    showToast2(response.getString(TextResolver.resolve("")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Payload sent with the gift chat message: three string values, with appointment id and
     * current user id written as decimal text. A JSONException is only logged, and whatever was
     * put so far is still returned.
     */
    private String buildReplyJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(TextResolver.resolve(""), TextResolver.resolve(""));// 类型
            json.put(TextResolver.resolve(""), "" + appointment.getId().longValue());// 约会id
            json.put(TextResolver.resolve(""), "" + MyApplication.getCurrentUserId().longValue());// 自己id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 显示礼物列表
     */
    private void showGiftDialog(ArrayList<Goods> gifts) {
        // The dialog's cancel and give buttons go to the activity's onClick, and the adapter
        // receives the handler so a tapped gift arrives as message 12. Dismissing clears
        // selectedGoods, so a new dialog starts with no selection.
        giftDialog = new GiftsDialog(getSelf(), R.style.Dialog, gifts);
        giftDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectedGoods = null;
                    }
                });

        // 取消
        giftDialog.cancelButton.setOnClickListener(this);
        // 送礼物
        giftDialog.giveButton.setOnClickListener(this);

        AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(this, handler, gifts);
        giftDialog.listView.setAdapter(adapter);
        // 刷新礼物对话框数据
        refreshGiftDialog();
        giftDialog.show();
    }

    /**
     * 刷新礼物对话框数据
     */
    private void refreshGiftDialog() {
        // With a selection, isPositive on the voice price picks the pay source. A nonzero voice
        // price uses the voice balance and the lower-bound check; otherwise the regular balance
        // and the upper-bound check apply. Each branch sets balance text, pay type, recharge hint,
        // affordability and button text together. Without a selection only the regular balance is
        // shown.
        if (selectedGoods != null) {
            if (isPositive(selectedGoods.getVoicePrice(),
                    selectedGoods.getBalancePrice())) {// 第一种价格不为0时按其支付
                giftDialog.balanceText
                        .setText(TextResolver.resolve("")
                                + GeneralUtils.formatNumber(MyApplication.currentUser.getVoiceMoney().doubleValue())
                                + TextResolver.resolve(""));
                giftPayType = TextResolver.resolve("");
                if (GeneralUtils.exceedsLowerBound(selectedGoods.getVoicePrice())) {
                    giftDialog.rechargeText.setVisibility(View.VISIBLE);
                    canAffordGift = false;
                    giftDialog.giveButton.setText(TextResolver.resolve(""));
                } else {
                    giftDialog.rechargeText.setVisibility(View.GONE);
                    canAffordGift = true;
                    giftDialog.giveButton.setText(TextResolver.resolve(""));
                }

            } else {
                giftDialog.balanceText
                        .setText(TextResolver.resolve("")
                                + GeneralUtils.formatNumber(MyApplication.currentUser.getBalance().doubleValue())
                                + TextResolver.resolve(""));
                giftPayType = TextResolver.resolve("");

                if (GeneralUtils.exceedsUpperBound(selectedGoods.getBalancePrice())) {
                    giftDialog.rechargeText.setVisibility(View.VISIBLE);
                    canAffordGift = false;
                    giftDialog.giveButton.setText(TextResolver.resolve(""));
                } else {
                    giftDialog.rechargeText.setVisibility(View.GONE);
                    canAffordGift = true;
                    giftDialog.giveButton.setText(TextResolver.resolve(""));
                }
            }
        } else {
            giftDialog.balanceText
                    .setText(TextResolver.resolve("")
                            + GeneralUtils.formatNumber(MyApplication.currentUser.getBalance().doubleValue())
                            + TextResolver.resolve(""));
        }
    }

    private void updateCommentInList() {
        // The two pendingAction values mirror each other. If the like came from the hot list, that
        // list is patched at commentIndex and its adapter rebuilt, then the same serial is found
        // in the full list and replaced. Otherwise the full list is patched and the hot list is
        // searched by serial. Matching by serial is needed because one comment sits at different
        // indexes in the two lists.
        if (TextResolver.resolve("").equals(pendingAction)) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class,
                    updateCommentPosition(hotComments, commentArg1, commentArg2), handler);
            hotCommentListView.setAdapter(hotCommentAdapter);

            int id = selectedComment.getSerial();

            for (int i = 0; i < comments.size(); i++) {
                if (id == comments.get(i).getSerial().intValue()) {
                    comments.set(i, selectedComment);
                    commentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else if (TextResolver.resolve("").equals(pendingAction)) {
            updateCommentPosition(comments, commentArg1, commentArg2);
            // No hot comments means there is nothing to mirror.
            if (hotComments.size() == 0) {
                return;
            }
            int id = selectedComment.getSerial();

            for (int i = 0; i < hotComments.size(); i++) {
                Logger.log(TextResolver.resolve(""), "" + hotComments.get(i).getSerial());
                if (id == hotComments.get(i).getSerial().intValue()) {
                    Logger.log(TextResolver.resolve(""), hotComments.get(i).getSerial() + TextResolver.resolve("") + id);
                    hotComments.set(i, selectedComment);
                    hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class,
                            hotComments, handler);
                    hotCommentListView.setAdapter(hotCommentAdapter);
                    return;
                }
            }
            Logger.log(TextResolver.resolve(""), id + TextResolver.resolve("") + "");
        }
    }

    private Comments selectedComment;

    private List<Comments> updateCommentPosition(List<Comments> comments,
                                                 int count, int state) {
        // Writes state and count into the entry at the commentIndex field rather than a parameter,
        // and returns the same list it was given.
        comments.get(commentIndex).setLikeState(Integer.valueOf(state));
        comments.get(commentIndex).setLikeCount(Integer.valueOf(count));
        return comments;
    }

    /**
     * 将目标用户加入评论
     */
    private Comments fillReplyComment(Comments source) {
        // Replaces the user with a new object holding only id, name and avatar, so the comment
        // does not share the currentUser instance. Floor number and comment id come from the
        // serial and raw id in the response, likes start at 0, and the edit box is cleared.
        User user = new User();
        user.setId(source.getUser().getId());
        user.setName(source.getUser().getName());
        user.setAvatar(source.getUser().getAvatar());
        source.setUser(user);
        source.setFloorNo(source.getSerial());
        source.setCommentId(source.getRawId());
        source.setReplyUserId(Long.valueOf(replyerId));// 回复的人
        source.setReplyUserName(replyerName);// 回复的人
        source.setLikeCount(Integer.valueOf(0));// 点赞数
        source.setLikeState(Integer.valueOf(0));// 点赞状态
        source.setCreateTime(TextResolver.resolve(""));
        commentEdit.setText("");
        return source;
    }

    /**
     * 构建评论实体
     */
    private Comments buildComment(User user, String content, Long commentId,
                                  Integer floorNo) {
        // Builds a top-level comment; replyUserId -1 marks it as direct, which is the value
        // scrollToComment checks to tell comments from replies.
        Comments comment = new Comments();
        User copiedUser = new User();
        copiedUser.setId(user.getId());
        copiedUser.setName(user.getName());
        copiedUser.setAvatar(user.getAvatar());
        comment.setUser(copiedUser);
        comment.setContent(content);
        comment.setCommentId(commentId);
        comment.setFloorNo(floorNo);
        comment.setReplyUserId(Long.valueOf(-1L));// 回复的人
        comment.setReplyUserName("");// 回复的人
        comment.setCreateTime(TextResolver.resolve(""));
        comment.setLikeCount(Integer.valueOf(0));// 点赞数
        comment.setLikeState(Integer.valueOf(0));// 点赞状态
        return comment;
    }

    private void loadAllViews() {
        // Order: top button and bottom bar first, then header content, the comment list and the
        // cover media. The optional auto-reply comes last because it opens the bottom menu and the
        // edit box.
        updateMoreButton();
        updateBottomState();
        bindUserInfo();
        refreshCommentList();
        loadCover();
        scheduleAutoReply();
    }

    private void scheduleAutoReply() {
        // A user passed in through the intent gets an automatic reply prompt 500 ms after loading;
        // the prompt is skipped when that user is the viewer.
        if (targetUser != null) {// 如果外部输入的目标是空，那么什么都不做
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    replyerName = targetUser.getName();
                    replyerId = targetUser.getId();
                    if (replyerId != MyApplication.getCurrentUserId().longValue()) {// 自己不能回复自己
                        startReplyTo(targetUser);// 启动回复到目标
                    }
                }
            }, 500L);
        }
    }

    private void startReplyTo(User user) {
        // Puts the box in reply mode: it opens the bottom menu, sets the hint around the user's
        // name and sets the tag the send button checks. It then focuses the box and opens the
        // keyboard, and removes the switch listener so a tap cannot collapse the menu while
        // typing.
        if (!bottomScrollView.isMenuOpen()) {
            bottomScrollView.openMenu();
        }
        commentEdit.setHint(TextResolver.resolve("") + user.getName() + TextResolver.resolve(""));
        commentEdit.setTag(TextResolver.resolve(""));
        commentEdit.requestFocus();// 获取焦点
        showKeyboard();
        switchLayout.setOnClickListener(null);
        coverLayout.setVisibility(View.VISIBLE);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    /**
     * 更新右上角更多按钮
     */
    private void updateMoreButton() {
        // Shown only to logged-in users. The listener is attached here rather than in initTopBar,
        // so the popup cannot open before appointment exists.
        if (isLoggedIn()) {
            rightImg
                    .setImageResource(R.drawable.detail_button_more);
            rightImg.setVisibility(View.VISIBLE);
            rightLayout.setOnClickListener(clickListener);
        } else {
            rightImg.setVisibility(View.GONE);
        }
    }

    /**
     * 根据约会状态更新底部状态
     */
    private void updateBottomState() {
        // Chooses the bottom bar. Date kinds 1 and 8 show only the chat bar. The publisher sees
        // the yueta button tagged for the responder list, with a different background when
        // responders exist. Other viewers of kinds besides 3 and 9 get a button that depends on
        // reply state and appointment state. Kinds 3 and 9 get a fixed cancel-style button.
        int dateType;
        if (appointment.getDateKind() != null) {
            dateType = appointment.getDateKind();
        } else {
            dateType = 0;
        }
        // A missing state becomes -1, which never equals 3, so the state-3 branch below is
        // skipped.
        int appointState = appointment.getState() != null ? appointment.getState().intValue() : -1;
        if (dateType == 1 || dateType == 8) {
            desireOkLayout.setVisibility(View.VISIBLE);
            bottomScrollView.setVisibility(View.GONE);
        } else {
            desireOkLayout.setVisibility(View.GONE);
            bottomScrollView.setVisibility(View.VISIBLE);

            if (appointment != null && appointment.getPublisher() != null
                    && !appointment.getPublisher().getId().equals(MyApplication.getCurrentUserId())) {
                // Only for non-publishers is sliding tied to the comment setting; for the
                // publisher the menu's slide setting is left unchanged.
                bottomScrollView.setSlide(MyApplication.isCommentEnabled());
            }

            appointment.getTip().longValue();

            if (isLoggedIn()
                    && appointment.getPublisher().getId().longValue() == MyApplication.getCurrentUserId().longValue()) {// 自己
                yuetaLayout.setVisibility(View.VISIBLE);
                yuetaText.setText(TextResolver.resolve(""));
                if (appointment.getReplyInfo() != null && appointment.getReplyInfo().getUsers() != null
                        && appointment.getReplyInfo().getUsers().size() > 0) {
                    yuetaLayout.setTag(TextResolver.resolve(""));
                    yuetaLayout.setBackgroundResource(R.drawable.additional_gift);
                } else {
                    yuetaLayout.setTag(TextResolver.resolve(""));
                    yuetaLayout.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                }
            } else if (dateType != 3 && dateType != 9) {// 他人
                if (appointment.getReplyState().intValue() == 0) {
                    // Not yet replied: state 3 shows a cancel-style button, while any other state
                    // shows the respond button and hides the gift and cancel controls.
                    if (appointState == 3) {
                        yuetaLayout.setTag(TextResolver.resolve(""));
                        yuetaText.setText(TextResolver.resolve(""));
                        yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
                        yuetaLayout.setVisibility(View.VISIBLE);
                    } else {
                        yuetaLayout.setTag(TextResolver.resolve(""));
                        yuetaText.setText(TextResolver.resolve(""));
                        giveLayout.setVisibility(View.GONE);
                        cancelHasGiftButton.setVisibility(View.GONE);
                        yuetaLayout.setBackgroundColor(getResources().getColor(
                                R.color.subject_color));
                        yuetaLayout.setVisibility(View.VISIBLE);
                    }
                } else if (appointment.getReplyState().intValue() == 1) {
                    // Already replied: kinds 0 and 5 show the has-gift cancel button when a gift
                    // id is set and the gift row otherwise; kind 4 shows a cancel-style button;
                    // other kinds leave the bar as it is.
                    switch (dateType) {
                        case 0:
                        case 5:
                            if (appointment.getGiftId() > 0L) {
                                yuetaLayout.setVisibility(View.GONE);
                                giveLayout.setVisibility(View.GONE);
                                cancelHasGiftButton.setVisibility(View.VISIBLE);
                            } else {
                                yuetaLayout.setVisibility(View.GONE);
                                cancelHasGiftButton.setVisibility(View.GONE);
                                giveLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            yuetaLayout.setVisibility(View.VISIBLE);
                            yuetaLayout.setTag(TextResolver.resolve(""));
                            yuetaText.setText(TextResolver.resolve(""));
                            yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                yuetaLayout.setVisibility(View.VISIBLE);
                yuetaLayout.setTag(TextResolver.resolve(""));
                yuetaText.setText(TextResolver.resolve(""));
                yuetaLayout.setBackgroundResource(R.drawable.cancle_reply);
            }
        }
    }

    /**
     * 更新评论
     */
    private void refreshCommentList() {
        // Rebuilds the comment list from the current appointment.
        initCommentList();
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        // Comments and count come from the loaded appointment, and the adapter gets the publisher
        // id. In review mode the list gets no adapter, so only the header shows. With no comments,
        // loading more is switched off, so CommentLoadListener never reads the last entry of an
        // empty list.
        comments = appointment.getComments();
        commentsCount = appointment.getCommentCount();
        commentsNumText.setText("" + commentsCount);// 评论数
        commentAdapter = new CommentListAdapter(this, DetailTestActivitiy.class,
                comments, handler, appointment.getPublisher().getId());
        listView.setAdapter(MyApplication.userConfig != null && MyApplication.userConfig.isReviewMode()
                ? null : commentAdapter);
        if (comments.size() == 0) {
            listView.setCanLoadMore(false);
        } else {
            commentAdapter.setData(comments);
        }
    }

    /**
     * Kept in step with the header counter; each new comment or reply adds one.
     */
    private int commentsCount;

    private void bindUserInfo() {
        User user = appointment.getPublisher();
        // Online states 1 and 2 both show the online icon.
        if (user.getOnlineState().intValue() == 1 || user.getOnlineState().intValue() == 2) {
            onlineImg.setImageResource(R.drawable.icon_online);
        }
        nameText.setText(user.getName());
        String headImgUrl = appointment.getPublisher().getAvatar();
        ImageLoader loader = new ImageLoader(headImgUrl, appointment.getPublisher().getId(), 100);
        loader.load(headImg, R.drawable.login_avatar_default, 100);

        if (user.getVipLevel().intValue() > 0) {
            vipImg.setBackgroundResource(R.drawable.vip_label_vip);
            vipImg.setVisibility(View.VISIBLE);
        }

        Object distance;
        // A null or NaN distance shows 0.0. Otherwise the value is divided by 1000 before
        // formatting, so 2500 becomes formatNumber(2.5).
        if (user.getDistance() == null || user.getDistance().isNaN()) {
            distance = Double.valueOf(0.0);
        } else {
            distance = GeneralUtils.formatNumber(user.getDistance().doubleValue() / 1000.0);
        }
        distanceText.setText(String.format(getResources().getString(R.string.sponor_distance),
                distance));
        String selfCity = user.getCity();
        String selfProvince = user.getProvince();
        // When city and province both match the resolved placeholder, the app's own city and
        // province are shown instead.
        if (TextUtils.equals(selfCity, TextResolver.resolve(""))
                && TextUtils.equals(selfProvince, TextResolver.resolve(""))) {
            selfCity = MyApplication.getCity();
            selfProvince = MyApplication.getProvince();
        }
        if (selfCity != null && selfProvince != null) {
            cityText.setText(GeneralUtils.normalizeCode(selfProvince, selfCity));
        } else {
            cityText.setText("");
        }

        if (user.getSex().intValue() == 0) {// 女生
            sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            sexImg.setImageResource(R.drawable.icon_sex_woman);
        } else {
            sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            sexImg.setImageResource(R.drawable.icon_sex_man);
        }
        ageText.setText(user.getAge().toString());

        if (user.getTemperament().intValue() == 0) {
            temperamentText.setVisibility(View.GONE);
        } else {
            temperamentText.setVisibility(View.VISIBLE);
            temperamentText.setText(MyApplication.temperaments[user.getTemperament().intValue()]);
        }
        // Positive credit shows that rating on a five-star bar. Negative credit shows the second
        // bar with |credit| stars, all filled, so -2 gives 2 of 2. Zero shows one star of five.
        int rating = user.getCredit();
        if (rating > 0) {
            creditRating.setVisibility(View.VISIBLE);
            lowCreditRating.setVisibility(View.GONE);
            creditRating.setNumStars(5);
            creditRating.setRating(rating);
        } else if (rating < 0) {
            Logger.log(TextResolver.resolve(""), "" + rating);
            creditRating.setVisibility(View.GONE);
            lowCreditRating.setVisibility(View.VISIBLE);
            lowCreditRating.setNumStars(Math.abs(rating));
            lowCreditRating.setRating(Math.abs(rating));
        } else {
            creditRating.setVisibility(View.VISIBLE);
            lowCreditRating.setVisibility(View.GONE);
            creditRating.setNumStars(5);
            creditRating.setRating(1.0f);
        }

        if (appointment.getPayMode().intValue() == 0) {
            consumptionText.setText(TextResolver.resolve(""));
        } else if (appointment.getPayMode().intValue() == 1) {
            consumptionText.setText(TextResolver.resolve(""));
        } else {
            consumptionText.setText(TextResolver.resolve(""));
        }
        auditText.setVisibility(appointment.getAuditState() == 1 ? View.VISIBLE
                : View.GONE);

        String subject = appointment.getTheme();
        if (!TextUtils.isEmpty(appointment.getThemeDetail())) {
            themeText.setText(subject + " " + appointment.getThemeDetail());
        } else {
            themeText.setText(subject);
        }

        int type;
        // A null type counts as 0; the value then indexes the icon map, the name array and the
        // colour map.
        if (appointment.getDateType() == null) {
            type = 0;
        } else {
            type = appointment.getDateType();
        }

        paobaImg.setImageResource(MyApplication.dateTypeIcons.get(type).intValue());

        String dateTypeName = MyApplication.dateTypeNames[type];
        // Names longer than two characters break after the second one, so "ABCD" becomes "AB"
        // above "CD".
        if (2 < dateTypeName.length()) {
            StringBuilder sb = new StringBuilder(dateTypeName.substring(0, 2));
            sb.append("\n" + dateTypeName.substring(2, dateTypeName.length()));
            dateTypeName = sb.toString();
        }
        paobaText.setText(dateTypeName);
        paobaText.setTextColor(getResources().getColor(
                dateTypeColors.get(Integer.valueOf(type)).intValue()));

        if (1 == appointment.getNeedCar().intValue()) {// 需要专车
            byCarLayout.setVisibility(View.VISIBLE);
        } else {
            byCarLayout.setVisibility(View.GONE);
        }

        String browseNumStr = String.format(getResources().getString(
                R.string.browse_num), appointment.getBrowseCount());
        browseNumText.setText(browseNumStr);
        String publishTime = String.format(
                getResources().getString(R.string.publish_date),
                DateUtils.reformatDate(appointment.getPublishTime(), TextResolver.resolve("")));
        publishDateText.setText(publishTime);

        String dateTime = DateUtils.formatWeekday(appointment.getDateTime(), TextResolver.resolve(""), null);

        // Periods 1 to 5 append a resolved suffix to the weekday text, period 0 uses a second
        // format call with an extra pattern, and any other value leaves the text unchanged.
        if (appointment.getTimePeriod() == 1) {
            dateTimeText.setText(dateTime + TextResolver.resolve(""));
        } else if (appointment.getTimePeriod() == 2) {
            dateTimeText.setText(dateTime + TextResolver.resolve(""));
        } else if (appointment.getTimePeriod() == 3) {
            dateTimeText.setText(dateTime + TextResolver.resolve(""));
        } else if (appointment.getTimePeriod() == 4) {
            dateTimeText.setText(dateTime + TextResolver.resolve(""));
        } else if (appointment.getTimePeriod() == 5) {
            dateTimeText.setText(dateTime + TextResolver.resolve(""));
        } else if (appointment.getTimePeriod() == 0) {
            dateTimeText.setText(DateUtils.formatWeekday(appointment.getDateTime(), TextResolver.resolve(""),
                    TextResolver.resolve("")));
        }

        if (appointment.getLongitude() == null || appointment.getLatitude() == null) {
            mapImg.setImageResource(R.drawable.btn_content_icon_location_disabled);
        }

        // Maximum address width is screen width minus the map area, the address icon and 78 dp;
        // e.g. 1080 - 200 - 40 - 234 = 606 px when dpToPx(78) is 234.
        int w = MyApplication.deviceInfo.screenWidth - mapLayout.getWidth()
                - addressImg.getWidth()
                - MyApplication.deviceInfo.dpToPx(78);
        addressText.setMaxWidth(w);

        // A nonzero theme id turns the address into a tappable bubble that leads to the theme
        // screen; otherwise the background and listener are removed.
        if (appointment.getThemeId() != 0L) {
            addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);// 有详情要显示的时候才显示气泡
            addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
            msgLayout.setOnClickListener(clickListener);
        } else {
            addressText.setBackgroundResource(0);
            addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
            msgLayout.setOnClickListener(null);
        }
        addressText.setText(appointment.getAddress());
        addressText.setVisibility(View.VISIBLE);
        dateTypeText.setText(appointment.getDateTypeName());

        replyerUsers = appointment.getReplyInfo().getUsers();

        bindReplyers(replyerUsers, 0);

        // The hot section stays hidden when the list is empty.
        hotComments = appointment.getHotComments();
        System.out.println(TextResolver.resolve("") + hotComments.size());
        if (hotComments.size() != 0) {
            hotCommentLayout.setVisibility(View.VISIBLE);
            hotCommentAdapter = new CommentsAdapter(getSelf(), DetailTestActivitiy.class, hotComments, handler);
            hotCommentListView.setAdapter(hotCommentAdapter);
        }

    }

    private void bindReplyers(List<User> replyers, int offset) {
        // The "check all" link is shown only to the publisher.
        if (MyApplication.currentUser != null
                && MyApplication.currentUser.getId().longValue() == appointment.getPublisher().getId().longValue()) {
            checkAllText.setVisibility(View.VISIBLE);
        } else {
            checkAllText.setVisibility(View.GONE);
        }

        // With no responders the divider and both responder sections are hidden, and the avatar
        // views are not touched.
        if (replyers.size() == 0) {
            bigDividerOneView.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
            replyMsgLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            replyMsgLayout.setVisibility(View.VISIBLE);
            // offset is added to the server's reply count: 0 when binding loaded data, 1 right
            // after the viewer responds. A total above 10 shows a resolved text instead of the
            // number, so 10 + 1 = 11 shows the text.
            int num = appointment.getReplyCount().intValue() + offset;
            replyNumText.setText(num > 10 ? TextResolver.resolve("") : "" + num);
            replyNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

            // replyerList keeps the order as received; the reordering below changes the list that
            // was passed in.
            if (replyerList != null) {
                replyerList.clear();
            } else {
                replyerList = new ArrayList<User>();
            }
            replyerList.addAll(replyers);

            if (MyApplication.getCurrentUserId() != null) {
                replyers = moveSelfToFront(replyers);
            }

            Logger.log(TextResolver.resolve(""), replyers.size() + TextResolver.resolve(""));
            int limit = 6;
            int extra = replyers.size();
            if (extra > limit) extra = limit;// 限制显示个数
            for (int i = 0; i < extra; i++) {
                String url = replyers.get(i).getAvatar();
                Logger.log(TextResolver.resolve(""), url + TextResolver.resolve(""));
                replyerImgs.get(i).setVisibility(View.VISIBLE);
                // The publisher sees avatars as they are; every other viewer gets them blurred
                // through loadReplyerImage.
                if (MyApplication.currentUser != null && MyApplication.currentUser.getId().longValue()
                        == appointment.getPublisher().getId().longValue()) {// 自己是约主
                    replyerImgs.get(i).setImageURI(Uri.parse(GeneralUtils.normalizeScheme(url)));
                } else {
                    loadReplyerImage(replyerImgs.get(i), Uri.parse(GeneralUtils.normalizeScheme(url)));
                }
            }
            // Hides avatar views past the shown count, which an earlier, longer list may have left
            // visible.
            for (int i = 0; i < replyerImgs.size(); i++) {
                if (i < extra) {
                    replyerImgs.get(i).setVisibility(View.VISIBLE);
                } else {
                    replyerImgs.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Moves the current user's entry to index 0, e.g. [A, me, B] becomes [me, A, B]; if the id
     * appears more than once, the last match is moved. If no entry matches but the appointment
     * says the user has replied, currentUser is inserted at the front. The list passed in is
     * changed and returned.
     */
    private List<User> moveSelfToFront(List<User> source) {
        int pos = -1;
        User self = new User();
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                pos = i;
            }
        }

        if (pos >= 0) {
            self = source.get(pos);
            source.remove(pos);
            source.add(0, self);
        } else {
            if (appointment.getReplyState().intValue() == 1) {
                source.add(0, MyApplication.currentUser);
            }
        }
        return source;
    }

    /**
     * Looks up every view and wires the listeners; it also hides the add-gift button when gifts
     * are disabled and hides the comment entry points in review mode.
     */
    private void findViews() {
        bottomLayout = (RelativeLayout) findViewById(R.id.detail_buttom_rl);
        desireOkLayout = (LinearLayout) findViewById(R.id.detail_buttom_desire_ok_ll);
        cancelHasGiftButton = (Button) findViewById(R.id.detail_buttom_cancle_hasgift_reply_btn);
        cancelNoGiftButton = (Button) findViewById(R.id.jm_am_detail_cancle_nogift_reply_btn);
        addGiftButton = (Button) findViewById(R.id.jm_am_detail_add_gift_btn);
        giveLayout = (LinearLayout) findViewById(R.id.jm_am_detail_cancle_give_ll);
        msgLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_msg_ll);
        defaultLayout = (RelativeLayout) findViewById(R.id.detail_default_rl);
        coverLayout = (RelativeLayout) findViewById(R.id.detail_cover_layout);
        commentsPromptText = (TextView) findViewById(R.id.detail_header_comments_promt_tx);
        commentsPromptText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        commentTextLayout = (LinearLayout) findViewById(R.id.detail_header_commentText_ll);
        yuetaLayout = (LinearLayout) findViewById(R.id.detail_buttom_yueta_btn);
        yuetaText = (TextView) findViewById(R.id.dateList_item_date_text_new);
        yuetaLayout.setTag(TextResolver.resolve(""));
        addressImg = (ImageView) findViewById(R.id.detail_header_adress_img);
        replyerImgLayout = (LinearLayout) findViewById(R.id.detail_header_replyer_img_ll);
        hotCommentLayout = (LinearLayout) findViewById(R.id.detail_header_hot_comment_ll);
        hotCommentListView = (LinearLayoutForListView) findViewById(R.id.detail_header_hotCommnet_lv);
        checkAllText = (TextView) findViewById(R.id.detail_header_check_all_tx);
        sendButton = (Button) findViewById(R.id.detail_buttom_send_btn);
        commentEdit = (EditText) findViewById(R.id.detail_buttom_comment_et);
        commentEdit.setTag(TextResolver.resolve(""));
        bottomScrollView = (DetailButtomScrollView) findViewById(R.id.myscrollview);
        switchLayout = (LinearLayout) findViewById(R.id.detail_buttom_switch_ll);
        commentsNumText = (TextView) findViewById(R.id.detail_header_commentsNum_tx);
        replyNumText = (TextView) findViewById(R.id.detail_header_replyNum_tx);
        bigDividerOneView = findViewById(R.id.detail_header_bigDivider_one_view);
        nameText = (TextView) findViewById(R.id.detail_header_name_tx);
        distanceText = (TextView) findViewById(R.id.detail_header_distance_tx);
        cityText = (TextView) findViewById(R.id.detail_header_city_tx);
        headImg = (ImageView) findViewById(R.id.detail_header_head_img);
        onlineImg = (ImageView) findViewById(R.id.detail_header_onlineState_img);
        vipImg = (ImageView) findViewById(R.id.detail_header_vipLevel_img);
        sketchBgLayout = (RelativeLayout) findViewById(R.id.detail_header_sketch_bg_rl);
        sexImg = (ImageView) findViewById(R.id.detail_header_sex_img);
        ageText = (TextView) findViewById(R.id.dateList_item_age_tx);
        temperamentText = (TextView) findViewById(R.id.detail_header_temperament_tx);
        cityText = (TextView) findViewById(R.id.detail_header_city_tx);
        creditRating = (RatingBar) findViewById(R.id.detail_header_credit_rb);
        lowCreditRating = (RatingBar) findViewById(R.id.detail_header_credit_low_rb);
        consumptionText = (TextView) findViewById(R.id.detail_header_consumptionPatterns_tx);
        auditText = (TextView) findViewById(R.id.detail_header_audit_tv);
        themeText = (TextView) findViewById(R.id.detail_header_theme_tx);
        paobaImg = (ImageView) findViewById(R.id.detail_header_paoba_img);
        paobaText = (TextView) findViewById(R.id.detail_header_paoba_tx);
        byCarLayout = (LinearLayout) headerView.findViewById(R.id.detail_header_byCar_tx_ll);
        descriptionLayout = (LinearLayout) findViewById(R.id.detail_header_dateDescription_ll);
        descriptionText = (TextView) findViewById(R.id.detail_header_dateDescription_tx);
        publishDateText = (TextView) findViewById(R.id.detail_header_publishDate_tx);
        browseNumText = (TextView) findViewById(R.id.detail_header_browseNum_tx);
        dateTimeText = (TextView) findViewById(R.id.detail_header_dateTime_tx);
        dateTimeImg = (ImageView) findViewById(R.id.detail_header_dateTime_img);
        addressText = (TextView) findViewById(R.id.detail_header_adress_tx);
        mapText = (TextView) findViewById(R.id.detail_header_map_tx);
        mapImg = (ImageView) findViewById(R.id.detail_header_map_img);
        mapLayout = (LinearLayout) findViewById(R.id.detail_header_map_ll);
        dateTypeText = (TextView) findViewById(R.id.detail_header_dateType_tx);
        replyLayout = (LinearLayout) findViewById(R.id.detail_header_reply_ll);
        replyMsgLayout = (LinearLayout) findViewById(R.id.detail_header_replyMsg_ll);

        replyerImgs = new ArrayList<SimpleDraweeView>();
        replyerFirstImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_first_img);
        replyerSecondImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_second_img);
        replyerThirdImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_third_img);
        replyerFourthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fourth_img);
        replyerFifthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_fifth_img);
        replyerSixthImg = (SimpleDraweeView) findViewById(R.id.detail_header_replyer_sixth_img);
        replyerImgs.add(replyerFirstImg);
        replyerImgs.add(replyerSecondImg);
        replyerImgs.add(replyerThirdImg);
        replyerImgs.add(replyerFourthImg);
        replyerImgs.add(replyerFifthImg);
        replyerImgs.add(replyerSixthImg);

        videoUpLayout = (RelativeLayout) findViewById(R.id.detail_header_videoup_rl);
        videoUpLayout.setOnClickListener(clickListener);
        videoBgImg = (ImageView) findViewById(R.id.detail_header_videobg_img);
        videoBelowLayout = (RelativeLayout) findViewById(R.id.detail_header_videobelow_rl);
        // Loading TextureVideoView can fail with NoClassDefFoundError; the error is swallowed,
        // videoView stays null, and every video path checks for null.
        try {
            videoView = (TextureVideoView) findViewById(R.id.detail_header_video_sv);
            videoView2 = findViewById(R.id.detail_header_video_sv2);
        } catch (NoClassDefFoundError e) {
        }

        videoDownButton = (Button) findViewById(R.id.detail_header_videodwon_btn);
        videoDownButton.setOnClickListener(clickListener);
        videoPlayButton = (Button) findViewById(R.id.detail_header_videoplay_btn);
        videoPlayButton.setOnClickListener(clickListener);
        videoText = (TextView) findViewById(R.id.detail_header_video_tx);
        videoProgressBar = (ProgressBar) findViewById(R.id.detail_header_video_pb);

        if (videoView != null) {
            videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);
            // On completion the play button comes back and playback rewinds to 0, so the next tap
            // starts from the beginning.
            videoView.setListener(new TextureVideoView.PlaybackListener() {
                @Override
                public void onPrepared() {
                }

                @Override
                public void onCompletion() {
                    videoPlayButton.setVisibility(View.VISIBLE);
                    videoView.seekTo(0);
                }
            });
        }

        bindClicks();
        // Tapping the box while the keyboard is down reopens it in plain comment mode, with the
        // cover shown.
        commentEdit.setOnClickListener(new View.OnClickListener() {// 键盘未弹出时点击编辑框弹出键盘
            @Override
            public void onClick(View v) {
                if (!keyboardShown) {
                    showKeyboard();
                    switchLayout.setOnClickListener(null);
                    commentEdit.setTag(TextResolver.resolve(""));
                    coverLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping outside the keyboard closes it and puts the box back in comment mode.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                switchLayout.setOnClickListener(clickListener);
                commentEdit.setHint(TextResolver.resolve(""));
                commentEdit.setTag(TextResolver.resolve(""));
            }
        });

        wholeLayout = (RelativeLayout) findViewById(R.id.dateDetail_whole_rl);
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Keyboard-closed check, run only while keyboardShown is true. A
                        // difference below 100 px between root height and visible frame height
                        // means no keyboard: root 1920 with visible 1860 gives 60 and resets,
                        // while visible 1100 gives 820 and leaves things as they are.
                        if (keyboardShown) {
                            Rect r = new Rect();
                            // r will be populated with the coordinates of the visible area
                            wholeLayout.getWindowVisibleDisplayFrame(r);

                            int heightDiff = wholeLayout.getRootView()
                                    .getHeight()
                                    - (r.bottom - r.top);
                            if (heightDiff < 100) { // 键盘已收起
                                coverLayout.setVisibility(View.GONE);
                                switchLayout.setOnClickListener(clickListener);
                                commentEdit.setText("");
                                commentEdit.setHint(TextResolver.resolve(""));
                                commentEdit.setTag(TextResolver.resolve(""));
                                keyboardShown = false;
                                Logger.log(TextResolver.resolve(""),
                                        TextResolver.resolve(""));
                            }
                        }
                    }
                });

        addGiftButton
                .setVisibility(!MyApplication.isGiftDisabled() ? View.VISIBLE : View.GONE);

        // INVISIBLE rather than GONE keeps the layout space in review mode.
        switchLayout.setVisibility((MyApplication.userConfig != null && MyApplication.userConfig
                .isReviewMode()) ? View.INVISIBLE : View.VISIBLE);
        commentTextLayout.setVisibility((MyApplication.userConfig != null && MyApplication.userConfig
                .isReviewMode()) ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * Attaches clickListener to the header and bottom bar views; desireOkLayout goes to the
     * activity's onClick, which starts the chat.
     */
    private void bindClicks() {
        commentTextLayout.setOnClickListener(clickListener);
        checkAllText.setOnClickListener(clickListener);
        yuetaLayout.setOnClickListener(clickListener);
        switchLayout.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        headImg.setOnClickListener(clickListener);
        replyerImgLayout.setOnClickListener(clickListener);
        mapLayout.setOnClickListener(clickListener);
        cancelHasGiftButton.setOnClickListener(clickListener);
        cancelNoGiftButton.setOnClickListener(clickListener);
        addGiftButton.setOnClickListener(clickListener);
        desireOkLayout.setOnClickListener(this);
    }


    /**
     * A Fresco postprocessor blurs the decoded bitmap in place through ImageUtils.blur with
     * argument 16. Passing the old controller lets Fresco replace the request on the same view.
     */
    public void loadReplyerImage(SimpleDraweeView simpleDraweeView, Uri uri) {
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return TextResolver.resolve("");
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                ImageUtils.blur(bitmap, 16, true);// 添加毛玻璃效果
            }
        };

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor)
                .build();

        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .build());
    }

    /**
     * Records the tapped comment's author as the reply target, then decides whether to open the
     * reply box. Only the publisher can answer a direct comment (replyUserId -1), and only the
     * addressed user can answer a reply. Nobody is offered a reply to their own comment. position
     * counts the header row.
     */
    protected void scrollToComment(final int position, final int listViewHeight) {
        Logger.log(TextResolver.resolve(""), position + TextResolver.resolve(""));

        int getRealPostoin = position - 1;
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + listViewHeight);
        replyerName = comments.get(getRealPostoin).getUser()
                .getName();// 更新应该回复的对象
        replyerCommentId = comments.get(getRealPostoin).getCommentId();
        long replyUserId = comments.get(getRealPostoin).getReplyUserId();
        replyerId = comments.get(getRealPostoin).getUser()
                .getId();// 被回复的人的id
        int zhu = MyApplication.getCurrentUserId().longValue()
                == appointment.getPublisher().getId().longValue() ? 1 : 0;// 我是约主1我不是约主0
        int isMe = comments.get(getRealPostoin).getReplyUserId().longValue()
                != MyApplication.getCurrentUserId().longValue() ? 0 : 1;// 回复对象是我为1，否则为0
        if (replyUserId == -1L) {// 直接评论约主的
            if (replyerId != MyApplication.getCurrentUserId().longValue() && zhu != 0) {
                scrollToReplyPosition(position, listViewHeight);
            }
        } else {// 回复的回复
            if (replyerId != MyApplication.getCurrentUserId().longValue() && isMe != 0) {
                scrollToReplyPosition(position, listViewHeight);
            }
        }
    }

    private void scrollToReplyPosition(final int position, final int listViewHeight) {
        // Enters reply mode. After 500 ms, once the keyboard has resized the list, it asks the
        // list to place the row at height minus listViewHeight from the top; e.g. height 1000 and
        // 300 give 700.
        commentEdit.setHint(TextResolver.resolve("") + replyerName + TextResolver.resolve(""));
        commentEdit.setTag(TextResolver.resolve(""));
        commentEdit.requestFocus();// 获取焦点
        showKeyboard();
        switchLayout.setOnClickListener(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int height = listView.getHeight();
                listView.selectFromTop(position, height - listViewHeight);// 滑到指定位置
            }
        }, 500L);
        coverLayout.setVisibility(View.VISIBLE);
    }

    private void requestGifts() {
        // Fetches the gift list for the publisher; the result arrives under flag 201.
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildTimestampRequest(appointment.getPublisher().getId().longValue()).send(
                getSelf(), 201, TextResolver.resolve(""));
    }

    private void buyGift(int type, long goodsId, int payType, String receiverId, int flag, long replyId) {
        // Parameters reach the request in a different order: goodsId, payType, flag, receiver id,
        // type, replyId. The result arrives under flag 203. receiverId must be a numeric string,
        // or parseLong throws.
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildWithdrawRequest(goodsId, payType, flag, Long.parseLong(receiverId), type, replyId)
                .send(getSelf(), 203, TextResolver.resolve(""));
    }

    /**
     * The paging cursor is the id of the last loaded comment. appointment.hasMoreComments reflects
     * the first load, while response 444 decides whether later loads stay enabled.
     */
    public class CommentLoadListener implements DetailListView.OnLoadListener {

        @Override
        public void onLoad() {
            if (appointment.hasMoreComments()) {// 下面还有数据
                List<Comments> comments = DetailTestActivitiy.this.comments;
                Long id = comments.get(comments.size() - 1)
                        .getCommentId();
                Integer state = 0;
                RequestFactory
                        .buildStatusRequest(appointment.getId().longValue(),
                                id, state, false)
                        .send(
                                getSelf(), 444,
                                TextResolver.resolve(""));
            } else {
                listView.resetFooterState();
            }
        }
    }

    private LinearLayout commentTextLayout;
    private ImageView addressImg;
    private GiftsDialog giftDialog;

    /**
     * Handles the gift dialog buttons and the chat bar. Give needs a selection and an affordable
     * price; if the user cannot afford it, the recharge screen opens with this class as the return
     * target. A purchase passes type 3, flag 0, the publisher id and the current reply id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jm_gifts_cancle_btn:
                if (giftDialog != null && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                    selectedGoods = null;
                }
                break;
            case R.id.jm_gifts_give_btn:
                if (selectedGoods == null) {
                    showToast2(TextResolver.resolve(""));
                    break;
                }
                if (!canAffordGift) {
                    if (TextUtils.equals(giftPayType, TextResolver.resolve(""))) {
                        startActivityWithClassExtra(RechargeVoiceActivity.class, TextResolver.resolve(""),
                                DetailTestActivitiy.class);
                    } else {
                        startActivityWithClassExtra(RechargeVoiceActivity.class, TextResolver.resolve(""),
                                DetailTestActivitiy.class);
                    }
                    break;
                }
                buyGift(3, selectedGoods.getId(), TextUtils.equals(giftPayType, TextResolver.resolve("")) ? 1 : 0,
                        "" + appointment.getPublisher().getId().longValue(), 0,
                        appointment.getReplyId().longValue());
                break;
            case R.id.detail_buttom_desire_ok_ll:
                // The chat starts only while RongIM reports CONNECTED; otherwise the tap is
                // ignored.
                if (RongIM.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                    RongIM.getInstance().startPrivateChat(getSelf(),
                            "" + appointment.getPublisher().getId().longValue(), appointment.getPublisher().getName());
                }
                break;
            default:
                break;
        }
    }

    private boolean isLoggedIn() {
        return MyApplication.currentUser != null;
    }

    private void gotoLogin() {
        ActivityLauncher.startActivityIfLoggedInWithLoginExtra(getSelf(), DetailTestActivitiy.class);
    }

    @Override
    public void finish() {
        // Reports resultState: 1 becomes RESULT_OK, -1 becomes code 507, and 0 sets no result.
        if (resultState == 1) {
            setResult(RESULT_OK);
        } else if (resultState == -1) {
            setResult(507);
        }
        super.finish();
    }

    /**
     * Set to 1 in onActivityResult after responding and to -1 after a cancellation succeeds.
     */
    private int resultState = 0;// 0 无返回 1 应约 -1 取消应约

    /**
     * 打开用户个人页
     */
    private void openUserHome(long userId) {
        // The user's own id goes to MeHomeActivity; another id is stored in preferences for
        // OthersHomeActivity to read; guests go to login.
        if (isLoggedIn()) {
            if (userId == MyApplication.getCurrentUserId().longValue()) {
                startActivity2(MeHomeActivity.class);
            } else {
                PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                startActivity2(OthersHomeActivity.class);
            }
        } else {
            gotoLogin();
        }
    }

    void loadCover() {
        // Priority: video cover, then appointment image, then a built-in cover. For a video the
        // area becomes a square of display width and shows the download button. An image is shown
        // at screen width, and tapping it opens a one-photo viewer. Otherwise a type cover is
        // used, or for type 0 or null a default cover chosen by publisher id modulo 3, e.g. 1234 %
        // 3 = 1.
        if (appointment.getVideoUrl() != null
                && !"".equals(appointment.getVideoUrl())) {
            videoDownButton.setVisibility(View.VISIBLE);
            videoBelowLayout.getLayoutParams().height = getWindowManager()
                    .getDefaultDisplay().getWidth();
            ImageLoader loader = new ImageLoader(appointment.getVideoCover(),
                    appointment.getVideoCover() + TextResolver.resolve(""));
            loader.display(videoBgImg, getWindowManager()
                    .getDefaultDisplay().getWidth());
        } else if (!TextUtils.isEmpty(appointment.getImageUrl())) {
            ScreenMetrics metrics = MyApplication.deviceInfo;
            int w = metrics.screenWidth;
            int originalW = (int) appointment.getImageWidth();
            int originalH = (int) appointment.getImageHeight();
            if (originalW > 0 && originalH > 0 && originalW > originalH) {
                int h = originalH * metrics.screenWidth / originalW;
            }
            final String imgUrl = appointment.getImageUrl();
            ImageLoader loader = new ImageLoader(imgUrl, appointment.getImageUrl());
            loader.display(videoBgImg, metrics.screenWidth);
            final PhotoDetailDialog dialog = new PhotoDetailDialog(this, null, false);
            final List<MultiPictureBean> list = new ArrayList<MultiPictureBean>();
            MultiPictureBean bean = new MultiPictureBean();
            bean.setUrl(imgUrl);
            list.add(bean);
            videoBgImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.showPhotos(0, list);
                    dialog.show();
                }
            });
        } else {
            int h = MyApplication.deviceInfo.screenWidth * 192
                    / 720;
            if (appointment.getDateType() != null && appointment.getDateType().intValue() != 0) {
                videoBgImg.setImageResource(MyApplication.dateTypeCovers.get(appointment.getDateType()).intValue());
            } else if (appointment.getDateType() == null || appointment.getDateType().intValue() == 0) {
                int n = (int) (appointment.getPublisher().getId().longValue() % 3L);
                videoBgImg.setImageResource(MyApplication.defaultCovers
                        .get(n).intValue());
            }
        }
    }

    public void playVideo(String videoUrl) {
        // Hides the still image, then shows and starts the player; exceptions are swallowed and
        // the view stays visible.
        if (videoView != null) {
            try {
                videoBgImg.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setDataSource(videoUrl);
                videoView.start();
            } catch (Exception e) {
            }
        }
    }

    protected void postReply() {
        // An empty reply shows a toast instead of sending; a non-empty one goes to replyerId under
        // flag 666.
        if (!"".equals(commentContent)) {
            RequestFactory.buildTimedRequest(appointment.getId().longValue(),
                    replyerId, commentContent)
                    .send(getSelf(), 666, TextResolver.resolve(""));
        } else {
            showToast2(TextResolver.resolve(""));
        }
    }

    protected void cancelReply() {
        // Sends reply id and appointment id as text with mode 1; the result arrives under flag
        // 113.
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildStringPairIntRequest("" + appointment.getReplyId(),
                "" + appointment.getId(), 1).send(getSelf(),
                113, TextResolver.resolve(""));
    }

    protected String cleanContent(String content) {
        StringBuilder sb = new StringBuilder();
        // Newlines become spaces, then every match of a resolved regular expression becomes a
        // space.
        return content.replace('\n', ' ').replaceAll(TextResolver.resolve(""), " ");
    }

    private void postComment(String commentContent) {
        // Sends a direct comment with -1 as the third argument under flag 333; empty text gives a
        // toast instead.
        if (!"".equals(commentContent)) {
            RequestFactory.buildNameTimeRequest(appointment.getId().longValue(),
                    commentContent, -1).send(getSelf(),
                    333, TextResolver.resolve(""));
        } else {
            showToast2(TextResolver.resolve(""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes act only on RESULT_OK with a loaded appointment. 100 returns from
        // FreeReplyDateActivity (opened by openFreeReply) and 101 from ChoiceFollowActivity
        // (opened by handleOption).
        if (resultCode == RESULT_OK && appointment != null) {
            if (requestCode == 100) {
                Bundle result = data.getExtras();
                if (result != null) {
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                    resultState = 1;
                    ReplyData replyData = (ReplyData) result
                            .getSerializable(TextResolver.resolve(""));
                    // Marks the appointment replied, stores the reply id and the gift id (0
                    // without a gift), adds the viewer to the responders and rebinds with offset
                    // 1, so the count shows one more than the server's.
                    appointment.setReplyState(1);
                    appointment.setReplyId(Long.valueOf(Long
                            .parseLong(replyData.getReply().getId())));
                    appointment.setGiftId(Long.valueOf(replyData.getReply().getGoods() == null ? 0L
                            : replyData.getReply().getGoods().getId()));
                    // 将自己加入活动应约者列表中
                    appointment.getReplyInfo().setUsers(toggleSelfInList(replyData.getUsers(),
                            TextResolver.resolve("")));
                    Logger.log(TextResolver.resolve(""), replyData.getUsers().size() + TextResolver.resolve(""));
                    appointment.setDistance(Double.valueOf(0.0));

                    bindReplyers(appointment.getReplyInfo().getUsers(), 1);

                    updateBottomState();

                    Logger.log(TextResolver.resolve(""), replyData.getUsers().get(0).getAvatar() + TextResolver.resolve(""));
                }
            } else if (requestCode == 101) {
                chosenUser = (User) data
                        .getSerializableExtra(TextResolver.resolve(""));
                // Builds a share card: pay mode 0, 1 or any other value picks a label, and needing
                // a car appends a resolved price text. The card is sent to the chosen user with
                // handler code 1.
                String info;
                if (appointment.getPayMode().intValue() == 0) {
                    info = TextResolver.resolve("");
                } else {
                    if (appointment.getPayMode().intValue() == 1) {
                        info = TextResolver.resolve("");
                    } else {
                        info = TextResolver.resolve("");
                    }
                }
                String price = "";
                if (appointment.getNeedCar().intValue() == 1) {
                    price = TextResolver.resolve("");
                }
                String content = JsonBuilder.buildRecordJson(TextResolver.resolve(""),
                        appointment.getId().longValue(), appointment.getPublisher()
                                .getCredit().intValue(),
                        DateUtils.reformatDate(appointment.getDateTime(),
                                TextResolver.resolve("")), info + price,
                        appointment.getDateType() == null ? 0 : appointment.getDateType().intValue());

                RongMessageHelper.sendRichContent(getSelf(), appointment.getDateTypeName(), appointment.getTheme(),
                        appointment.getImageUrl(), chosenUser, content, false, handler, 1);
            }
        }
    }

    private User chosenUser;

    /**
     * 将自己加入或移除应约者列表
     */
    private List<User> toggleSelfInList(List<User> source, String action) {
        // A null list becomes a new one. One action value adds currentUser when it is missing, the
        // other removes the first entry with that id, and any other action returns the list
        // unchanged. A logged-in user is required.
        int position = -1;
        if (source == null) {
            source = new ArrayList<User>();
        }

        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getId().longValue() == MyApplication.currentUser.getId().longValue()) {
                position = i;
                break;
            }
        }

        if (TextUtils.equals(action, TextResolver.resolve("")) && position == -1) {
            source.add(MyApplication.currentUser);
        } else if (TextUtils.equals(action, TextResolver.resolve("")) && position != -1) {
            source.remove(position);
        }

        return source;
    }

    private String replyPrefix;

    protected void openFreeReply() {// 进入应约页面
        // Stores theme, publisher id, appointment id and publisher sex in preferences for the
        // reply screen. VIP users, a price of 0, or a per-appointment preference equal to a
        // resolved value lead to FreeReplyDateActivity with code 100; anyone else gets
        // VipActivity.
        Double icon = appointment.getPrice();
        PrefUtils.saveAppString(TextResolver.resolve(""),
                appointment.getTheme());
        PrefUtils.saveAppLong(TextResolver.resolve(""),
                appointment.getPublisher().getId().longValue());
        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getId().longValue());
        PrefUtils.saveAppLong(TextResolver.resolve(""),
                (long) appointment.getPublisher().getSex().intValue());
        int w = MyApplication.userConfig.getWidth();
        int h = MyApplication.userConfig.getHeight();
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + h
                + TextResolver.resolve("") + w);
        TrackingHelper.trackCountChoice(3);
        replyPrefix = PrefUtils
                .loadAppString(TextResolver.resolve("")
                        + appointment.getId());
        if (MyApplication.isVip()
                || icon.doubleValue() == 0.0
                || TextUtils.equals(replyPrefix,
                TextResolver.resolve(""))) {
            Intent intent = new Intent(DetailTestActivitiy.this,
                    FreeReplyDateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 100);
        } else {
            startActivityWithClassExtra(VipActivity.class,
                    TextResolver.resolve(""), DetailTestActivitiy.class);
        }
    }

    private PopupWindow buildOptionsPopup(boolean owner) {

        View view = LayoutInflater.from(getSelf()).inflate(
                R.layout.yh_detail_options_pop, null, false);
        // owner picks the option texts, with a separate pair when state is 3, and the texts are
        // saved so the click handlers can dispatch on them. A background drawable is set so the
        // focusable popup closes on an outside touch.
        final PopupWindow popup = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout firstLayout = (LinearLayout) view
                .findViewById(R.id.detail_options_option_one_ll);
        LinearLayout secondLayout = (LinearLayout) view
                .findViewById(R.id.detail_options_option_two_ll);
        TextView firsitText = (TextView) view
                .findViewById(R.id.detail_options_option_one_tx);
        TextView secondText = (TextView) view
                .findViewById(R.id.detail_options_option_two_tx);
        firstOption = null;
        secondOption = null;
        if (owner) {
            if (appointment.getState() != null
                    && appointment.getState().intValue() == 3) {
                firsitText.setText(TextResolver.resolve(""));
                secondText.setText(TextResolver.resolve(""));
            } else {
                firsitText.setText(TextResolver.resolve(""));
                secondText.setText(TextResolver.resolve(""));
            }
        } else {
            firsitText.setText(TextResolver.resolve(""));
            secondText.setText(TextResolver.resolve(""));
        }

        firstOption = firsitText.getText().toString();
        secondOption = secondText.getText().toString();

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        firstLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                handleOption(firstOption);
            }
        });

        secondLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
                handleOption(secondOption);
            }
        });
        return popup;
    }

    protected void handleOption(String option) {
        // Dispatches on the option text; an empty or unmatched option does nothing.
        if (!TextUtils.isEmpty(option)) {
            if (TextUtils.equals(option, TextResolver.resolve(""))) {
                Intent intent = new Intent(getSelf(), ChoiceFollowActivity.class);
                intent.putExtra(TextResolver.resolve(""), TextResolver.resolve(""));
                startActivityForResult(intent, 101);
            } else if (TextUtils.equals(option, TextResolver.resolve(""))) {
                // The option arrays are rebuilt on every call, but the dialog is created only once
                // and keeps the arrays it got at creation.
                initDialogOptions();
                if (optionDialog == null) {
                    optionDialog = ChoiceDialog.create(
                            getSelf(), R.style.Dialog,
                            optionNames[1], optionNames, giftNames);
                    optionDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(String selection, int which) {
                            sendGift(selection, which,
                                    appointment.getId().longValue());
                        }
                    });
                }
                optionDialog.show();
            } else if (TextUtils.equals(option, TextResolver.resolve(""))) {
                // Confirming sends a null reply id, the appointment id and 0 under flag 119.
                confirmDialog = new ListDialog(getSelf(),
                        R.style.Dialog);
                confirmDialog.setCustomText(TextResolver.resolve(""));
                confirmDialog
                        .setFirstListener(new ListDialog.OnFirstClickListener() {
                            @Override
                            public void onAction() {
                                showLoadingDialog(null);
                                RequestFactory
                                        .buildStringPairIntRequest(null, "" + appointment.getId(), 0)
                                        .send(getSelf(), 119);
                            }
                        });
                confirmDialog.show();
            } else if (TextUtils.equals(option, TextResolver.resolve(""))) {
                RequestFactory.buildIdDetailRequest(appointment.getId()).send(
                        getSelf(), 555, TextResolver.resolve(""));
            } else if (TextUtils.equals(option, TextResolver.resolve(""))) {
                // A new confirm dialog is built only when none is showing; guests are sent to
                // login instead of sending the request.
                if (confirmDialog == null || !confirmDialog.isShowing()) {
                    confirmDialog = new ListDialog(getSelf(),
                            R.style.Dialog);
                    confirmDialog.setCustomText(TextResolver.resolve(""));
                    confirmDialog
                            .setFirstListener(new ListDialog.OnFirstClickListener() {
                                @Override
                                public void onAction() {
                                    if (MyApplication.currentUser == null) {
                                        ActivityLauncher
                                                .startActivityIfLoggedInWithLoginExtra(
                                                        getSelf(), DetailTestActivitiy.class);
                                    } else {
                                        RequestFactory
                                                .feedback(appointment
                                                        .getId().longValue(), 0)
                                                .send(getSelf(), 777,
                                                        TextResolver.resolve(""));
                                    }
                                }
                            });
                    confirmDialog.show();
                }
            }
        }
    }

    /**
     * 按所选日期提交请求
     */
    private void sendGift(String selection, int which, long appointId) {
        int status = -1;
        String prefix = null;
        // which 0, 1, 2, 3 maps to status 1, 3, 4, 5 with a matching prefix; other values keep
        // status -1.
        switch (which) {
            case 0:
                status = 1;
                prefix = TextResolver.resolve("");
                break;
            case 1:
                status = 3;
                prefix = TextResolver.resolve("");
                break;
            case 2:
                status = 4;
                prefix = TextResolver.resolve("");
                break;
            case 3:
                prefix = TextResolver.resolve("");
                status = 5;
                break;
            default:
                break;
        }
        String text;
        // A selection containing a resolved marker overrides the status to 2 and uses a date 7
        // days ahead. Calendar rolls over months, so day 28 of a 31-day month becomes day 4 of the
        // next.
        if (selection.contains(TextResolver.resolve(""))) {
            status = 2;
            String suffix = TextResolver.resolve("");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
            text = dateFormat.format(calendar.getTime()) + suffix;
        } else {
            text = selection + prefix;
        }
        showLoadingDialog(TextResolver.resolve(""));

        RequestFactory.buildNamedIntRequest(text, status,
                appointId).send(getSelf(), 118, TextResolver.resolve(""));
    }

    protected void initDialogOptions() {
        // Appends one resolved entry, today, and the next 13 days, using dateFormat; Calendar
        // rolls the date over month ends.
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(new Date());
        if (dateOptionList == null) {
            dateOptionList = new ArrayList<String>();
        }
        dateOptionList.add(TextResolver.resolve(""));
        dateOptionList.add(dateFormat.format(currentDate.getTime()));

        for (int i = 0; i < 13; i++) {
            currentDate.set(Calendar.DATE,
                    currentDate.get(Calendar.DATE) + 1);
            dateOptionList.add(dateFormat
                    .format(currentDate.getTime()));
        }

        int length = dateOptionList.size();
        optionNames = dateOptionList.toArray(new String[length]);

        if (giftNames == null) {
            if (giftOptionList == null) {
                giftOptionList = new ArrayList<String>();
                giftOptionList.add(TextResolver.resolve(""));
                giftOptionList.add(TextResolver.resolve(""));
                giftOptionList.add(TextResolver.resolve(""));
                giftOptionList.add(TextResolver.resolve(""));
            }
            length = giftOptionList.size();
            giftNames = giftOptionList.toArray(new String[length]);
        }
    }

    /**
     * All three patterns come from resolved strings; dateFormat is shared by initDialogOptions and
     * sendGift.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            TextResolver.resolve(""));
    private SimpleDateFormat weekFormat = new SimpleDateFormat(
            TextResolver.resolve(""));
    private SimpleDateFormat timeFormat = new SimpleDateFormat(
            TextResolver.resolve(""));

    private void onYuetaClick() {
        // Publisher and visitState 1 each get a toast. Otherwise the state decides: state 0 with
        // no reply opens openFreeReply, and other states only show a toast.
        int appointmentStatus = appointment.getState();
        int visitState = appointment.getVisitState();
        if (appointment.getPublisher().getId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(TextResolver.resolve(""));
        } else if (visitState == 1) {
            showToast2(TextResolver.resolve(""));
        } else {
            switch (appointmentStatus) {
                case 0:
                    if (appointment.getReplyState().intValue() == 0) {
                        openFreeReply();
                    } else if (appointment.getReplyState().intValue() == 1) {
                        showToast2(TextResolver.resolve(""));
                    }
                    break;
                case 1:
                    showToast2(TextResolver.resolve(""));
                    break;
                case 2:
                    showToast2(TextResolver.resolve(""));
                    break;
                case 3:
                    showToast2(TextResolver.resolve(""));
                    break;
                case 4:
                case 5:
                case 6:
                    showToast2(TextResolver.resolve(""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开键盘
     */
    private void showKeyboard() {
        Logger.log("", TextResolver.resolve(""));
        // Delayed 100 ms so the box has focus. keyboardShown turns true only when the runnable
        // runs, so a check within those 100 ms still sees the old value.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) getSystemService(TextResolver.resolve(""));
                m.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                m.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                keyboardShown = true;
            }
        }, 100L);
    }

    /**
     * 关闭键盘
     */
    protected void hideKeyboard() {
        // Acts only when keyboardShown is true; toggleSoftInput switches the keyboard state, so
        // the flag must match what is on screen.
        if (keyboardShown) {
            coverLayout.setVisibility(View.GONE);
            InputMethodManager m = (InputMethodManager) getSystemService(TextResolver.resolve(""));
            m.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            keyboardShown = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets onResume read ReplyData delivered to an already running
        // screen.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from recharge refreshes an open gift dialog so balance and affordability are
        // current.
        if (giftDialog != null && giftDialog.isShowing()) {
            refreshGiftDialog();
        }
        // 取消应约或者发起应约返回时用到
        ReplyData ful = (ReplyData) getIntent().getSerializableExtra(TextResolver.resolve(""));
        // ReplyData in the intent is applied once, like result 100 but without toggleSelfInList,
        // and then cleared so the next resume does not apply it again.
        if (ful != null) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            appointment.setReplyState(1);
            appointment.setReplyId(Long.valueOf(Long
                    .parseLong(ful.getReply().getId())));
            appointment.setGiftId(Long.valueOf(ful.getReply().getGoods() == null ? 0L
                    : ful.getReply().getGoods().getId()));
            appointment.getReplyInfo().setUsers(ful.getUsers());
            appointment.setDistance(Double.valueOf(0.0));
            bindReplyers(appointment.getReplyInfo().getUsers(), 1);
            updateBottomState();
            getIntent().putExtra(TextResolver.resolve(""), (Serializable) null);
        }
    }

    @Override
    protected void onPause() {
        // Stops the video and closes the keyboard before super.onPause.
        if (videoView != null) {
            videoView.stop();
        }
        if (keyboardShown) {
            hideKeyboard();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a running download once the screen is no longer visible.
        if (videoDownloader != null) {
            videoDownloader.cancelled = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // A boolean preference, read with default true, is set to false when the screen is
        // destroyed.
        if (PrefUtils.readAppBoolean(TextResolver.resolve(""),
                true)) {
            PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // The back key also cancels a running download before the usual back handling.
        if (videoDownloader != null) {
            videoDownloader.cancelled = true;
        }
        return super.handleBackKey(keyCode, event);
    }

    private boolean isPositive(double price1, double price2) {
        // True whenever price1 is nonzero: (5.0, 0.0) and (5.0, 3.0) both give true, (0.0, 3.0)
        // gives false.
        return price1 != 0.0;
    }
}
