/*
 * Shows the detail screen for one feed entry: a header with its media, like users and text, then a
 * paged list of comments with an input bar for new comments and replies. The entry comes from the
 * constructor or from the saved state. onCreateView wires the views and sends request 211, and a
 * successful 211 response replaces the entry and calls bindDetail, which builds the header and
 * creates commentAdapter. User actions change the local Dynamic at once and then send requests,
 * whose results come back to onResponse under their numeric ids. A Handler takes what-codes from
 * listeners and the adapter to open the input, reply, delete, report or greet, all of which read
 * and replace the shared dynamic field.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.TopicLinkSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog.ConfirmListener;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog.OnFirstClickListener;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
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

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.base.BaseFragment;
import frame.image.BitmapUtils;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment{
	
	private Dynamic dynamic;	
	/**
	 * Top of the first visible list child, stored by onScroll and compared with half the header
	 * height in delayedScrollCheck.
	 */
	private int scrollOffset;
	/**
	 * Loaded once at construction and compared with MyApplication.getCurrentUserId() to decide
	 * whether sliding and commenting need a user profile.
	 */
	private Long currentUserId = PrefUtils.loadAppLong(TextResolver.resolve(""));
	private PhotoDetailDialog picturePreviewDialog;
	private PicturesAdapter multiPicAdapter;
	/**
	 * Per-conversation state map from RongMessageHelper, filled or updated in message 1 after a
	 * greeting has been sent.
	 */
	private ConcurrentHashMap<String, Object> conversationCache;		
	private View rootView;
	private DetailListView detailListView;
	private DetailButtomScrollView bottomScrollView;//底部的滚动view，可以向上滚动
	private TextView topPromptText;//上面的提示语
	private DynamicHeaderView headerView;
	private EditText commentEditText;
	/**
	 * Set in onAttach by a cast, so attaching to any other activity type throws
	 * ClassCastException.
	 */
	private DynamicVideoPicDetailActivity hostActivity;
	private Button zanButton,sendButton,commentButton;
	private LinearLayout zanLayout,commentButtonLayout;//赞一个的layout
	private LinearLayout topBackLayout,backLayout,moreLayout;
	private RelativeLayout loadingLayout,inputCover;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	private CommentAdapter commentAdapter;
	private Greet greet;
	private ImageView greetIcon;
	private LinearLayout greetLayout;
	/**
	 * List position and pixel offset of the comment being replied to, taken from arg1 and arg2 of
	 * message 511 and used by scrollToComment; message 510 resets the position to 0.
	 */
	private int replyPosition;
	private int replyOffset;
	/**
	 * Set true only in the delayed runnable of showKeyboard, and cleared by hideCommentInput or by
	 * the layout listener when the visible frame shows the keyboard gone.
	 */
	private boolean keyboardShown;
	DynamicComment replyTarget;//回复
	DynamicComment deleteTarget;//删除评论
	private ListDialog deleteDialog;
	
	private String resultText;
	/**
	 * Index of this entry in the host activity. It is saved across recreation and passed to
	 * hostActivity.updateDynamic and headerView.showTag.
	 */
	private int position;
	
	private ScreenMetrics screenInfo;
	/**
	 * Side length of one thumbnail in the multi-picture strip, computed once from the screen
	 * width.
	 */
	private int picSize;
	
	/**
	 * Delegates with null so that onCreateView falls back to the instance state saved by
	 * onSaveInstanceState.
	 */
	public DynamicDetailFragment2() {
		this(null);
	}
	public DynamicDetailFragment2(Dynamic dynamic) {
		this.dynamic = dynamic;
		this.screenInfo = MyApplication.deviceInfo;
		// Four thumbnails fit in the width left after a 78dp margin, plus 2dp. For example, with
		// screenWidth 1080 and 3px per dp: (1080 - 234) / 4 = 211 by integer division, plus 6,
		// gives 217.
		this.picSize = (screenInfo.screenWidth - screenInfo.dpToPx(78)) / 4 + screenInfo.dpToPx(2);
	}	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (DynamicVideoPicDetailActivity)activity;
	}	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the whole entry and its position lets the no-argument constructor path rebuild
		// the screen after the process recreates the fragment.
		outState.putSerializable("dynamic", dynamic);
		outState.putInt("position", position);
	}

	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{	
		// Restores from the saved bundle only when no entry was passed in, which is the case for
		// the no-argument constructor.
		if (dynamic == null) {
			dynamic = (Dynamic) savedInstanceState.getSerializable("dynamic");
			position = savedInstanceState.getInt("position");
		}
		// edgeMargin is a static field, so this reset affects every DetailButtomScrollView, not
		// just this one.
		DetailButtomScrollView.edgeMargin = 0;
		rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container,false);
		topPromptText = (TextView)rootView.findViewById(R.id.yh_prompt_top_tx);
		topPromptText.setText(TextResolver.resolve(""));
		bottomScrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);
		Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + currentUserId + MyApplication.getCurrentUserId());
		// Sliding is configured only when the stored id differs from the current user's id;
		// otherwise the scroll view keeps its own default.
		if (currentUserId.longValue() != MyApplication.getCurrentUserId().longValue()) {
			bottomScrollView.setSlide(MyApplication.hasUserProfile());
		}
		
		// Needs rootView to be inflated and dynamic to be set, so it must stay after the two steps
		// above.
		initGreetButton();
		
		topBackLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_back_ly);
		topBackLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// For type 1 (pictures), the host is asked to set its result data before
				// finishing; the other back layout finishes without it.
				if(dynamic.getType() == 1)
					hostActivity.setResultData();
				
				getActivity().finish();
			}
		});
		backLayout = (LinearLayout)rootView.findViewById(R.id.dynamic_detail_back11_ly);
		backLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		moreLayout = (LinearLayout)rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
		moreLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, so its label always matches the current owner
				// of the entry.
				if(dynamic.getUser() != null)
					createMorePopup(dynamic.getUser().getUserId()).showAsDropDown(moreLayout);
			}
		});
				
		sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);//发送的按钮
		zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
		zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);//赞
		detailListView = (DetailListView) rootView.findViewById(R.id.listview);
		
		commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);//底部的评论
		commentButtonLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);//评论的
		commentEditText = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
		// The tag works as a mode flag. The send handler compares it with this sentinel to choose
		// between a top-level comment and a reply, and message 511 replaces it with the reply
		// target's content.
		commentEditText.setTag(TextResolver.resolve(""));
		// Kept unfocusable so that a tap triggers the click listener instead of the keyboard;
		// messages 510 and 511 make it focusable when input really starts.
		commentEditText.setFocusable(false);
		commentEditText.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				if(!keyboardShown)
					handler.obtainMessage(510).sendToTarget();
			}
		});
		
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
		loadingText = (TextView) rootView.findViewById(R.id.unclick_tx);
		loadingProgress = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
		// Setting even a null listener makes the overlay clickable, so touches on it do not reach
		// the views underneath while loading.
		loadingLayout.setOnClickListener(null);
		loadingLayout.setVisibility(View.GONE);
		
		inputCover = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);//遮罩层
		inputCover.setOnClickListener(new OnClickListener() {
						
			public void onClick(View v) {
				hideCommentInput();
			}
		});
		
		headerView = new DynamicHeaderView(getActivity());
		detailListView.addHeaderView(headerView.root);
		// No adapter until bindDetail, which creates commentAdapter once request 211 succeeds.
		detailListView.setAdapter(null);		
		
		initListListeners();
		
		picturePreviewDialog = new PhotoDetailDialog(getActivity(), null, false);		
		
		bindPictures();//设置图片
		
		// INVISIBLE rather than GONE keeps the button's space in the layout for read-only users.
		commentButtonLayout.setVisibility(MyApplication.userConfig != null
				&& MyApplication.userConfig.isReadOnly() ? View.INVISIBLE : View.VISIBLE);
		commentButtonLayout.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// A user without a profile, whose stored id differs from the current id, only gets
				// the restriction toast (message 513) instead of the input.
				if (!MyApplication.hasUserProfile() && currentUserId.longValue() != MyApplication.getCurrentUserId().longValue())
					handler.obtainMessage(513).sendToTarget();
				else
					handler.obtainMessage(510).sendToTarget();
			}
		});
		
		final View rootLayout = rootView.findViewById(R.id.rl);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			public void onGlobalLayout() {
				// Detects the keyboard being closed by the system rather than by hideCommentInput.
				// For example, with a root height of 1920 and a visible frame of 0 to 1920,
				// keypadHeight is 0, which is below 100, so the cover hides. With a keyboard up
				// and a frame bottom of 1120, keypadHeight is 800 and nothing changes.
				if (keyboardShown) {
					
					Rect r = new Rect();
			        rootLayout.getWindowVisibleDisplayFrame(r);
			        int screenHeight = rootLayout.getRootView().getHeight();
			        int keypadHeight = screenHeight - (r.bottom - r.top);
			         
			        if (keypadHeight < 100) {
			            inputCover.setVisibility(View.GONE);
			            keyboardShown = false;
			        }			        
				}
			}
		});
		
		sendButton.setOnClickListener(new OnClickListener() {//发送评论的事件
			
			public void onClick(View v) {
				String comment = normalizeComment(commentEditText.getText().toString().trim());//获得文本
				if(comment.equals(""))
					showToast(TextResolver.resolve(""));
				else {
					// The sentinel tag means a top-level comment; any other tag, such as the reply
					// target's content set by message 511, takes the reply branch.
					if(commentEditText.getTag().equals(TextResolver.resolve(""))){//评论动态
						//发送评论
						RequestFactory.buildIdQueryRequest(dynamic.getUserId(), comment, (String) null).execute(getSelf(), 111);
						
						DynamicComment newComment = new DynamicComment();
						newComment.setContent(comment);
						newComment.setAddress(MyApplication.currentUser.getAddress());
						newComment.setUserId(MyApplication.currentUser.getUserId() + "");
						newComment.setIntroduction(MyApplication.currentUser.getIntroduction());
						newComment.setTime(TextResolver.resolve(""));
						
						dynamic.getComments().add(0, newComment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						commentAdapter.notifyDataSetChanged();
						
						updateCommentCount();
						
						hideCommentInput();
						commentEditText.setText("");
					}
					else{//给评论的评论
						//发送评论
						RequestFactory.buildIdQueryRequest(dynamic.getUserId(), comment, replyTarget.getContent()).execute(getSelf(), 112);
						DynamicComment newComment = new DynamicComment();
						newComment.setContent(comment);
						newComment.setAddress(MyApplication.currentUser.getAddress());
						newComment.setUserId(MyApplication.currentUser.getUserId() + "");
						newComment.setIntroduction(MyApplication.currentUser.getIntroduction());
						newComment.setReplyContent(replyTarget.getContent());
						newComment.setReplyToName(replyTarget.getReplyTo());
						newComment.setTime(TextResolver.resolve(""));
						
						dynamic.getComments().add(0, newComment);
						dynamic.setCommentCount(dynamic.getCommentCount() + 1);
						updateCommentCount();
						
						commentAdapter.notifyDataSetChanged();
						hideCommentInput();
						commentEditText.setText("");
					}
				}
			}
		});
		
		zanLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {				
				// topFlag holds whether the current user likes this entry; each tap flips it and
				// adjusts likeCount and likeUsers by one.
				if(dynamic.getTopFlag()){//取消赞
					dynamic.setTopFlag(false);
					dynamic.setLikeCount(dynamic.getLikeCount() - 1);	
					
					// Removes the entries whose userId equals the current user's id.
					for(int i = 0; i < dynamic.getLikeUsers().size(); i++){
						if(dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
							dynamic.getLikeUsers().remove(i);
						}
					}
				}
				else{
					dynamic.setTopFlag(true);
					dynamic.setLikeCount(dynamic.getLikeCount() + 1);	
					
					//添加用户
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setAddress(MyApplication.currentUser.getAddress());
					user.setIntroduction(MyApplication.currentUser.getIntroduction());
					dynamic.getLikeUsers().add(0, user);
				}
				// Redraws the like users and, for type 1, pushes the changed entry back to the
				// host activity.
				refreshHeader();
				
				detailListView.requestLayout();
				if(dynamic.getTopFlag()){
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan2);					
				}else{
					zanButton.setBackgroundResource(R.drawable.yh_dynamic_item_zan1);
				}			
				// topFlag is read again when the runnable runs 100ms later, so it sends 0 after a
				// like and 1 after an unlike. onPause clears pending handler callbacks, so a
				// request still waiting at that point is not sent. Id 113 has no case in
				// onResponse.
				handler.postDelayed(new Runnable() {					
					@Override
					public void run() {
						//发送赞
						if(dynamic.getTopFlag()){
							RequestFactory.buildIdCodeRequest(dynamic.getUserId(), 0).execute(getSelf(), 113);
						}
						else{
							RequestFactory.buildIdCodeRequest(dynamic.getUserId(), 1).execute(getSelf(), 113);
						}
					}
				}, 100);				
			}
		});
		
		// The overlay stays until response 211 hides it; on failure, onResponse and onError show
		// backLayout and hide the progress bar instead.
		loadingLayout.setVisibility(View.VISIBLE);
		RequestFactory.buildOrderStatusRequest(dynamic.getUserId(), null, true, dynamic.getCreateTime(), dynamic.getSortIndex()).execute(getSelf(), 211);
		
		return rootView;
		
	}
	
	/**
	 * 初始化打招呼的button
	 */
	private void initGreetButton(){
		greetIcon = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
		//打招呼
		greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
		// The greet button appears only when the entry has a user other than the current user.
		if (dynamic != null && dynamic.getUser() != null
				&& dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
			greetLayout.setVisibility(rootView.VISIBLE);			
			greetLayout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// A null or zero certifyStatus blocks the request; bindDetail and response 118
					// treat 0 as already greeted.
					if (dynamic.getUser().getCertifyStatus() != null && dynamic.getUser().getCertifyStatus() != 0) {
						TrackingHelper.trackPageView();// 统计

						sendGreet();
					}
				}
			});
		} else {
			greetLayout.setVisibility(rootView.GONE);
		}
	}

	/**
	 * Sends request 118 with a tag. Its response parses a Greet and sends a text message that
	 * reports back to the handler as message 1.
	 */
	protected void sendGreet() {
		if (dynamic.getUser() != null) {
			showLoadingDialog(null);
	
			RequestFactory
					.buildAuthRequest("" + dynamic.getUser().getUserId(),
							"" + dynamic.getUser().getMemberType(), dynamic.getUser().getCertifyStatus())
					.executeWithTag(getSelf(), 118, TextResolver.resolve(""));
		}
	}

	/**
	 * Resets the header to show only the media area, then fills it by entry type: 0 for video, 1
	 * for pictures, and 2 for text, which hides the media area.
	 */
	private void bindPictures() {
		headerView.mediaLayout.setVisibility(View.VISIBLE);
		headerView.videoLayout.setVisibility(View.GONE);
		headerView.photoWallLayout.setVisibility(View.GONE);
		headerView.tagLayout.setVisibility(View.GONE);
		
		switch (dynamic.getType()) {
		case 0://视频
			// A square area: its height equals the screen width.
			headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;
			Uri vidUri = Uri.parse(GeneralUtils.normalizeScheme(dynamic.getThumbnail()));
			Logger.log(TextResolver.resolve(""), "" + dynamic.getThumbnail());
			Uri picUri = Uri.parse(GeneralUtils.normalizeScheme(dynamic.getCity()));
			
			// Fresco shows the URL from getThumbnail as the low-resolution image until the one
			// from getCity loads, and reuses the old controller.
			com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
			.setLowResImageRequest(ImageRequest.fromUri(vidUri))
			.setImageRequest(ImageRequest.fromUri(picUri))
			.setOldController(headerView.mainImage.getController())
			.build();
			
			headerView.mainImage.setController(controller);			
			
			headerView.showTag(dynamic.getTag(), position);
			
			break;
		case 1:			
			final List<MultiPictureBean> pictures = dynamic.getPictures();
			if (pictures != null && !pictures.isEmpty()){
				headerView.mediaLayout.setVisibility(View.VISIBLE);
				// With more than one picture, a horizontal thumbnail strip is shown.
				if (pictures.size() != 1) {//多张图片，显示多个图片
					headerView.thumbList.setVisibility(View.VISIBLE);
					
					// For example, with picSize 217 and an 8dp gap of 24px, each item takes 241px.
					// Three pictures give 723, which fits on 1080 without scrolling; five give
					// 1205, which is clamped to 1080 with scrolling turned on.
					int width = (picSize + screenInfo.dpToPx(8)) * pictures.size();
					if(width > screenInfo.screenWidth){
						width = screenInfo.screenWidth;
						headerView.thumbList.setIsNeedScroll(true);//需要滚动
					}
					else{
						headerView.thumbList.setIsNeedScroll(false);//不可滚动
					}
					headerView.thumbList.getLayoutParams().width = width;
					headerView.thumbList.getLayoutParams().height = picSize;
					
					// Uses the first picture already marked selected, or index 0, and marks it, so
					// exactly one is guaranteed selected from here on.
					int selectedPos = 0;
					for (int i = 0; i < pictures.size(); i++) {						
						if(pictures.get(i).isSelected()){								
							selectedPos = i;
							break;
						}
					}
					pictures.get(selectedPos).setSelected(true);
					headerView.mediaLayout.getLayoutParams().height = screenInfo.screenWidth;//图片的大小设置
					
					// The adapter is created once and reused on rebinds. On first creation, a
					// selection past index 3 scrolls the strip to keep it in view: selectedPos 5
					// scrolls by 3 items, or 723px with the numbers above.
					if (multiPicAdapter == null){
						multiPicAdapter = new PicturesAdapter(getActivity(), headerView.mainImage, pictures, picSize);
						headerView.thumbList.setAdapter(multiPicAdapter);
						if(selectedPos > 3)
							headerView.thumbList.scrollToOffset((picSize + screenInfo.dpToPx(8)) * (selectedPos - 2));
					}
					else
						multiPicAdapter.notifyDataSetChanged();
				}				
				else{
					// A single picture is scaled to full width, keeping its aspect ratio but never
					// shorter than square. 800x1200 on a 1080 screen gives 1200*1080/800 = 1620;
					// 1200x800 gives 720, which is raised to 1080. A missing size gives 0 and then
					// 1080.
					int imgWidth = (int) (pictures.get(0).getWidth());
					int imgHeight = (int) (pictures.get(0).getHeight());
					int requiredImageHeight;
					
					if(imgWidth > 0 && imgHeight > 0)//宽度，高度大于0的时候
						requiredImageHeight = imgHeight * screenInfo.screenWidth / imgWidth;
					else
						requiredImageHeight = 0;
					
					if(requiredImageHeight < screenInfo.screenWidth)
						requiredImageHeight = screenInfo.screenWidth;
					
					headerView.mediaLayout.getLayoutParams().height = requiredImageHeight;
					headerView.mediaLayout.requestLayout();
					
					final Uri mainUri = Uri.parse(GeneralUtils.normalizeScheme(pictures.get(0).getUrl()));
					Uri lowUri = Uri.parse(GeneralUtils.normalizeScheme(pictures.get(0).getThumbUrl()));	
					// 图片超过最大尺寸时缩小后再显示
					com.facebook.imagepipeline.request.BasePostprocessor listener = new com.facebook.imagepipeline.request.BasePostprocessor() {
						
						@Override
						public void process(Bitmap bitmap) {
							if(bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize || bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize){
								Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
								
								int halfScreenW = MyApplication.deviceInfo.screenWidth / 2;
								int halfScreenH = MyApplication.deviceInfo.screenHeight / 2;
								Bitmap scaledBm = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize : halfScreenW,
										bitmap.getHeight() > MyApplication.deviceInfo.maxImageSize ? MyApplication.deviceInfo.maxImageSize : halfScreenH);
								if(scaledBm != null)
									headerView.mainImage.setImageBitmap(scaledBm);
							}
						}
						
						@Override
						public String getName() {
							return TextResolver.resolve("");
						}
					};
					
					// The thumbnail URL, decoded at half the screen width and half the target
					// height and passed through the postprocessor, is the main request here, while
					// the full URL is the low-resolution request below.
					ImageRequest highlightRequest = ImageRequestBuilder.newBuilderWithSource(lowUri)
							.setPostprocessor(listener)
							.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenInfo.screenWidth / 2, requiredImageHeight / 2)).build();
					// If the main request fails, mainImage falls back to loading the full-size URL
					// directly.
					com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> controllerListener = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
						
						@Override
						public void onFailure(String id, Throwable throwable) {
							headerView.mainImage.setImageURI(mainUri);
						}						
					};
					
					com.facebook.drawee.controller.AbstractDraweeController mainController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
					.setControllerListener(controllerListener)
					.setLowResImageRequest(ImageRequest.fromUri(mainUri))
					.setImageRequest(highlightRequest)
					.setOldController(headerView.mainImage.getController())
					.build();
					
					headerView.mainImage.setController(mainController);					
				}
				
				// The selection is scanned again at click time, so the preview opens on whichever
				// picture is marked selected then.
				headerView.mainImage.setOnClickListener(new OnClickListener() {					
					public void onClick(View v) {

						int selectedPos = 0;
						for (int i = 0; i < pictures.size(); i++) {
							if (pictures.get(i).isSelected()) {
								selectedPos = i;
								break;
							}
						}
						picturePreviewDialog.showPhotos(selectedPos, pictures);
						picturePreviewDialog.show();
					}					
				});
			}
			break;
		case 2://文字
			headerView.mediaLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	private void initListListeners() {	
		detailListView.setOnLoadListener(new DetailListView.OnLoadListener() {
			
			// Paging continues only while getVisible is true. Response 212 updates that flag and
			// replaces dynamicId with the value from each new page, which this request then sends.
			public void onLoad() {	
				if(dynamic.getVisible())
					RequestFactory.buildOrderStatusRequest(dynamic.getUserId(), dynamic.getDynamicId(), false, null, null).execute(getSelf(), 212);
				else
					detailListView.resetFooterState();
			}
		});		
		
		detailListView.setCanLoadMore(true);
		detailListView.setCanRefresh(false);
		detailListView.setOnRefreshListener(null);		
		// Assigned as a public field rather than through setOnScrollListener.
		detailListView.scrollListener = scrollListener;
	}	
	
	@Override
	public void onResponse(ApiResponse res, int id) {
		super.onResponse(res, id);
		JSONObject response = res.getJson();
		switch (id) {
		// For 111 and 112, a success toast appears, and the server's commentId is copied into the
		// topmost comment only if it still has none, which links it to the local copy inserted
		// when sending.
		case 111:
			if(response.optInt(TextResolver.resolve("")) == 0){
				showToast(TextResolver.resolve(""));
				if(dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null)
					dynamic.getComments().get(0).setCommentId(response.optLong(TextResolver.resolve("")));
			}
			else
				showToast(response.optString(TextResolver.resolve("")));//显示错误
			break;
		case 112:
			if(response.optInt(TextResolver.resolve("")) == 0){
				showToast(TextResolver.resolve(""));
				if(dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getCommentId() == null)
					dynamic.getComments().get(0).setCommentId(response.optLong(TextResolver.resolve("")));
			}
			else
				showToast(response.optString(TextResolver.resolve("")));//显示错误
			break;
		case 114:
			dismissLoadingDialog();
			if(response.optInt(TextResolver.resolve("")) == 0)
				showToast(TextResolver.resolve(""));
			else
				showToast(response.optString(TextResolver.resolve("")));//显示错误
			break;
		// After deleting (request 115 from message 602), a type 0 entry returns resultText to the
		// caller with RESULT_OK, and the screen then finishes for any type.
		case 115:
			dismissLoadingDialog();
			if(response.optInt(TextResolver.resolve("")) == 0){
				showToast(TextResolver.resolve(""));
				if(dynamic.getType() == 0){
					Intent intent=new Intent();   
				    intent.putExtra(TextResolver.resolve(""), getResultText());   
				    getActivity().setResult(Activity.RESULT_OK,intent);
				    
				}
				getActivity().finish();
			}
			else
				showToast(response.optString(TextResolver.resolve("")));//显示错误
			break;
		// A successful greet sets certifyStatus to 0, which makes the button's click do nothing
		// after this, then sends the greet text as a chat message.
		case 118:
			dismissLoadingDialog();
			if(response.optInt(TextResolver.resolve(""))==0){
				dynamic.getUser().setCertifyStatus(0);					
				greetIcon.setImageResource(R.drawable.dynamic_btn_greeted);					
				greet = JsonBeanParser.parseGreet(res.getJson());
				RongMessageHelper.sendTextMessage(greet.getGreetText(), dynamic.getUser().getUserId() + "", greet.getGreetExtra(), handler, 1);
				Analytics.trackGreet();
			} else {
				showToast(res.getJson().optString(TextResolver.resolve("")));
			}
			break;
		case 211://初次进入，获得相关数据
			if(response.optInt(TextResolver.resolve("")) == 0){
				loadingLayout.setVisibility(View.GONE);//不显示了			
				
				Dynamic newDynamic = JsonBeanParser.parseDynamic(response);
				// Copies the old entry's getCity value into the new one's thumbnail field before
				// the old entry is replaced.
				newDynamic.setThumbnail(dynamic.getCity());
				
				//只针对多张图片的处理
				if(newDynamic.getPictures()!= null && !newDynamic.getPictures().isEmpty()
					 && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()
						){					
					int pictureId = dynamic.getPictures().get(0).getPictureId();
					for(int i=0;i<newDynamic.getPictures().size();i++){
						MultiPictureBean bean = newDynamic.getPictures().get(i);
						if(bean.getPictureId() == pictureId){
							bean.setSelected(true);
							break;
						}
					}					
				}	
				
				dynamic = newDynamic;
				// bindDetail must run after the replacement, since every view it fills reads the
				// new dynamic field.
				bindDetail();
			}
			else{
				showToast(response.optString(TextResolver.resolve("")));
				backLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
			}
			break;
		case 212://加载更多的评论
			// The footer is reset first so that load-more can fire again whether the page
			// succeeded or failed.
			detailListView.resetFooterState();
			if(response.optInt(TextResolver.resolve("")) == 0){
				Dynamic newDynamic = JsonBeanParser.parseDynamic(response);			
				// New comments are appended to the existing list, and only the paging fields are
				// copied; the rest of the old entry stays.
				dynamic.getComments().addAll(newDynamic.getComments());				
				dynamic.setVisible(newDynamic.getVisible());
				dynamic.setDynamicId(newDynamic.getDynamicId());
				
				refreshComments();
			}
			else
				showToast(response.optString(TextResolver.resolve("")));
			break;
		}
	}
		
	/**
	 * Rebuilds the whole header and comment list from dynamic. It is called after response 211,
	 * and dynamic.getUser() must not be null here.
	 */
	void bindDetail() {
		bindPictures();//绑定图片
		updateCommentCount();
		refreshHeader();
		
		// The adapter gets the handler, so messages it sends arrive in handleMessage; for
		// read-only users it is built but not attached.
		commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
		detailListView.setAdapter((MyApplication.userConfig != null
				&& MyApplication.userConfig.isReadOnly()) ? null : commentAdapter);	
		
		if(dynamic.getTopFlag()){
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);					
		}else{
			zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}		
		
		headerView.remarkText.setText(dynamic.getRemark());
		headerView.setUser(dynamic.getUser());
		
		// A null or empty text hides both the text view and its container.
		if(dynamic.getContent() != null && !dynamic.getContent().equals("")){
			headerView.contentText.setVisibility(View.VISIBLE);		
			
			if(dynamic.getTopics() != null){				
				SpannableString styledDesc = new SpannableString(dynamic.getContent());
				// Each topic name is found at every position in the text and linked. For example,
				// the text "#a# hi #a#" with the topic "#a#" gives indices 0 and 7; the search
				// restarts after each match and stops when indexOf returns -1.
				for(Topics topic: dynamic.getTopics()){					
					List<Integer> list = new ArrayList<Integer>();
				    int fromIndex = 0;//开始位置
				   
				    while (dynamic.getContent().contains(topic.getName())) {
				        int index = dynamic.getContent().indexOf(topic.getName(), fromIndex);
				        if (index < 0) break;
				        list.add(index);
				        fromIndex = index + topic.getName().length();
				    }
					if(list.size() > 0){
						for(int i = 0; i < list.size(); i++){
							TopicLinkSpan link = new TopicLinkSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), topic);					
							styledDesc.setSpan(link, list.get(i), list.get(i) + topic.getName().length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
				}
				headerView.contentText.setText(styledDesc);				
			}
			else{
				headerView.contentText.setText(dynamic.getContent());
			}
		}					
		else{
			headerView.contentText.setVisibility(View.GONE);
			headerView.contentLayout.setVisibility(View.GONE);
		}
		headerView.avatarImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(dynamic.getUser().getIntroduction())));
		headerView.avatarImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent();
				if(MyApplication.currentUser != null){
					// The ids are compared as strings, so the user's own avatar opens
					// MeHomeActivity and any other opens OthersHomeActivity after the id is stored
					// in preferences.
					if((dynamic.getUser().getUserId() + "").equals(MyApplication.currentUser.getUserId() + ""))
					{
						intent.setClass(getActivity(), MeHomeActivity.class);
						getActivity().startActivity(intent);
					}
					else
					{
						PrefUtils.saveAppLong(TextResolver.resolve(""), dynamic.getUser().getUserId());
						intent.setClass(getActivity(), OthersHomeActivity.class);
						getActivity().startActivity(intent);
					}
				}
			}
		});
		// The share flag shows only when shareCount is exactly 1.
		headerView.shareFlagView.setVisibility(dynamic.getShareCount() == 1 ? View.VISIBLE : View.GONE);
		
		// A certifyStatus of 0 shows the greeted icon, and any other value, including null, shows
		// the greet icon.
		if (dynamic.getUser().getCertifyStatus() != null 
				&& dynamic.getUser().getCertifyStatus() == 0) {
			greetIcon.setImageResource(R.drawable.dynamic_btn_greeted);
		} else {
			greetIcon.setImageResource(R.drawable.dynamic_btn_greet);
		}
	}
	
	/**
	 * Passes the grown list back to the adapter after a page is appended.
	 */
	void refreshComments() {
		commentAdapter.setComments(dynamic.getComments());
	}
	
	/**
	 * toggleSoftInput flips the keyboard state, so it is called only when keyboardShown says the
	 * keyboard is open; otherwise it would open it.
	 */
	public void hideCommentInput(){
		if(keyboardShown){
			inputCover.setVisibility(View.GONE);
			((InputMethodManager) getActivity().getSystemService(TextResolver.resolve(""))).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			keyboardShown = false;
		}
	}	
	
	private void focusCommentInput(){
		commentEditText.setFocusable(true);
		commentEditText.setFocusableInTouchMode(true);
		commentEditText.requestFocus();
		commentEditText.requestFocusFromTouch();
	}
	
	/**
	 * The 100ms delay lets the focus requests settle before the keyboard is forced open;
	 * keyboardShown becomes true only when that happens.
	 */
	private void showKeyboard(){
		Logger.log("", TextResolver.resolve(""));
		focusCommentInput();
		handler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(TextResolver.resolve(""));
			    imm.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
			    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			    keyboardShown = true;
			}
		}, 100);
	}
	
	/**
	 * Waits 400ms for the keyboard to resize the list, then places the replied comment's top at
	 * height minus offset. For example, a height of 1000 and an offset of 300 put it at 700px.
	 */
	private void scrollToComment(){
		handler.postDelayed(new Runnable() {
			public void run() {
				int totalHeight = detailListView.getMeasuredHeight();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + totalHeight + TextResolver.resolve("") + replyOffset + "  " + replyPosition);
				detailListView.setSelectionFromTop(replyPosition, totalHeight - replyOffset);
			}
		}, 400);
	}	

	/**
	 * Debounced check after scrolling near the header. With a header 800px high, the threshold is
	 * 400, so a scrollOffset of -450 opens the bottom menu and -200 closes it, unless the keyboard
	 * is up.
	 */
	Runnable delayedScrollCheck = new Runnable() {			
		public void run() {
			if(Math.abs(scrollOffset) > (headerView.root.getMeasuredHeight() / 2)){//超过一半就展开
				if (!bottomScrollView.isMenuOpen())
					bottomScrollView.openMenu();
			}
			else{
				if(bottomScrollView.isMenuOpen() && !keyboardShown)
					bottomScrollView.closeMenu();
			}
		}
	};
	
	private OnScrollListener scrollListener = new OnScrollListener() {

		
		public void onScrollStateChanged(AbsListView arg0, int arg1) {
			
		}
			
		// Past the header (firstVisibleItem > 0), the menu opens at once; near the top, the offset
		// is stored and the check is restarted 150ms later. Both apply only to users with a
		// profile or to the entry's own author.
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem > 0 && (MyApplication.hasUserProfile() || dynamic != null 
					&& dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
				if(!bottomScrollView.isMenuOpen())
					bottomScrollView.openMenu();
			}
			else {
				if (view.getChildAt(0) != null && (MyApplication.hasUserProfile() || dynamic != null 
					&& dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())) {
					Rect r = new Rect();
					scrollOffset = view.getChildAt(0).getTop();
					handler.removeCallbacks(delayedScrollCheck);
					handler.postDelayed(delayedScrollCheck, 150);
				}
			}
			
		}
	};
	
	/**
	 * A Handler created with no looper argument is bound to the looper of the thread that
	 * constructs the fragment; every what-code below runs there.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 510://开始评论
				inputCover.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setHint(TextResolver.resolve(""));
				commentEditText.setTag(TextResolver.resolve(""));
				showKeyboard();
				replyPosition = 0;
				
				handler.postDelayed(new Runnable() {					
					@Override
					public void run() {
						if (!bottomScrollView.isMenuOpen())
							bottomScrollView.openMenu();
					}
				}, 500);
				
				break;
			case 511://回复评论
				// msg.obj is the comment being replied to, and arg1 and arg2 carry its list
				// position and offset for scrollToComment.
				replyTarget = (DynamicComment) msg.obj;
				inputCover.setVisibility(View.VISIBLE);
				commentEditText.setFocusable(true);
				commentEditText.requestFocus();
				commentEditText.setTag(TextResolver.resolve(""));
				
				commentEditText.setHint(TextResolver.resolve("") + replyTarget.getReplyTo() + TextResolver.resolve(""));
				// The tag ends as the target's content. The send handler compares it with the
				// sentinel to choose the reply branch and sends that content with request 112.
				commentEditText.setTag(replyTarget.getContent());
				showKeyboard();
				
				replyPosition = msg.arg1;
				replyOffset = msg.arg2;
				
				scrollToComment();
				// Opens the bottom menu after 500ms, once the keyboard has had time to appear.
				handler.postDelayed(new Runnable() {					
					@Override
					public void run() {
						if (!bottomScrollView.isMenuOpen())
							bottomScrollView.openMenu();
					}
				}, 500);
				
				break;
			case 513://不能发表评论
				showToast(MyApplication.userConfig.isRestricted() ? TextResolver.resolve("") :TextResolver.resolve(""));
				break;
			case 512:
				// deleteTarget is read when the dialog action runs, so re-setting the field each
				// time points the single reused dialog at the latest comment.
				deleteTarget = (DynamicComment) msg.obj;
				if(deleteDialog == null){
					deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
					deleteDialog.setCustomText(TextResolver.resolve(""));
					deleteDialog.setFirstListener(new OnFirstClickListener() {						
						@Override
						public void onAction() {
							// Sends request 333 and removes the comment locally at once; 333 has
							// no case in onResponse.
							RequestFactory.buildSingleIdRequest(deleteTarget.getCommentId()).execute(getSelf(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							
							dynamic.getComments().remove(deleteTarget);
							commentAdapter.notifyDataSetChanged();
							
							updateCommentCount();
						}
					});
					deleteDialog.show();
				}
				else if(!deleteDialog.isShowing()){
					deleteDialog.setCustomText(TextResolver.resolve(""));
					deleteDialog.setFirstListener(new OnFirstClickListener() {						
						@Override
						public void onAction() {
							RequestFactory.buildSingleIdRequest(deleteTarget.getCommentId()).execute(getSelf(), 333);
							dynamic.setCommentCount(dynamic.getCommentCount() - 1);
							
							dynamic.getComments().remove(deleteTarget);
							commentAdapter.notifyDataSetChanged();
							
							updateCommentCount();
						}
					});
					deleteDialog.show();
				}
				break;	
			// Reporting: the popup passes the current entry as msg.obj, and request 114 shows its
			// result as a toast.
			case 601:
				dynamic = (Dynamic) msg.obj;
				showLoadingDialog(null);
				RequestFactory.buildIdDetailRequest(dynamic.getUserId()).execute(getSelf(), 114);
				break;
			// Shown for the user's own entry: confirming sends request 115 with type 2, and its
			// response finishes the screen.
			case 602:
				ConfirmDialog	editSheet = new ConfirmDialog(getActivity(), R.style.Dialog);
				if(dynamic.getType() == 0){
					editSheet.setMessage(TextResolver.resolve(""));
				}
				else
					editSheet.setMessage(TextResolver.resolve(""));
				editSheet.confirmButton.setText(TextResolver.resolve(""));
				editSheet.cancelButton.setText(TextResolver.resolve(""));
				editSheet.setCallback(new ConfirmListener() {
					
					@Override
					public void onConfirm() {
						editSheet.dismiss();
						showLoadingDialog(null);
						RequestFactory.buildIdTypeRequest(dynamic.getUserId(), 2).execute(getSelf(), 115);
					}
				});
				
				editSheet.confirmButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editSheet.dismiss();
					}
				});
				
				editSheet.show();
				break;
			// Runs after the greet text message is sent. It marks the greet sent, creates or
			// updates the stored conversation state with income, count and member type, and sets
			// the conversation count to 1.
			case 1:
				User currentUser = dynamic.getUser();
				if (currentUser != null && greet != null) {
					greet.markSent();
					Integer cnt = greet.getCount();
					conversationCache = RongMessageHelper
							.getConversationState(currentUser.getUserId() + "");
					if (conversationCache == null) {
						conversationCache = new ConcurrentHashMap<String, Object>();
						conversationCache.put(TextResolver.resolve(""), currentUser.getIncome() == null ? TextResolver.resolve("") : currentUser.getIncome() + "");
						conversationCache.put(TextResolver.resolve(""), TextResolver.resolve(""));
						conversationCache.put(TextResolver.resolve(""), cnt == null ? TextResolver.resolve("") : cnt + "");
						conversationCache.put(TextResolver.resolve(""), true);
						conversationCache.put(TextResolver.resolve(""), currentUser.getMemberType() == null ? TextResolver.resolve(""): currentUser.getMemberType() + "");
						
						RongMessageHelper.saveConversationMap(currentUser.getUserId() + "", conversationCache);
					} else {
						RongMessageHelper.saveConversationAll(currentUser.getUserId() + "",
								null, cnt == null ? TextResolver.resolve("") : cnt + "", true, 
								currentUser.getIncome() == null ? TextResolver.resolve("") : currentUser.getIncome() + "", 
								currentUser.getMemberType() == null ? TextResolver.resolve(""): currentUser.getMemberType() + "", null, null, null);
					}
					
					RongMessageHelper.initConversationCount(currentUser.getUserId() + "", 1);
					
					// 最近消息不超过一条时移除该会话
					RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE,
							currentUser.getUserId() + "", 2,new ResultCallback() {
								
								@Override
								public void onSuccess(Object messages) {
									handleLatestMessages((List<io.rong.imlib.model.Message>) messages);
								}
								
								public void handleLatestMessages(List<io.rong.imlib.model.Message> messages){
										if(messages == null || messages.size() <= 1)
										{
											RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, currentUser.getUserId() + "", null);
										}
									}
								
								@Override
								public void onError(ErrorCode e) {
									
								}
							});
				}
				break;
			// Sets the header status text from msg.obj and hides it when the text equals the
			// resolved value.
			case 124:
				headerView.statusText.setText(String.valueOf(msg.obj));
				if(String.valueOf(msg.obj).equals(TextResolver.resolve(""))){
					headerView.statusText.setVisibility(View.GONE);
				}
				break;
			}			
		}		
	};	
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getResultText() {
		return resultText;
	}
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
	
	public void onPause() {
		super.onPause();
		rootView.requestFocus();
		
		// Clears every pending message and runnable, including a delayed like request and the
		// keyboard and scroll runnables, so none of them run after the pause.
		handler.removeCallbacksAndMessages(null);//删除未完成的消息
		if(headerView.player != null){
			headerView.player.stop();
			// A video entry gets its play cover back so the stopped player is not shown blank.
			if(dynamic != null && dynamic.getType() == 0)
				headerView.playCover.setVisibility(View.VISIBLE);
			}
		
		hideCommentInput();
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		
		if(headerView.player != null){
			headerView.player.stop();
		}
	}
	
	public void onStop() {		
		super.onStop();
		
		// Setting the media task's stopped flag when the fragment stops.
		if(headerView.mediaTask != null){
			headerView.mediaTask.stopped = true;			
		}
	}	
	
	/**
	 * Newlines become spaces first, then every match of the resolved pattern is replaced by a
	 * space.
	 */
	protected String normalizeComment(String comment) {
		return comment.replace('\n', ' ').replaceAll(TextResolver.resolve(""), " ");
	}	
	
	/**
	 * Builds a focusable popup whose label depends on whether userId is the current user. Tapping
	 * it sends message 602 (delete) for the user's own entry and 601 (report) for anyone else's.
	 */
	private PopupWindow createMorePopup(final Long userId){
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
		final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);	
		LinearLayout moreLayout = (LinearLayout) layout.findViewById(R.id.dynamic_pop_ll);
		TextView textView = (TextView) layout.findViewById(R.id.dynamic_pop_tx);
		if(userId.longValue() == MyApplication.getCurrentUserId().longValue())
			textView.setText(TextResolver.resolve(""));
		else
			textView.setText(TextResolver.resolve(""));
		// Gives the popup a background drawable, so touches outside it dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {					
			@Override
			public void onDismiss() {
				
			}
		});
		
		moreLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if(userId.longValue() == MyApplication.getCurrentUserId().longValue())
					handler.obtainMessage(602, dynamic).sendToTarget();
				else
					handler.obtainMessage(601, dynamic).sendToTarget();
			}
		});
		
		return popup;
	}
	
	/**
	 * On a failed request, the back layout is shown and the spinner hidden, so the user can leave
	 * a screen that never loaded.
	 */
	@Override
	public void onError(int id) {
		super.onError(id);
		backLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Redraws the like-user row; for type 1 entries, the change is also pushed to the host at
	 * position so its copy stays in step.
	 */
	private void refreshHeader() {
		headerView.setLikeUsers(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getUserId());
		if(dynamic.getType() == 1)
			hostActivity.updateDynamic(position, dynamic);
	}
	
	/**
	 * Updates the header count and, for type 1, the host's copy, the same way refreshHeader does.
	 */
	public void updateCommentCount() {
		headerView.setCommentCount(dynamic.getCommentCount());
		if(dynamic.getType() == 1)
			hostActivity.updateDynamic(position, dynamic);
	}
}
