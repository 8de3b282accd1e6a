/*
 * Shows a user's video and photo album in a refreshable list, with videos in a header grid and
 * photos as the list's rows. onCreate wires the views, shows the owner's cached lists at once,
 * then requests fresh data; onResponse routes each reply by its request code into the two shared
 * lists, `videos` and `photos`. Each change to those lists ends in updateVideoViews or
 * updatePhotoViews, which push the list and the current `editMode` into the adapters. Only the
 * owner gets edit mode, bulk delete and the add buttons. Items added from the publish screen or
 * from `MyApplication.pendingDynamic` are put at the front of the lists.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.user.adapter.PhotoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.VideoGridAdapter;
import cn.pelderix.meetoftuhao.module.user.view.VideoAndPhotoHeader;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 视频相册
 */
public class VideoAndPhotoActivity extends DynamicShowStateActivity {

	private VideoAndPhotoHeader headerView;

	private RelativeLayout topLayout;
	private LinearLayout backLayout;

	private RefreshListView listView;

	private LinearLayout editLayout, bottomLayout, deleteLayout;
	private TextView editText;
	private ConfirmDialog deleteDialog;

	/**
	 * Passed to both adapters on every setData call; while true, the add actions in the handler
	 * are ignored and the bottom delete bar is shown.
	 */
	private Boolean editMode = false; // 是否编辑模式
	/**
	 * True only when the viewed user id equals the logged-in user's id; it gates caching, editing,
	 * adding and the result sent back on exit.
	 */
	private Boolean isOwner = false;
	/**
	 * Replaced whole by a load or refresh reply and edited in place by deletes, additions and
	 * detail-screen results, so every edit must be followed by an update*Views call.
	 */
	private List<Video> videos = new ArrayList<Video>();// 所有的Videos
	private List<Pic> photos = new ArrayList<Pic>();// 所有的photos

	private CacheStore<List<Video>> videoCache;
	private CacheStore<List<Pic>> photoCache;
	private Long userId;
	/**
	 * Page number for the next load-more request, set from a successful reply as the returned page
	 * plus one.
	 */
	private int pageIndex = 0;
	private VideoGridAdapter videoAdapter;
	private PhotoGridAdapter photoAdapter;

	/**
	 * Video header height when at most two videos are shown.
	 */
	private int singleRowHeight; // 单行显示的高度
	/**
	 * Video header height when more than two videos are shown, so the grid can grow past one row.
	 */
	private int thumbnailHeight; // 多行显示的高度

	/**
	 * Turns UI events into screen launches: 33 and 35 add a photo or video, 34 opens the photo
	 * viewer and 36 opens the video viewer at position `msg.arg1`. The handler is also handed to
	 * both grid adapters in initViews.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				if (!editMode) {// 普通模式，照片添加
					Intent intent1 = new Intent(VideoAndPhotoActivity.this,
							PublishDynamicActivity.class);
					intent1.putExtra(TextResolver.a(""), TextResolver.a(""));
					intent1.putExtra(TextResolver.a(""), 1);
					startActivityForResult(intent1, 331);
				}
				break;
			case 35:
				if (!editMode) {// 普通模式，视频添加
					// Recording video needs API level 14 or higher; older devices get a version
					// dialog instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// API版本大于等于14
						Intent intent = new Intent(VideoAndPhotoActivity.this,
								PublishDynamicActivity.class);
						intent.putExtra(TextResolver.a(""), TextResolver.a(""));
						intent.putExtra(TextResolver.a(""), 2);
						startActivityForResult(intent, 331);
					} else {
						 // 用户所在的手机API过低
						showVersionDialog();
					}
				}
				break;
			// 查看高清图
			case 34:
				Intent intent = new Intent(getSelf(), PhotoDetailActivity.class);
				// The whole photo list goes to the viewer, which can send back a new list under
				// request code 551.
				intent.putExtra(TextResolver.a(""), (Serializable) photos);
				intent.putExtra(TextResolver.a(""), msg.arg1);
				intent.putExtra(TextResolver.a(""), isOwner);
				startActivityForResult(intent, 551);
				break;
			// 查看视频
			case 36:
				// Each video is wrapped in a Dynamic with zero praise and comment counts so the
				// video viewer can page through all of them; 552 returns the id of a deleted
				// video.
				ArrayList<Dynamic> vidDy = new ArrayList<Dynamic>();
				for (int i = 0; i < videos.size(); i++) {
					Dynamic dy = new Dynamic();
					dy.setVideoUrl(videos.get(i).getVideoUrl());
					dy.setId(videos.get(i).getId());
					dy.setPraiseCount(Integer.valueOf(0));
					dy.setCommentCount(0);
					dy.setVideoDuration(videos.get(i).getDuration());
					dy.setVideoThumbnail(videos.get(i).getThumbnail());

					vidDy.add(dy);
				}
				Intent intent2 = new Intent(getSelf(), DynamicVideoPicDetailActivity.class);
				intent2.putExtra(TextResolver.a(""), vidDy);
				intent2.putExtra(TextResolver.a(""), msg.arg1);
				startActivityForResult(intent2, 552);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_videoandphoto);
		// The order of the calls below matters: init finds the views, initViews needs `listView`,
		// fillViews needs `headerView`, and initFirstData calls updateAllViews, which reads the
		// heights set in fillViews.
		userId = PrefUtils.loadAppLong(TextResolver.a(""));
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			isOwner = true;
		} else {
			isOwner = false;
		}

		// Cleared before the state listener is registered, so onStateUpdated only applies an item
		// set after this screen opened.
		MyApplication.pendingDynamic = null;
		init();
		initViews();
		fillViews();
		initFirstData();
		registerStateListener();
	}

	/**
	 * 初始化数据
	 */
	private void initFirstData() {
		// The owner sees the cached lists at once; loadData then replaces them with the server
		// reply.
		if (isOwner) {// 自己的视频相册
			videoCache = new CacheStore<List<Video>>();
			photoCache = new CacheStore<List<Pic>>();
			videos = videoCache.get(TextResolver.a("") + userId);
			photos = photoCache.get(TextResolver.a("") + userId);
			updateAllViews();
		}
		loadData();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		topLayout = (RelativeLayout) findViewById(R.id.user_videoandphoto_top_rl);
		topLayout.setOnClickListener(clickListener);
		backLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_back_ly);
		backLayout.setOnClickListener(clickListener);
		editLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_edit_ly);
		bottomLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_bottom_ly);
		deleteLayout = (LinearLayout) findViewById(R.id.user_videoandphoto_delete_ly);
		editText = (TextView) findViewById(R.id.user_videoandphoto_edit_tx);

		listView = (RefreshListView) findViewById(R.id.user_videoandphoto_photo_gw);
	}

	/**
	 * 初始化pull list view适配器
	 */
	private void initViews() {
		headerView = new VideoAndPhotoHeader(this);
		listView.addHeaderView(headerView.rootView);

		ArrayList<Video> vidList = new ArrayList<Video>();
		// Both adapters start with empty lists and receive the real data through setData.
		videoAdapter = new VideoGridAdapter(handler, getSelf(), vidList, editMode, isOwner);
		headerView.videoGrid.setAdapter(videoAdapter);
		ArrayList<Pic> picList = new ArrayList<Pic>();
		photoAdapter = new PhotoGridAdapter(handler, getSelf(), picList, editMode, isOwner);
		// 适配器
		listView.setAdapter(photoAdapter);

		listView.setCanRefresh(true);
		listView.setOnRefreshListener(refreshListener);
		// Load-more stays off until a reply says more pages exist.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	private void fillViews() {
		singleRowHeight = MyApplication.deviceInfo.dipToPx(169);
		// Three thumbnails share the screen width minus a margin, plus fixed extra space. If
		// dipToPx(20) returns 60, dipToPx(174) returns 522 and the screen is 1080 wide, the height
		// is (1080 - 60) / 3 + 522 = 862.
		thumbnailHeight = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dipToPx(20)) / 3
				+ MyApplication.deviceInfo.dipToPx(174);
		if (isOwner) {// 如果是自己
			editLayout.setVisibility(View.VISIBLE);// 显示编辑按钮
			editLayout.setOnClickListener(clickListener);
			headerView.addVideoButton.setOnClickListener(clickListener);
			headerView.addPhotoButton.setOnClickListener(clickListener);
			deleteLayout.setOnClickListener(clickListener);
		} else {// 如果是好友，设置按钮上的文字
			// Visitors get no click listeners on these buttons, only different text.
			headerView.addVideoButton.setText(TextResolver.a(""));
			headerView.addPhotoButton.setText(TextResolver.a(""));
		}
	}

	/*
	 * 加载数据
	 */
	private void loadData() {
		showLoadingDialog(TextResolver.a(""));
		// Always asks for page 0; the reply is handled by handleLoadResult under code 111.
		RequestFactory.buildLongIntPairRequest(userId, 0).send(getSelf(), 111, TextResolver.a(""));
	}

	/**
	 * 单击事件处理
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_videoandphoto_top_rl:
				listView.smoothScrollToPosition(0);
				break;
			case R.id.user_videoandphoto_back_ly:// 返回
				// The adapter checks mean the result is only set once the views were built.
				if (isOwner && videoAdapter != null && photoAdapter != null) {
					setProfileResult();
				}
				finish();
				break;
			case R.id.user_videoandphoto_edit_ly:// 编辑
				// Leaving edit mode clears every selection flag before the adapters are told, so
				// no old ticks show up again when editing starts next time.
				if (editMode) {// 当前处于编辑模式
					// 清理所有选中状态
					clearSelection();
					editText.setText(TextResolver.a(""));
					bottomLayout.setVisibility(View.GONE);
					editMode = false;
				} else {
					// Edit mode is refused when both lists are null or empty, and the adapters
					// below are then refreshed with `editMode` unchanged.
					if ((photos == null || photos.size() == 0) && (videos == null || videos.size() == 0)) {
						// 相册为空，无法编辑
						break;
					} else {
						editText.setText(TextResolver.a(""));
						bottomLayout.setVisibility(LinearLayout.VISIBLE);
						editMode = true;
					}
				}
				videoAdapter.setData(videos, editMode);
				photoAdapter.setData(photos, editMode);
				break;
			case R.id.user_videoandphoto_delete_ly:// 删除
				// Ids are gathered as strings from the items marked selected in both lists; if
				// nothing is selected the user gets a toast and no dialog.
				List<String> picIds = new ArrayList<String>();
				List<String> vidIds = new ArrayList<String>();
				for (int i = 0; videos != null && i < videos.size(); i++) {
					if (videos.get(i).isSelected()) {
						vidIds.add("" + videos.get(i).getId());
					}
				}
				for (int i = 0; photos != null && i < photos.size(); i++) {
					if (photos.get(i).isSelected()) {
						picIds.add("" + photos.get(i).getId());
					}
				}
				if (picIds.size() == 0 && vidIds.size() == 0) {
					showToast2(TextResolver.a(""));
					return;
				}
				deleteDialog = new ConfirmDialog(getSelf(), R.style.Dialog);
				deleteDialog.setMessage(TextResolver.a(""));
				deleteDialog.setCallback(new ConfirmDialog.ConfirmListener() {

					@Override
					public void onConfirm() {
						showLoadingDialog(TextResolver.a(""));
						// The request is only sent after the dialog is confirmed; its reply
						// arrives under code 223.
						RequestFactory.buildListsRequest(vidIds, picIds)
								.send(getSelf(), 223, TextResolver.a(""));
					}
				});
				deleteDialog.show();
				break;
			case R.id.user_videoandphoto_addvideo_btn:// 视频
				handler.sendEmptyMessage(35);
				break;
			case R.id.user_videoandphoto_addphoto_btn:// 照片
				handler.sendEmptyMessage(33);
				break;
			}
		}
	};

	private RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// A pull-to-refresh resets the footer and reloads page 0. Without a network the
			// refresh indicator is reset after 200 ms, and a toast is shown.
			showMessage(TextResolver.a(""));
			listView.resetFooterState();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.buildLongIntPairRequest(userId, 0).send(getSelf(), 112, TextResolver.a(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.resetRefreshState();
					}
				}, 200);
				showToast2(TextResolver.a(""));
			}
		}
	};
	// *******加载更多监听********
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			// Asks for `pageIndex`, which handleLoadResult or handleLoadMoreResult set from the
			// last reply.
			showMessage(TextResolver.a(""));
			listView.resetRefreshState();
			if (NetworkUtils.isNetworkAvailable(VideoAndPhotoActivity.this)) {
				RequestFactory.buildLongIntPairRequest(userId, pageIndex).send(getSelf(), 113, TextResolver.a(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showToast2(TextResolver.a(""));
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Every reply, whatever its code, first closes the loading dialog.
		dismissLoadingDialog();// 加载中动画消失
		JSONObject jResult = response.getJson();
		Logger.log(TextResolver.a(""), jResult.toString());

		if (requestCode == 111) {// 加载数据
			handleLoadResult(jResult);
		} else if (requestCode == 112) {// 下拉刷新
			handleLoadResult(jResult);
		} else if (requestCode == 113) {// 上拉加载更多
			handleLoadMoreResult(jResult);
		} else if (requestCode == 223) {
			// After a successful delete, the selected items are removed from the local lists
			// rather than reloaded, then edit mode ends and both views are rebuilt.
			if (jResult.optInt(TextResolver.a("")) == 0) {
				showToast2(TextResolver.a(""));
				// 将视频照片集合里被选中的删掉
				List<Pic> selectPics = new ArrayList<Pic>();// 被选中的照片
				List<Video> selectVids = new ArrayList<Video>();

				if (videos != null) {
					for (Video vid : videos) {
						if (vid.isSelected()) {
							selectVids.add(vid);
						}
					}
					videos.removeAll(selectVids);
				}

				if (photos != null) {
					for (Pic p : photos) {
						if (p.isSelected()) {
							selectPics.add(p);
						}
					}
					photos.removeAll(selectPics);
				}

				// TODO 更新缓存数据
				editText.setText(TextResolver.a(""));
				bottomLayout.setVisibility(LinearLayout.GONE);
				editMode = false;
				updateAllViews();
			} else {// 删除失败
				showToast2(jResult.optString(TextResolver.a("")));

			}
		}
	}

	private void handleLoadResult(JSONObject jResult) {
		// Shared by the first load (111) and pull-to-refresh (112); a success replaces both lists.
		listView.resetRefreshState();

		if (jResult.optInt(TextResolver.a("")) == 0) {// 请求成功
			videos = JsonBeanParser.parseVideos(jResult);
			photos = JsonBeanParser.parsePics(jResult);
			// 更新缓存数据
			if (isOwner) {
				// Only the owner's lists are cached, using keys that include `userId`, which
				// initFirstData reads back.
				CacheStore.put(TextResolver.a("") + userId, videos);
				CacheStore.put(TextResolver.a("") + userId, photos);
			}

			if (jResult.optBoolean(TextResolver.a(""), false)) {// 可以加载更多
				// For example, a reply giving page 0 with the more flag set makes the next
				// load-more ask for page 1.
				pageIndex = jResult.optInt(TextResolver.a(""))+1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}
			updateAllViews();
		} else {// 请求失败

			showToast2(jResult.optString(TextResolver.a("")));
		}
		// Refresh is enabled again whether the reply succeeded or not.
		listView.setCanRefresh(true);

	}

	/**
	 * Load-more replies only add photos, at the end of the list; videos are left unchanged, and
	 * the photo adapter is notified directly.
	 */
	private void handleLoadMoreResult(JSONObject jResult) {
		listView.resetFooterState();

		if (jResult.optInt(TextResolver.a("")) == 0) {// 请求成功
			List<Pic> newPic = JsonBeanParser.parsePics(jResult);

			photos.addAll(newPic);

			if (jResult.optBoolean(TextResolver.a(""), false)) {// 可以加载更多
				pageIndex = jResult.optInt(TextResolver.a(""))+1;
				listView.setOnLoadListener(loadMoreListener);
			} else {
				listView.setCanLoadMore(false);
			}

			photoAdapter.notifyDataSetChanged();
		} else {// 请求失败
			showToast2(jResult.optString(TextResolver.a("")));
		}

	}

	@Override
	public void onError(int requestCode) {

		super.onError(requestCode);
		// On a failed request both the pull indicator and the footer are reset so the list is not
		// left in a loading state.
		listView.resetRefreshState();
		listView.resetFooterState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Logger.log(TextResolver.a(""), requestCode+"");
			switch (requestCode) {
			case 331:
				Dynamic dynamic = (Dynamic) data.getSerializableExtra(TextResolver.a(""));
				if (dynamic != null) {
					// Type 2 from the publish screen becomes a Video and type 1 becomes a Pic,
					// each put at index 0 so the newest item shows first.
					switch (dynamic.getType().intValue()) {
					case 2:
						Video video = new Video();
						video.setId(dynamic.getId());
						video.setCreateTime(dynamic.getCreateTime());
						video.setThumbnail(dynamic.getVideoThumbnail());
						videos.add(0, video);
						updateVideoViews();
						break;
					case 1:
						Pic pic = new Pic();
						pic.setId(dynamic.getId());
						pic.setCreateTime(dynamic.getCreateTime());
						pic.setUrl(dynamic.getPictureUrl());
						photos.add(0, pic);
						updatePhotoViews();
						break;
					default:
						break;
					}
				}
				break;
			case 551: // 照片详情返回
				List<Pic> morePics = (List<Pic>) data.getSerializableExtra(TextResolver.a(""));
				if (morePics != null) {
					// The list is emptied and refilled in place with what the photo viewer sent
					// back.
					photos.clear();
					photos.addAll(morePics);
					updatePhotoViews();
				}
				break;
			case 552: // 删除视频
				String vidId = data.getStringExtra(TextResolver.a(""));
				if (vidId != null && videos != null) {
					// The returned id is parsed as a long and compared with each video's id; a
					// match is removed and the video header is redrawn.
					Long vd = Long.valueOf(vidId);
					for (int i = 0; i < videos.size(); i++) {
						if (videos.get(i).getId().longValue() == vd.longValue()) {
							videos.remove(i);
							updateVideoViews();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/*
	 * 更新视频和照片信息
	 */
	 void updateAllViews() {
		updatePhotoViews();
		updateVideoViews();
	}
	
	private void updatePhotoViews(){
		// The empty-photo hint is shown when the list is null or empty.
		if (photos == null || photos.size() == 0) {// 显示无图片提示
			headerView.emptyPhotoView.setVisibility(View.VISIBLE);
		} else {// 包括图片，图片显示的时候，无图片提示不显示
			headerView.emptyPhotoView.setVisibility(View.GONE);
		}

		photoAdapter.setData(photos, editMode);

	}

	private void updateVideoViews(){
		if (videos != null && videos.size() != 0) {// 视频不为空，隐藏无视频提示，重设高度
			headerView.emptyVideoView.setVisibility(View.GONE);
			// For example, three videos give `thumbnailHeight` and two give `singleRowHeight`.
			headerView.videoLayout.getLayoutParams().height = videos.size() > 2 ? thumbnailHeight : singleRowHeight;
		} else {// 没有视频,显示无视频提示
			headerView.emptyVideoView.setVisibility(View.VISIBLE);
			headerView.videoLayout.getLayoutParams().height = singleRowHeight;
		}
		videoAdapter.setData(videos, editMode);
	}
	/*
	 * 编辑模式清理选取状态
	 */
	private void clearSelection() {
		if (videos != null && videos.size() > 0) {
			for (int i = 0; i < videos.size(); i++) {
				videos.get(i).setSelected(Boolean.valueOf(false));
			}
		}
		if (photos != null && photos.size() > 0) {
			for (int i = 0; i < photos.size(); i++) {
				photos.get(i).setSelected(Boolean.valueOf(false));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean out = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 如果编辑状态中，点击返回，取消编辑状态
			// In edit mode the back key only leaves edit mode and returns false without calling
			// super.onKeyDown. When not in edit mode, control falls through to default, which sets
			// the owner's result and then calls super.
			if (editMode) {
				clearSelection();
				editText.setText(TextResolver.a(""));
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				videoAdapter.setData(videos, editMode);
				photoAdapter.setData(photos, editMode);
				break;
			}

		default:
			if (isOwner && videoAdapter != null && photoAdapter != null) {
				setProfileResult();
			}
			out =  super.onKeyDown(keyCode, event);
			break;

		}
		return out;
	}

	/**
	 * 设置返回结果
	 */
	 void setProfileResult() {
		// Sends the owner's current video thumbnails and photo URLs back to the calling screen as
		// two string arrays; an empty or null list adds no extra.
		Intent i = new Intent();
		if (videos != null && videos.size() > 0) {
			String [] vids = new String [videos.size()];
			for (int j = 0; j < videos.size(); j++) {
				vids[j] = videos.get(j).getThumbnail();
			}
			i.putExtra(TextResolver.a(""), vids);
		}
		if (photos != null && photos.size() > 0) {
			String [] vids = new String [photos.size()];
			for (int j = 0; j < photos.size(); j++) {
				vids[j] = photos.get(j).getUrl();
			}
			i.putExtra(TextResolver.a(""), vids);
		}
		
		
		VideoAndPhotoActivity.this.setResult(Activity.RESULT_OK,i);
	
	}
	@Override
	protected void onStateUpdated() {
		super.onStateUpdated();

		// Applies an item published elsewhere: type 0 adds one Video and type 1 adds one Pic per
		// picture, marked VIP when the user config says so.
		if (MyApplication.pendingDynamic != null) {
			if (MyApplication.pendingDynamic.getType().intValue() == 0) {// 如果是视频
				Video video = new Video();
				video.setId(MyApplication.pendingDynamic.getId());
				video.setCreateTime(MyApplication.pendingDynamic.getCreateTime());
				video.setThumbnail(MyApplication.pendingDynamic.getVideoThumbnail());
				video.setCheckStatus(MyApplication.pendingDynamic.getCheckStatus());
				if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()) {
					video.setVipFlag(1);
				}
				if (videos == null) {
					videos = new ArrayList<Video>();
				}
				videos.add(0, video);
				updateVideoViews();
			} else if (MyApplication.pendingDynamic.getType().intValue() == 1) {// 如果是照片
				if (MyApplication.pendingDynamic.getPictures() != null) {
					// Each picture goes to index 0, so the pictures end up at the front in reverse
					// order: pictures A, B, C show as C, B, A.
					for (MultiPictureBean bean : MyApplication.pendingDynamic.getPictures()) {
						Pic pic = new Pic();
						pic.setId(bean.getId());
						pic.setUrl(bean.getUrl());
						pic.setCreateTime(bean.getCreateTime());
						pic.setSize(bean.getSize());
						pic.setCheckStatus(MyApplication.pendingDynamic.getCheckStatus());
						if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()) {
							pic.setVipFlag(1);
						}
						if (photos == null) {
							photos = new ArrayList<Pic>();
						}
						// 添加至最前
						photos.add(0, pic);
					}

					updatePhotoViews();
				}
			}
			// Cleared after use so the same item is not added twice on a later state update.
			MyApplication.pendingDynamic = null;
		}

	}
}
