/*
 * Shows the detail screen for one Dynamic: a header with the author, rich content text and
 * type-specific media, a like bar, a paged comment list and a bottom bar for commenting, replying
 * and greeting. The constructor receives a Dynamic, and onCreateView binds the header from it
 * right away when it has a user. onCreateView then requests code 211, whose response replaces
 * `dynamic` with the parsed detail and runs bindContent. User actions, many raised by
 * CommentAdapter through the shared `handler`, arrive as message codes such as 510, 511, 512, 601
 * and 602. Comment, delete and like edits change `dynamic` locally before any server reply and are
 * then snapshotted by cacheComments. The state these steps share is `commentInsertIndex`,
 * `replyComment` and `isInputShown`.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.TopicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.feed.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.feed.PicturesAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 动态详情
 * 
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment extends BaseFragment {
	private DetailListView listView;
	private LinearLayout commentLayout;   //输入文字的布局
	private Button sendButton;
	private Button commentButton;
	private ConfirmDialog confirmDialog;
	/**
	 * True while the list's first visible item is the header (position 0). When a comment or reply
	 * succeeds, the list is scrolled to the first comment only while this is true.
	 */
	private boolean autoScroll=true;
	private Dynamic dynamic;
	private CommentAdapter commentAdapter;
	private DynamicHeaderView dynamicHeaderView;
	/**
	 * commentInsertIndex is where new comments go in dynamic.getComments() and where cacheComments
	 * starts reading. It stays 0 except for type -2 with sections, where it is rowCount + 1.
	 * replyPosition and replyOffset come from message 511's arg1 and arg2 and are read by
	 * scrollToReply.
	 */
	private int commentInsertIndex, replyPosition, replyOffset;
	/**
	 * Read from the host activity's intent in onAttach. In the 211 response it chooses between
	 * marking the tapped picture as selected in the fresh data and keeping the old picture list as
	 * a whole.
	 */
	private boolean fromPictureIntent;
	private User targetUser; //从他人详情点消息进来，回复的useId
	private Handler parentHandler; //动态详情界面之前界面的handle调用
	private RelativeLayout loadingLayout;   //没有数据的布局
	private ImageView switchImage; //vc详情页切换按钮,可滑动
	private Greet greet;
	/**
	 * Per-conversation state for the author. It is built or updated in message 1 after a greeting
	 * has been sent.
	 */
	private ConcurrentHashMap<String, Object> conversationInfo; // 会话属性

	private RelativeLayout coverLayout;
	private EditText commentEdit; // 写评论
	/**
	 * Set true 100 ms after showKeyboard runs. Cleared by hideInput and by the global-layout
	 * listener once the keyboard is gone. hideInput and the comment edit's click handler both test
	 * it before acting.
	 */
	private boolean isInputShown;

	/**
	 * replyComment is the reply target: the send handler uses its getContent() as the reply user
	 * id and its getReplyTo() as the reply nickname. deleteComment holds the row confirmed in
	 * message 512.
	 */
	DynamicComment replyComment, deleteComment;
	private LinearLayout backSecondLayout,backButtonLayout;
	private View rootView;
	/**
	 * Supplied from outside through setLayoutType. It is only passed to showTag when binding type
	 * 0.
	 */
	private int layoutType;
	
	private ProgressBar loadingProgress;
	private TextView loadingText;
	ScreenMetrics screenInfo;
	/**
	 * Thumbnail edge in pixels, computed in the constructor. At screenWidth 1080 and density 3:
	 * (1080 - 234) / 4 = 211 with integer division, plus 6 gives 217.
	 */
	int itemSize;
	LinearLayout moreLayout; //更多布局 
	
	private PhotoDetailDialog pictureDialog;
	private PicturesAdapter pictureAdapter;
    /**
     * Top of the list's first child, recorded by the scroll listener and read by scrollRunnable.
     */
    private int scrollTop;
	
	//顶部布局
	private LinearLayout sayHelloLayout; ////打招呼布局
	private LinearLayout sayHelloButtonLayout; ////打招呼按钮布局
	private ImageView sayHelloImage;
	private TextView sayHelloText;
	
	private DetailButtomScrollView bottomScrollView;
	private Button likeButton; //点赞
	private LinearLayout backLayout; //点赞布局
	
	private String extraText;
	
	private final int pageSize=200;
    /**
     * 列表滑过头部后展开底部栏，回到顶部时延迟判断是否收起
     */
    private AbsListView.OnScrollListener scrollListener =new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            // i is the first visible item, so i > 0 means the header has scrolled out of view. The
            // menu reacts only for users who have a profile or who wrote this dynamic.
            if (i > 0 && (MyApplication.hasUserProfile() || (dynamic != null && dynamic.getUser() != null
                    && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
                autoScroll = false;
                if(!bottomScrollView.isMenuOpen())
                    bottomScrollView.openMenu();
            } else {
                autoScroll = true;

                // Back at the header, the menu decision is debounced: each scroll event cancels
                // the pending check and schedules it again 150 ms later, so only the last position
                // counts.
                if(absListView.getChildAt(0)!=null && (MyApplication.hasUserProfile() || (dynamic != null && dynamic.getUser() != null
                        && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))){
                     new Rect();
                     scrollTop = absListView.getChildAt(0).getTop();
                     
                     handler.removeCallbacks(scrollRunnable);
                     handler.postDelayed(scrollRunnable, 150);
                 }
            }
        }
    };
    /**
     * Opens the bottom menu when more than half of the header has scrolled off and otherwise
     * closes it, but never while the keyboard is up. Example: header 800 px and scrollTop -450
     * gives 450 > 400, so the menu opens.
     */
    Runnable scrollRunnable=new Runnable() {
		
		@Override
		public void run() {
			if(Math.abs(scrollTop) > dynamicHeaderView.root.getMeasuredHeight()/2){
				   if(!bottomScrollView.isMenuOpen())
					   bottomScrollView.openMenu();
			  }else{
				   if(bottomScrollView.isMenuOpen() && !isInputShown)
					   bottomScrollView.closeMenu();
			  }
		}
	};
	
	/**
	 * Central message dispatcher for this screen. CommentAdapter receives it in bindContent, and
	 * the IM helper reports greeting sends to it with code 1. onPause clears every pending message
	 * and runnable on it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached when RongMessageHelper.sendTextMessage, called in the 118 response with this
			// handler and code 1, reports back. It stores greeting-related conversation state for
			// the author and marks the conversation count as 1.
			case 1: {
				final User user = dynamic.getUser();
				if (user != null && greet != null) {
					greet.getType();
					Integer greetCount = greet.getCount();
					conversationInfo = RongMessageHelper.getConversationState("" + user.getUserId().longValue());
					// ConcurrentHashMap rejects null values, so every entry built from a nullable
					// Integer substitutes a resolved string when the value is null.
					if (conversationInfo == null) {
						conversationInfo = new ConcurrentHashMap<>();
						conversationInfo.put(TextResolver.a(""),
								user.getLevel() == null ? TextResolver.a("") : "" + user.getLevel().intValue());
						conversationInfo.put(TextResolver.a(""), TextResolver.a(""));
						conversationInfo.put(TextResolver.a(""),
								greetCount == null ? TextResolver.a("") : "" + greetCount.intValue());
						conversationInfo.put(TextResolver.a(""), true);
						conversationInfo.put(TextResolver.a(""),
								user.getMemberType() == null ? TextResolver.a("") : "" + user.getMemberType().intValue());
						RongMessageHelper.saveConversationMap("" + user.getUserId().longValue(), conversationInfo);
					} else {
						// An existing stored state is updated field by field; the nulls are passed
						// as they stand for the fields not touched here.
						RongMessageHelper.saveConversationAll("" + user.getUserId().longValue(), null,
								greetCount == null ? TextResolver.a("") : "" + greetCount.intValue(),
								Boolean.valueOf(true),
								user.getLevel() == null ? TextResolver.a("") : "" + user.getLevel().intValue(),
								user.getMemberType() == null ? TextResolver.a("") : "" + user.getMemberType().intValue(),
								null, null, null);
					}
					RongMessageHelper.initConversationCount("" + user.getUserId().longValue(), Integer.valueOf(1));
					// 只有刚发出的这条消息时移除会话
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
							"" + user.getUserId().longValue(), 2,
							new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
								@Override
								public void onSuccess(List<io.rong.imlib.model.Message> messages) {
									if (messages == null || messages.size() <= 1) {
										RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
												"" + user.getUserId().longValue(), null);
									}
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
								}
							});
				}
				break;
			}
			case 124:
				// Shows msg.obj as status text and hides the view when it matches one resolved
				// string.
				dynamicHeaderView.statusText.setText(String.valueOf(msg.obj));
				if (String.valueOf(msg.obj).equals(TextResolver.a("")))
					dynamicHeaderView.statusText.setVisibility(View.GONE);
				break;
			case 510: // 评论
				// Opens the compose bar for a top-level comment. The tag set here is the marker
				// the send handler compares against to choose its comment branch.
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setHint(TextResolver.a(""));
				commentEdit.setTag(TextResolver.a(""));
				showKeyboard();
				replyPosition = 0;
				// Delayed 500 ms so the menu opens after showKeyboard's own 100 ms step has raised
				// the keyboard.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!bottomScrollView.isMenuOpen())
							bottomScrollView.openMenu();
					}
				}, 500);
				break;
			case 511: // 回复
				// msg.obj is the comment being answered, and arg1 and arg2 are its list position
				// and pixel offset for scrollToReply.
				replyComment = (DynamicComment) msg.obj;
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(TextResolver.a(""));
				commentEdit.setHint(TextResolver.a("") + replyComment.getReplyTo() + TextResolver.a(""));
				// This overwrites the tag set two lines above. The final tag is the reply
				// comment's content, so the send handler takes its reply branch as long as that
				// content differs from the top-level marker.
				commentEdit.setTag(replyComment.getContent());
				showKeyboard();
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				scrollToReply();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!bottomScrollView.isMenuOpen())
							bottomScrollView.openMenu();
					}
				}, 500);
				break;
			case 512: // 删除评论
				deleteComment = (DynamicComment) msg.obj;
				// The dialog is created lazily once and reused. The isShowing check keeps a second
				// 512 from stacking callbacks while the dialog is open.
				if (confirmDialog == null)
					confirmDialog = new ConfirmDialog(getActivity(), R.style.Dialog);
				if (!confirmDialog.isShowing()) {
					confirmDialog.setMessage(TextResolver.a(""));
					confirmDialog.setCallback(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							// Request code 333 has no case in onResponse. The count, list and
							// cache below are updated locally as soon as the user confirms.
							RequestFactory.buildSingleIdRequest(deleteComment.getCommentId()).execute(getSelf(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							dynamic.getComments().remove(deleteComment);
							commentAdapter.notifyDataSetChanged();
							dynamicHeaderView.setCommentCount(dynamic.getCommentCount());
							cacheComments();
						}
					});
					confirmDialog.show();
				}
				break;
			case 601:
				// Raised by the "more" popup for someone else's dynamic. Request 114's response
				// only dismisses the loading dialog and shows a toast.
				dynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestFactory.buildIdDetailRequest(dynamic.getUserId()).execute(getSelf(), 114);
				break;
			case 602: {
				// Raised by the "more" popup for the user's own dynamic. The message depends on
				// whether an address is set and on type 0 or 1. Confirming sends request 115,
				// whose success finishes the activity.
				final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.style.Dialog);
				dialog.setMessage(TextResolver.a(""));
				if (dynamic.getAddress() != null && dynamic.getAddress().length() > 0) {
					if (dynamic.getType().intValue() == 0)
						dialog.setMessage(TextResolver.a(""));
					else if (dynamic.getType().intValue() == 1)
						dialog.setMessage(TextResolver.a(""));
				}
				dialog.cancelButton.setText(TextResolver.a(""));
				dialog.confirmButton.setText(TextResolver.a(""));
				dialog.setCallback(new ConfirmDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
						dialog.dismiss();
						showLoadingDialog(null);
						RequestFactory.buildIdTypeRequest(dynamic.getUserId(), 1).execute(getSelf(), 115);
					}
				});
				dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
			default:
				break;
			}
		}
	};
	
    /**
     * Used when the system recreates the fragment. dynamic then stays null and is restored from
     * the saved bundle in onCreateView, and parentHandler stays null, which the 118 response
     * checks for.
     */
    public DynamicDetailFragment() {
		this(null, null);
	}
    
	public DynamicDetailFragment(Dynamic dynamic, Handler parentHandler) {
		this.dynamic = dynamic;
		this.parentHandler = parentHandler;
		screenInfo = MyApplication.deviceInfo;
		// Integer pixel size of one picture thumbnail, derived from screen width and also used as
		// the thumb strip's height.
		itemSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fromPictureIntent = activity.getIntent().getBooleanExtra(TextResolver.a(""), false);
		targetUser = (User) activity.getIntent().getSerializableExtra(TextResolver.a(""));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key that onCreateView reads back when the fragment was built without a
		// Dynamic.
		outState.putSerializable(TextResolver.a(""), dynamic);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle saved) {
		// Restoring depends on a saved bundle: this runs only when no Dynamic was passed to the
		// constructor.
		if (dynamic == null)
			dynamic = (Dynamic) saved.getSerializable(TextResolver.a(""));
		
		// edgeMargin is static, so this reset applies to every DetailButtomScrollView, not only
		// this layout's.
		DetailButtomScrollView.edgeMargin=0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, parentView, false);
		
		bottomScrollView=(DetailButtomScrollView)rootView.findViewById(R.id.ac_myscrollview);
		// Must run after inflation because it looks views up in rootView. It also reads dynamic to
		// decide whether the greeting bar shows.
		initSayHelloViews();
		
		backButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
		backButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		backSecondLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_back11_ly);
		backSecondLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		moreLayout=(LinearLayout)rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup needs the author's id to choose between delete and the other action,
				// so it is skipped when the user is unknown.
				if(dynamic.getUser() != null){
					createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(moreLayout);	
				}
			}
		});
		
		sendButton=(Button)rootView.findViewById(R.id.dynamic_detail_send_btn);
		likeButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		backLayout=(LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
		
		listView = (DetailListView) rootView.findViewById(R.id.listview);
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
		commentLayout=(LinearLayout)rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		
		// The edit starts non-focusable so that a tap does not raise the keyboard directly. Taps
		// go through message 510, which makes it focusable and sets the top-level tag again.
		commentEdit.setTag(TextResolver.a(""));
		commentEdit.setFocusable(false);
		commentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(TextResolver.a(""), isInputShown+"");
				if(!isInputShown)
					handler.obtainMessage(510).sendToTarget();
			}
		});
		
		loadingLayout=(RelativeLayout)rootView.findViewById(R.id.unclick_rl);
		loadingText=(TextView)rootView.findViewById(R.id.unclick_tx);
		loadingProgress=(ProgressBar)rootView.findViewById(R.id.unclick_pb);
		// setOnClickListener marks a view clickable even with a null listener, so the overlay
		// swallows taps while it is visible.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
		coverLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(TextResolver.a(""), TextResolver.a("") + isInputShown + "");
				// Tapping the dim cover outside the compose bar closes the keyboard.
				hideInput();
			}
		});
		
		
		dynamicHeaderView = new DynamicHeaderView(getActivity());
		// The header is added before any adapter is set, which older ListView versions require.
		// The adapter arrives later in bindContent.
		listView.addHeaderView(dynamicHeaderView.root);
		listView.setAdapter(null);
		initListView();
		
		pictureDialog=new PhotoDetailDialog(getActivity(), null, false);
		
		// Binds what is already known from the passed Dynamic. Without a user, every media section
		// is hidden until the 211 response rebinds everything.
		if (dynamic != null && dynamic.getUser() != null)
			bindHeader();
		else {
			dynamicHeaderView.longContentTopLayout.setVisibility(View.GONE);
			dynamicHeaderView.longContentBottomLayout.setVisibility(View.GONE);
			dynamicHeaderView.mediaLayout.setVisibility(View.GONE);
			dynamicHeaderView.thumbList.setVisibility(View.GONE);
			dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
			dynamicHeaderView.attachmentLayout.setVisibility(View.GONE);
			dynamicHeaderView.attachmentTagView.setVisibility(View.GONE);
		}
		
		commentLayout.setVisibility(MyApplication.userConfig != null && MyApplication.userConfig.isContentHidden() ? View.INVISIBLE : View.VISIBLE);
		commentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// && binds tighter than ||, so this allows users with a profile or the author of
				// this dynamic.
				if (MyApplication.hasUserProfile() || dynamic != null && dynamic.getUser() != null
						&& dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) 
					handler.obtainMessage(510).sendToTarget();
				else
					showToast(MyApplication.userConfig.usesAlternatePrompt() ? TextResolver.a("") : TextResolver.a(""));
			}
		});
		
		//软键盘收起后隐藏遮罩
		final View contentLayout=(View)rootView.findViewById(R.id.rl);
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if (isInputShown) {
					Rect bounds = new Rect();
					contentLayout.getWindowVisibleDisplayFrame(bounds); //WindowVisibleDisplayFrame为输入法以外的屏幕布局
					// The keyboard counts as closed when the root view is less than 100 px taller
					// than the visible frame. Example: root 1920 and visible 1845 give 75, so it
					// is closed; visible 1100 gives 820, so it stays open.
					int visibleHeight = bounds.bottom - bounds.top; //输入法以外的屏幕高度
					int hiddenHeight = contentLayout.getRootView().getHeight() - visibleHeight;
					if (hiddenHeight < 100) {
						coverLayout.setVisibility(View.GONE);
						isInputShown= false;
					}
				}
			}
		});
		
		
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An input that is empty after trimming and normalizing is rejected before any
				// request or list change.
				String s = normalizeText(commentEdit.getText().toString().trim()); // 去掉首尾空格
				if (s.equals("")){
					showToast(TextResolver.a(""));
					return;
				}
				// The tag chooses the branch: the top-level marker set by 510 means a new comment
				// (request 111). Any other tag, set by 511 or showReplyToTargetUser, means a reply
				// (request 112) to replyComment.
				if (commentEdit.getTag().equals(TextResolver.a(""))) {
					RequestFactory.buildIdQueryRequest(dynamic.getUserId(), s, null).execute(getSelf(), 111);
					// Built before the server answers and inserted at commentInsertIndex. Its
					// comment id stays null until the 111 or 112 response fills it in.
					DynamicComment comment = new DynamicComment();
					comment.setKind(TextResolver.a(""));
					comment.setText(s);
					// Uses the same current-user fields as the like list: getAddress() as the
					// nickname and getIntroduction() as the avatar.
					comment.setNickname(MyApplication.currentUser.getAddress());
					comment.setUserId("" + MyApplication.currentUser.getUserId());
					comment.setAvatar(MyApplication.currentUser.getIntroduction());
					comment.setTime(TextResolver.a(""));
					dynamic.getComments().add(commentInsertIndex, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					commentAdapter.notifyDataSetChanged();
					dynamicHeaderView.setCommentCount(dynamic.getCommentCount());
					hideInput();
					commentEdit.setText("");
					
					// Runs after the local insert so the cached snapshot starts with the new
					// comment.
					cacheComments();
				} else {
					RequestFactory.buildIdQueryRequest(dynamic.getUserId(), s, replyComment.getContent()).execute(getSelf(), 112);
					DynamicComment comment = new DynamicComment();
					comment.setKind(TextResolver.a(""));
					comment.setText(s);
					comment.setNickname(MyApplication.currentUser.getAddress());
					comment.setUserId("" + MyApplication.currentUser.getUserId());
					comment.setAvatar(MyApplication.currentUser.getIntroduction());
					comment.setReplyUserId(replyComment.getContent());
					comment.setReplyNickname(replyComment.getReplyTo());
					comment.setTime(TextResolver.a(""));
					dynamic.getComments().add(commentInsertIndex, comment);
					dynamic.setCommentCount(dynamic.getCommentCount() + 1);
					dynamicHeaderView.setCommentCount(dynamic.getCommentCount());
					commentAdapter.notifyDataSetChanged();
					hideInput();
					commentEdit.setText("");
					
					cacheComments();
				}
			}
		});
		
		//点赞(收藏)
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// topFlag records whether the current user has liked this dynamic. The count and
				// the like-user list change locally first, and the server call follows.
				if (dynamic.getTopFlag()) {
					dynamic.setTopFlag(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);
					for (int i = 0; i < dynamic.getLikeUsers().size(); i ++) {
						if (dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue())
							dynamic.getLikeUsers().remove(i);
					}
				} else {
					dynamic.setTopFlag(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setAddress(MyApplication.currentUser.getAddress());
					user.setIntroduction(MyApplication.currentUser.getIntroduction());
					// The current user is placed first in the like list with only an id, nickname
					// and avatar.
					dynamic.getLikeUsers().add(0, user);
				}
				dynamicHeaderView.setLikeUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getUserId());
				if (dynamic.getType() == -2)
					commentAdapter.notifyDataSetChanged();
				listView.requestLayout();
				if(dynamic.getTopFlag()){
					likeButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);
				}else{
					likeButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
				}
				cacheComments();
				// The request is sent 100 ms later and reads topFlag at that moment: 0 when it is
				// now liked, 1 when not.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (dynamic.getTopFlag()) 
							RequestFactory.buildIdCodeRequest(dynamic.getUserId(), 0).execute(getSelf(), 113);
						else
							RequestFactory.buildIdCodeRequest(dynamic.getUserId(), 1).execute(getSelf(), 113);
					}
				}, 100);
			}
		});
		loadingLayout.setVisibility(View.VISIBLE);
		// Loads the full detail (code 211). It needs a non-null dynamic, from either the
		// constructor or the saved state.
		RequestFactory.buildOrderStatusRequest(dynamic.getUserId(), null, true, null, null).execute(getSelf(), 211);
		
		switchImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_switch_img);
		switchImage.setVisibility(MyApplication.userConfig == null || !MyApplication.userConfig.isContentHidden() ? View.VISIBLE : View.INVISIBLE);
		switchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same gate as the comment bar. Others get a toast, with the wording chosen by the
				// user config.
				if (MyApplication.hasUserProfile() || dynamic != null && dynamic.getUser() != null
						&& dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
					if (bottomScrollView.isMenuOpen()) {
						bottomScrollView.closeMenu();
					} else {
						bottomScrollView.openMenu();
					}
				} else
					showToast(MyApplication.userConfig.usesAlternatePrompt() ? TextResolver.a("") : TextResolver.a(""));
			}
		});
		
		
		
		return rootView;
	}
	/**
	 * 打招呼
	 */
	private void initSayHelloViews() {
		sayHelloImage=(ImageView)rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		sayHelloText=(TextView)rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
		sayHelloLayout=(LinearLayout)rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		sayHelloButtonLayout=(LinearLayout)rootView.findViewById(R.id.yh_home_dynamics_item_sayhello_btn); //打招呼按钮布局
		
		// The greeting bar is hidden for the user's own dynamic and when the author is unknown.
		if(dynamic==null||dynamic.getUser()==null||dynamic.getUser().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()){
			sayHelloLayout.setVisibility(View.GONE);
		}else{
			sayHelloLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A certify status of null or 0 ignores the tap. updateGreetState writes 0
					// after a successful greeting, so repeat taps do nothing.
					if(dynamic.getUser().getCertifyStatus()==null||dynamic.getUser().getCertifyStatus()==0)
						return;
					else{
						TrackingHelper.trackEventWithValue(TextResolver.resolve("")); //vc打招呼点击
						sendSayHello();
					}
				}
			});
		}
		
	}
	
	/**
	 * 发打招呼信息
	 */
	protected void sendSayHello() {
		// Sends request 118 with the author's id, member type (a resolved string when null) and
		// certify status. The loading dialog is dismissed in the 118 response.
		if (dynamic.getUser() != null) {
			showLoadingDialog(TextResolver.a(""));
			RequestFactory.buildAuthRequest("" + dynamic.getUser().getUserId().longValue(),
					dynamic.getUser().getMemberType() == null ? TextResolver.a("") : "" + dynamic.getUser().getMemberType().intValue(), dynamic.getUser().getCertifyStatus()).executeWithMessage(getSelf(),
					118, TextResolver.a(""));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	private void initListView() {
		// Paging: while getVisible() is true, the next page is requested with the current
		// dynamicId as the cursor (code 212). Otherwise the footer is reset without loading.
		listView.setOnLoadListener(new DetailListView.OnLoadListener() {
			@Override
			public void onLoad() {
				if (dynamic.getVisible())
					RequestFactory.buildOrderStatusRequest(dynamic.getUserId(), dynamic.getDynamicId(), false, null, null).execute(getSelf(), 212);
				else
					listView.resetFooterState();
			}
		});
		listView.setCanLoadMore(true);
		listView.setCanRefresh(false);
		listView.setOnRefreshListener(null);
		
		// Assigned to the list's public field rather than through setOnScrollListener, so
		// DetailListView decides when it is called.
		listView.scrollListener=scrollListener;
	}
	
	@Override
	public void onResponse(ApiResponse result, int requestCode) {
		super.onResponse(result, requestCode);
		JSONObject obj = result.getJson();
		switch (requestCode) {
		case 111: // 评论
			// On success, the id is written only into the row at commentInsertIndex and only if
			// that row has no id yet, which is the row the send handler just inserted.
			if (obj.optInt(TextResolver.a("")) == 0) {
				showToast(TextResolver.a(""));
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(commentInsertIndex).getCommentId()==null){
					dynamic.getComments().get(commentInsertIndex).setCommentId(obj.optLong(TextResolver.a("")));
				}
				
				// Position 1 is the first row after the header. It is placed 50 dp from the top,
				// and only when the user had not scrolled away.
				if (autoScroll)
					listView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
			} else
				showToast(obj.optString(TextResolver.a("")));
			break;
		case 112: // 回复
			if (obj.optInt(TextResolver.a("")) == 0) {
				showToast(TextResolver.a(""));
				if(dynamic.getComments().size()>0&&dynamic.getComments().get(commentInsertIndex).getCommentId()==null){
					dynamic.getComments().get(commentInsertIndex).setCommentId(obj.optLong(TextResolver.a("")));
				}
				
				if (autoScroll)
					listView.setSelectionFromTop(1, MyApplication.deviceInfo.dpToPx(50));
			} else
				showToast(obj.optString(TextResolver.a("")));
			break;
		case 211: // 获取数据
			// Successful detail load: the overlay is hidden and a freshly parsed Dynamic replaces
			// the current one.
			if (obj.optInt( TextResolver.a("")) == 0) {
				loadingLayout.setVisibility(View.GONE);
				Dynamic dd = JsonBeanParser.parseDynamic(obj);
				if (fromPictureIntent) {
					if (dd.getPictures() != null && !dd.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
						// The passed Dynamic's first picture identifies the one tapped to open
						// this screen. A fresh picture with the same URL is marked selected and
						// takes over its thumbnail URL.
						String baseKey = dynamic.getPictures().get(0).getUrl();
						String keyCode = dynamic.getPictures().get(0).getThumbUrl();
						if (!TextUtils.isEmpty(baseKey) && !TextUtils.isEmpty(keyCode)) {
							for (int i = 0; i < dd.getPictures().size(); i ++) {
								MultiPictureBean curPicture = dd.getPictures().get(i);
								if (baseKey.equals(curPicture.getUrl())) {
									curPicture.setSelected(true);
									curPicture.setThumbUrl(keyCode);
									break;
								}
							}
						}
					}
				} else {
					// When not opened from a picture, the passed picture list, when non-empty,
					// replaces the parsed one.
					if (dynamic.getPictures() != null && !dynamic.getPictures().isEmpty())
						dd.setPictures(dynamic.getPictures());
				}
				dynamic = dd;
				bindContent();
				// Must follow bindContent, because opening a reply needs the views and bottom menu
				// to be bound.
				showReplyToTargetUser();
			} else {
				showToast(obj.optString(TextResolver.a("")));
				// On failure, the second back button is shown and the spinner hidden so the user
				// can leave the screen.
				backSecondLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			}
			break;
		case 212: // 获取更多评论
			listView.resetFooterState();
			if (obj.optInt(TextResolver.a("")) == 0) {
				Dynamic more = JsonBeanParser.parseDynamic(obj);
				// New comments go after the loaded ones. The visible flag and dynamicId taken from
				// the response decide whether, and from where, the next page loads.
				dynamic.getComments().addAll(more.getComments());
				dynamic.setVisible(more.getVisible());
				dynamic.setDynamicId(more.getDynamicId());
				refreshComments();
			} else
				showToast(obj.optString(TextResolver.a("")));
			break;
		case 114:
			dismissLoadingDialog();
			if (obj.optInt(TextResolver.a("")) == 0) {
				showToast(TextResolver.a(""));
			} else {
				showToast(obj.optString(TextResolver.a("")));
			}
			break;
		case 115: // 删除
			dismissLoadingDialog();
			if (obj.optInt(TextResolver.a("")) == 0) {
				showToast(TextResolver.a(""));
				// The current dynamic is published through MyApplication before the activity
				// finishes.
				MyApplication.currentDynamic = dynamic;
				getActivity().finish();
			} else {
				showToast(obj.optString(TextResolver.a("")));
			}
			break;
		case 118: // 打招呼
			dismissLoadingDialog();
			if (obj.optInt(TextResolver.a("")) == 0) {
				showToast(TextResolver.a(""));
				if (parentHandler != null) {// 系统重建的页面没有前一界面的handler
					// Message 1 to the previous screen's handler.
					parentHandler.obtainMessage(1).sendToTarget();
				}
				// Order matters: greet must be parsed before sendTextMessage, because the
				// handler's case 1 reads the greet field when the send reports back.
				updateGreetState();
				// 发消息
				greet = JsonBeanParser.parseGreet(result.getJson());
				RongMessageHelper.sendTextMessage(greet.getContent(), dynamic.getUser()
						.getUserId() + "", greet.getExtra(), handler, 1);
				// 打点
				Analytics.trackSayHello();
			} else
				showToast(result.getJson().optString(TextResolver.a("")));
			break;
		}
	}
	
	private void showReplyToTargetUser() {
		// Pre-opens a reply to the user passed in the intent. The synthetic comment sets exactly
		// the two fields the reply branch reads: content as the reply user id and replyTo as the
		// nickname.
		if (targetUser != null) {
			DynamicComment comment = new DynamicComment();
			comment.setContent(targetUser.getUserId() + "");
			comment.setReplyTo(targetUser.getAddress());
			replyComment = comment;
			
			coverLayout.setVisibility(View.VISIBLE);
			commentEdit.setFocusable(true);
			commentEdit.requestFocus();
			commentEdit.setTag(TextResolver.a(""));
			commentEdit.setHint(TextResolver.a("") + targetUser.getAddress() + TextResolver.a(""));
			// The tag ends as a Long. Long.equals(String) is always false, so sending takes the
			// reply branch.
			commentEdit.setTag(targetUser.getUserId());
			
			showKeyboard();
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!bottomScrollView.isMenuOpen())
						bottomScrollView.openMenu();
				}
			}, 500);
		}
	}
	/**
	 * 显示头部视图
	 */
	void bindHeader() {
		// Runs both before and after the 211 load. Sliding is configured only for someone else's
		// dynamic.
		if(dynamic.getUser().getUserId().longValue()!=MyApplication.currentUser.getUserId().longValue())
			bottomScrollView.setSlide(MyApplication.hasUserProfile());
		dynamicHeaderView.setUser(dynamic.getUser());
		dynamicHeaderView.remarkText.setText(dynamic.getRemark());
		if(dynamic.getContent()==null||dynamic.getContent().equals(""))
			dynamicHeaderView.contentText.setVisibility(View.GONE);
		else{
			dynamicHeaderView.contentText.setVisibility(View.VISIBLE);

            // Spans are built when a location is set or topics exist; otherwise the raw content is
            // shown.
            if (dynamic.getLocation() != null && !dynamic.getLocation().equals("") || dynamic.getTopics() != null) {
                String content = dynamic.getContent();

                List<Integer> index = new ArrayList();
                Pattern p = Pattern.compile(TextResolver.a(""));
                //利用正则表达式来匹配，记录所有匹配的下标
                Matcher matcher = p.matcher(content);
                // Match offsets are taken from the original content, before the location is
                // substituted. Each span then covers the location's length from that offset: a
                // match at 5 with a 6-character location spans 5 to 11.
                while (matcher.find()) {
                    int start = matcher.start();
                    index.add(start);
                }
                if (dynamic.getLocation() != null && dynamic.getLocation().length() > 0) {
                    content = dynamic.getContent().replace(TextResolver.a(""), dynamic.getLocation());
                }

                //根据需要截取的文本来对应修改样式
                SpannableString spannableString = new SpannableString(content);
                if (index.size() > 0) {
                    for (int i = 0; i < index.size(); i++) {
                        spannableString.setSpan(
                                new TopicLinkSpan(getActivity(),
                                        dynamic,
                                        Color.parseColor(TextResolver.a("")), null),
                                index.get(i),
                                index.get(i) + dynamic.getLocation().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (dynamic.getTopics() != null)
                for (Topics topics : dynamic.getTopics()) {
                    List<Integer> indexTopic = new ArrayList();
                    String keyword = topics.getTitle();
                    int count = 0;
                    // Collects every occurrence of the topic title. contains() stays true, so the
                    // loop ends through the break when indexOf from the next offset returns -1.
                    // Example: "#a# x #a#" with "#a#" gives k=0 then k=6, and the third search
                    // returns -1.
                    while (content.contains(keyword)) {
                        int k = content.indexOf(keyword, count);
                        if (k >= 0) {
                            indexTopic.add(k);
                            count = k + keyword.length();
                        } else {
                            break;
                        }
                    }

                    if (indexTopic.size() > 0) {
                        for (int i = 0; i < indexTopic.size(); i++) {
                            spannableString.setSpan(
                                    new TopicLinkSpan(getActivity(),
                                            dynamic,
                                            getResources().getColor(R.color.subject_color),
                                            topics),
                                    indexTopic.get(i),
                                    indexTopic.get(i) + keyword.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                dynamicHeaderView.contentText.setText(spannableString);
            }else {
                dynamicHeaderView.contentText.setText(dynamic.getContent());
            }
		}
		
		// All sections are reset before the switch so that rebinding after 211 clears what the
		// earlier bind turned on.
		dynamicHeaderView.longContentTopLayout.setVisibility(View.GONE);
		dynamicHeaderView.longContentBottomLayout.setVisibility(View.GONE);
		dynamicHeaderView.mediaLayout.setVisibility(View.GONE);
		dynamicHeaderView.thumbList.setVisibility(View.GONE);
		dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
		dynamicHeaderView.attachmentLayout.setVisibility(View.GONE);
		dynamicHeaderView.attachmentTagView.setVisibility(View.GONE);
		
		dynamicHeaderView.avatarImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getUser().getIntroduction())));
		dynamicHeaderView.avatarImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Own avatar opens MeHomeActivity. Any other avatar saves that user's id in prefs
				// and opens OthersHomeActivity for result 200.
				if (MyApplication.currentUser != null){
					if((dynamic.getUser().getUserId()+"").equals(MyApplication.currentUser.getUserId().longValue() + "")){
							intent.setClass(getActivity(), MeHomeActivity.class);
							getActivity().startActivity(intent);
					}else{
						PrefUtils.saveAppLong(TextResolver.a(""),Long.valueOf(dynamic.getUser().getUserId().longValue()));
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivityForResult(intent,200);
					}
				}
			}
		});
		
		dynamicHeaderView.shareFlagView.setVisibility(dynamic.getShareCount() == 1 ? View.VISIBLE : View.GONE);
		switch (dynamic.getType()) {
		// Long content: the cover image URL comes from getCity() and the title from getContent().
		case -2: // 长内容
			dynamicHeaderView.contentLayout.setVisibility(View.GONE);
			dynamicHeaderView.longContentTopLayout.setVisibility(View.VISIBLE);
			dynamicHeaderView.longContentBottomLayout.setVisibility(View.VISIBLE);
			dynamicHeaderView.longCoverImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
			if(dynamic.getContent() != null)
				dynamicHeaderView.longTitleText.setText(dynamic.getContent());
			
			
			if (dynamic.getLongContentSections() != null 
				&& dynamic.getLongContentSections().size() > 0) {
				dynamicHeaderView.longContentHint.setVisibility(View.GONE);
				int rowCount = dynamic.getLongContentSections().size();
				// 组装成组合评论存进去
				
				
				for (int i = 0; i < rowCount; i ++) {
					LongContentSection section = dynamic.getLongContentSections().get(i);
					DynamicComment comment = new DynamicComment();
					comment.setKind(TextResolver.a(""));
					comment.setSection(section);
					dynamic.getComments().add(i, comment);
				}
				DynamicComment comment = new DynamicComment();
				comment.setKind(TextResolver.a(""));
				dynamic.getComments().add(rowCount, comment);
				commentInsertIndex = rowCount + 1; //插入点在分区下方
			}
			break;
		case 0:
			dynamicHeaderView.mediaLayout.setVisibility(View.VISIBLE);
			// Type 0 media is a square as wide as the screen.
			dynamicHeaderView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
			dynamicHeaderView.mainImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
			dynamicHeaderView.showTag(dynamic.getTag(),layoutType);
			dynamicHeaderView.remarkText.setText(dynamic.getRemark());

			if (dynamic.getContent() == null || dynamic.getContent().equals(""))
				dynamicHeaderView.contentLayout.setVisibility(View.GONE);
			break;
		case 1:
			final List<MultiPictureBean> plist = dynamic.getPictures();
			if (plist == null || plist.isEmpty())
				break;
			dynamicHeaderView.mediaLayout.setVisibility(View.VISIBLE);
			
			if(plist.size()!=1){  
				dynamicHeaderView.thumbList.setVisibility(View.VISIBLE);
				// Strip width is one thumb plus 8 dp per picture, capped at the screen width, and
				// scrolling is enabled only when capped. Example: 217 + 24 = 241 px times 5
				// pictures is 1205 > 1080, so it is capped and scrolls.
				int width = (itemSize + screenInfo.dpToPx(8)) * plist.size();
				
				if (width > screenInfo.screenWidth) {
					width = screenInfo.screenWidth;
					dynamicHeaderView.thumbList.setIsNeedScroll(true);
				}
				else
					dynamicHeaderView.thumbList.setIsNeedScroll(false);
				dynamicHeaderView.thumbList.getLayoutParams().width = width;
				dynamicHeaderView.thumbList.getLayoutParams().height = itemSize;
				
				// The first picture already marked selected wins, and picture 0 is the default.
				int index = 0;
				for (int i = 0; i < plist.size(); i++) {
					if(plist.get(i).isSelected()==true){
						index=i;
						break;
					}
				}
				
				plist.get(index).setSelected(true);
				dynamicHeaderView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;
				// The adapter is created on the first bind only. Later binds just notify it.
				if (pictureAdapter == null) {
					pictureAdapter = new PicturesAdapter(getActivity(), dynamicHeaderView.mainImage, plist, itemSize);
					dynamicHeaderView.thumbList.setAdapter(MyApplication.userConfig != null && MyApplication.userConfig.isContentHidden() ? null : pictureAdapter);
					// Example: selected index 5 with 241 px per thumb scrolls the strip by (5 - 2)
					// * 241 = 723 px.
					if (index > 3)
						dynamicHeaderView.thumbList.scrollToOffset((index - 2) * (itemSize + screenInfo.dpToPx(8)));
				} else {
					pictureAdapter.notifyDataSetChanged();
				}
			}else{ //只有一张背景图的显示
				// Height follows the picture's aspect ratio at screen width, but never less than
				// the screen width. Examples at 1080: 1000x2000 gives 2160; 1000x500 gives 540,
				// raised to 1080; zero sizes give 0, also raised to 1080.
				int w = (int)plist.get(0).getWidth();
				int h = (int)plist.get(0).getHeight();
				int finalHeight=0;
				if(w>0&&h>0)
					finalHeight=h*screenInfo.screenWidth/w;
				if(finalHeight<screenInfo.screenWidth)
					finalHeight=screenInfo.screenWidth;
				dynamicHeaderView.mediaLayout.getLayoutParams().height=finalHeight;
				
			    final Uri thumbUri=Uri.parse(GeneralUtils.normalizeScheme(plist.get(0).getThumbUrl()));
				Uri uri=Uri.parse(GeneralUtils.normalizeScheme(plist.get(0).getUrl()));
				// If a decoded bitmap exceeds maxBitmapSize on either side, a scaled copy is
				// posted to the view on the UI thread. Each side becomes half the screen, or
				// maxBitmapSize on a side that was too large. Example: screen 1080x1920, max 4096,
				// bitmap 1000x5000 gives 540x4096.
				BasePostprocessor requestListener = new BasePostprocessor() {
					@Override
					public String getName() {
						return TextResolver.a("");
					}

					@Override
					public void process(Bitmap bitmap) {
						if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
							Logger.log(TextResolver.a(""), TextResolver.a(""));

							int w = MyApplication.deviceInfo.screenWidth / 2, h = MyApplication.deviceInfo.screenHeight / 2;
							w = bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : w;
							h = bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize ? MyApplication.deviceInfo.maxBitmapSize : h;

							final Bitmap b = BitmapUtils.scaleBitmap(bitmap, w, h);

							if (b != null) {
								dynamicHeaderView.mainImage.post(new Runnable() {
									@Override
									public void run() {
										dynamicHeaderView.mainImage.setImageBitmap(b);
									}
								});
							}
						}
					}
				};

				// Fresco decodes at screen width by half the computed height.
				ImageRequest smallRequest = ImageRequestBuilder.newBuilderWithSource(uri)
						.setPostprocessor(requestListener)
						.setResizeOptions(new ResizeOptions(screenInfo.screenWidth, finalHeight/2))
						.build();

				com.facebook.drawee.controller.BaseControllerListener controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
					@Override
					public void onFailure(String id, Throwable throwable) {
						dynamicHeaderView.mainImage.setImageURI(thumbUri);
					}
				};
				// Fresco shows the thumbnail as the low-res stage and falls back to it if the full
				// request fails. setOldController lets the view reuse its existing controller.
				com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener)
						.setLowResImageRequest(ImageRequest.fromUri(thumbUri)).setImageRequest(smallRequest).setOldController(dynamicHeaderView.mainImage.getController()).build();


				dynamicHeaderView.mainImage.setController(controller);
			}
		
			// Opens the photo dialog at the selected picture, searched the same way as above.
			dynamicHeaderView.mainImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = 0;
					for (int i = 0; i < plist.size(); i++) {
						if(plist.get(i).isSelected()==true){
							index=i;
							break;
						}
					}
					pictureDialog.showPhotos(index, plist);
					pictureDialog.show();
				}
			});
			if (dynamic.getContent() == null || dynamic.getContent().equals(""))
				dynamicHeaderView.contentLayout.setVisibility(View.GONE);
			break;
		case 3:
			// Types 3, 5 and 6 show the attachment only when getCity() is non-empty; type 4 shows
			// it in any case.
			if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
				dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
			}
			break;
		case 4:
			dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
			dynamicHeaderView.attachmentLayout.setVisibility(View.VISIBLE);
			dynamicHeaderView.attachmentImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
			dynamicHeaderView.attachmentImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			break;
		case 5:
			if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
				dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
				dynamicHeaderView.attachmentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getAddress() is parsed as a long and saved to prefs before
						// DetailTestActivitiy starts.
						PrefUtils.saveAppLong(TextResolver.a(""),Long.valueOf(dynamic.getAddress()));
						Intent intent = new Intent();
						intent.setClass( getActivity(), DetailTestActivitiy.class);
						getActivity().startActivity(intent);				
					}
				});
				if (dynamic.getTag() != null && !dynamic.getTag().equals(""))
					dynamicHeaderView.attachmentTagView.setVisibility(View.VISIBLE);
			}	
			break;
		case 6:
			if (dynamic.getCity() != null && !dynamic.getCity().equals("")) {
				dynamicHeaderView.contentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentLayout.setVisibility(View.VISIBLE);
				dynamicHeaderView.attachmentImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity())));
				dynamicHeaderView.attachmentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			break;
		}
	}

	void bindContent() {
		// The header must be bound before the adapter is built: for type -2 it inserts the section
		// rows and sets commentInsertIndex, which the adapter and cacheComments rely on.
		bindHeader();
		dynamicHeaderView.setCommentCount(dynamic.getCommentCount());
		dynamicHeaderView.setLikeUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(),dynamic.getUserId());
		commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		// With content hidden by the user config, the list shows only its header.
		listView.setAdapter(MyApplication.userConfig != null && MyApplication.userConfig.isContentHidden() ? null : commentAdapter);
		if (dynamic.getTopFlag()) {
			likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			likeButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		
		//打招呼过后判断
		if (dynamic.getUser().getCertifyStatus() != null && dynamic.getUser().getCertifyStatus() == 0) {
			this.showGreetedState();
		} else {
			sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
		}
	}

	void refreshComments() {
		// Hands the adapter the current comment list after a page has been appended.
		commentAdapter.setComments(dynamic.getComments());
	}
	
	public void hideInput() {
		// toggleSoftInput flips the keyboard's state, so the isInputShown guard keeps it from
		// opening a keyboard that is already closed.
		if (isInputShown) {
			Logger.log(TextResolver.a(""), TextResolver.a(""));

			coverLayout.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(TextResolver.a("")))
				.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

			isInputShown = false;
		}
	}
	protected void updateGreetState() {
		if (dynamic != null && dynamic.getUser() != null) {
			//打招呼之后：取消打招呼按钮
			dynamic.getUser().setCertifyStatus(0);
			if (dynamic.getUser().getCertifyStatus() != null && dynamic.getUser().getCertifyStatus() == 0) {
				this.showGreetedState();
			} else {
				sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
			}
			
		}
	}
	private void focusEdit() {
		// Both focusable flags are needed because the edit starts non-focusable.
		// requestFocusFromTouch also works when the device is in touch mode.
		commentEdit.setFocusable(true);
		commentEdit.setFocusableInTouchMode(true);
		commentEdit.requestFocus();
		commentEdit.requestFocusFromTouch();
	}

	private void showKeyboard() {
		Logger.log("", TextResolver.a(""));
		
		focusEdit();
		// The 100 ms delay lets focus settle before the keyboard is requested. isInputShown turns
		// true only after that request.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						TextResolver.a(""));
				imm.showSoftInput(commentEdit, InputMethodManager.HIDE_NOT_ALWAYS);
				imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);

				isInputShown = true;
			}
		}, 100);
	}
	private void scrollToReply() {
		// The 400 ms delay lets the list re-measure after the keyboard shrinks the window. The
		// reply row's top is then placed replyOffset above the list's bottom: height 1200 and
		// offset 300 put it at 900.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int viewHeight = listView.getMeasuredHeight();
				listView.setSelectionFromTop(replyPosition, viewHeight - replyOffset);
			}
		}, 400);
	}
	
	public int getLayoutType() {
		return layoutType;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	public String getExtraText() {
		return extraText;
	}
	public void setExtraText(String extra) {
		extraText = extra;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		Logger.log(TextResolver.a(""), TextResolver.a(""));
		
		// Moves focus off the comment edit before the keyboard is closed.
		rootView.requestFocus();
		// Drops every pending message and runnable, including queued menu, keyboard and scroll
		// steps and any message 1 not yet handled.
		handler.removeCallbacksAndMessages(null);
		
		if (dynamicHeaderView.player != null) {
			dynamicHeaderView.player.stop();
			// For type 0, the play cover comes back so the stopped player is not left bare.
			if (dynamic != null && dynamic.getType() != null && dynamic.getType() == 0)
				dynamicHeaderView.playCover.setVisibility(View.VISIBLE);
		}
		
		hideInput();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (dynamicHeaderView.player != null)
			dynamicHeaderView.player.stop();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Marks the header's media task as stopped, leaving it to that task to check the flag.
		if (dynamicHeaderView.mediaTask != null)
			dynamicHeaderView.mediaTask.stopped = true;
	}
	
	protected String normalizeText(String raw) {
		// Newlines become spaces first; then every match of the resolved pattern is replaced with
		// a space.
		return raw.replace('\n', ' ').replaceAll(TextResolver.a(""), " ");
	}
	
	private PopupWindow createMorePopup(final Long userId) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		// A focusable popup. Setting a background drawable lets PopupWindow close on outside
		// touches on older platforms.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout delfriendLayout = (LinearLayout) view.findViewById(R.id.dynamic_pop_ll);
		TextView txet = (TextView) view.findViewById(R.id.dynamic_pop_tx);

		if (userId.longValue() == MyApplication.getCurrentUserId().longValue())
			txet.setText(TextResolver.a(""));
		else
			txet.setText(TextResolver.a(""));

		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		delfriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				// The author gets message 602 (delete confirmation); anyone else gets 601.
				if (userId.longValue() == MyApplication.getCurrentUserId().longValue())
					handler.obtainMessage(602, dynamic).sendToTarget();
				else
					handler.obtainMessage(601, dynamic).sendToTarget();
			}
		});
		return popup;
	}
	
	private void cacheComments() {
		if(MyApplication.dynamicCache == null)
			MyApplication.dynamicCache = new ConcurrentHashMap<>();
		Dynamic d = new Dynamic();
		ArrayList<DynamicComment> list = new ArrayList<DynamicComment>();
		// Caches at most 6 comments starting at commentInsertIndex, which skips the long-content
		// section rows. Example: index 4 and 15 comments caches rows 4 to 9; 7 comments caches
		// rows 4 to 6.
		int endPos = dynamic.getComments().size();
		int maxCacheCount = 6;
		if (endPos > commentInsertIndex + maxCacheCount)
			endPos = commentInsertIndex + maxCacheCount;
		for (int i = commentInsertIndex; i < endPos; i ++)
			list.add(dynamic.getComments().get(i));
		d.setUserId(dynamic.getUserId());
		d.setLikeCount(dynamic.getLikeCount());
		d.setLikeUsers(dynamic.getLikeUsers());
		d.setTopFlag(dynamic.getTopFlag());
		d.setCommentCount(dynamic.getCommentCount());
		d.setComments(list);
		// Stored under the dynamic's getUserId() value, with the like state and comment count
		// taken at this moment.
		MyApplication.dynamicCache.put(dynamic.getUserId(), d);
	}
	
	@Override
	public void onError(int type) {
		super.onError(type);
		// Any request error shows the second back button and hides the spinner, as a failed 211
		// does.
		backSecondLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}
	
	public void showGreetedState() {
		// Shown after a greeting, or when the loaded author already has certify status 0: the icon
		// is hidden and the button is restyled.
		sayHelloImage.setVisibility(View.GONE);
		sayHelloText.setText(TextResolver.a(""));
		sayHelloText.setTextColor(Color.parseColor(TextResolver.a("")));
		sayHelloButtonLayout.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
	}
	
}
