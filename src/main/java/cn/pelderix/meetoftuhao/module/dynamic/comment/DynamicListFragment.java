/*
 * Shows a paged list of Dynamic posts requested for one userId, hosted by DynamicMyselfActivity,
 * with liking, commenting, replying, comment deletion and detail requests. ListPage provides the
 * list view, paging through newRequest, parsePage and onLoadFinished, and delivers onResponse.
 * DynamicAdapter draws rows and posts user actions to the private handler by message code.
 * Comments and replies are optimistic: the handler opens the input bar and records commentPosition
 * and currentDynamic. The send button then sends request 111 or 112 and puts a local
 * DynamicComment at the head of the list, and onResponse later fills in its commentId.
 * commentInputVisible tracks the keyboard and is shared by showCommentBox, hideCommentBox and the
 * layout listener.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import static cn.pelderix.meetoftuhao.TextResolver.resolve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.feed.DynamicAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;
import frame.prefs.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicListFragment extends ListPage<Dynamic>{
	public Long userId;
	private DynamicAdapter dynamicAdapter;
	
	public DynamicListFragment(){}
	/**
	 * userId goes into the arguments so a fragment re-created through the no-arg constructor still
	 * has it. onCreate reads it back without a check, so arguments must be set. putLong unboxes
	 * userId, so it must not be null.
	 */
	public DynamicListFragment(Long userId){
		this.userId = userId;
		Bundle args = new Bundle();
		args.putLong(resolve(""), userId);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getArguments().getLong(resolve(""));
		dynamicAdapter = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
		
		// The inherited adapter field is pointed at this DynamicAdapter, which starts with its own
		// empty PageList.
		adapter = dynamicAdapter;
		autoLoad = true;
	}

	private DynamicMyselfActivity myselfActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a DynamicMyselfActivity. Its scrollListener,
		// hidePublish and refreshState are used later.
		myselfActivity = (DynamicMyselfActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Scroll events go to the host only when the list shows the signed-in user's own posts.
		// The ids are compared as primitives, not as Long references.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
			listView.setOnMyScrollListener(myselfActivity.scrollListener);
		}
		dynamicAdapter.bindScrollListeners(listView);
		
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentInput = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);
		
		// Touching the dim cover closes the comment bar. Returning true consumes the touch, so
		// rows underneath get nothing.
		coverLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideCommentBox();
				return true;
			}
		});
		
		sendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String comment = commentInput.getText().toString().trim();
				comment = normalizeText(comment);
				// The empty check runs after trim and normalizeText, so input made only of spaces
				// is rejected.
				if (comment.equals("")) {
					showToast(resolve(""));
					return;
				}
				// The tag picks the branch. Case 510 sets it to the marker string, which means a
				// comment on the post. Case 511 leaves the replied comment's content there, which
				// means a reply. commentPosition is a list position, so subtracting 1 gives the
				// page-list index: position 3 is entry 2.
				if (commentInput.getTag().equals(resolve(""))) {
					// 这是动态评论
					RequestFactory.buildIdQueryRequest(((Dynamic) adapter.pageList.getList().get(commentPosition-1)).getUserId(), comment, (String) null).send(getSelf(), 111);
					// The local copy keeps the text in createTime, the user's address in replyTo
					// and the user id as text in content. The reply branch uses the same mapping.
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setCreateTime(comment);
					dynamicComment.setReplyTo(MyApplication.currentUser.getAddress());
					dynamicComment.setContent("" + MyApplication.currentUser.getUserId());
					
					// Putting it at index 0 lets onResponse find it there and set its server
					// commentId.
					currentDynamic.getComments().add(0, dynamicComment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
					adapter.notifyDataSetChanged();
					
				} else {
					// 这是评论的回复
					RequestFactory.buildIdQueryRequest(((Dynamic) adapter.pageList.getList().get(commentPosition-1)).getUserId(), comment, replyComment.getContent()).send(getSelf(), 112);
				
					// A reply also keeps the replied comment's content in extra and its replyTo in
					// icon.
					DynamicComment dynamicComment = new DynamicComment();
					dynamicComment.setCreateTime(comment);
					dynamicComment.setReplyTo(MyApplication.currentUser.getAddress());
					dynamicComment.setContent("" + MyApplication.currentUser.getUserId());
					dynamicComment.setExtra(replyComment.getContent());
					dynamicComment.setIcon(replyComment.getReplyTo());
						
					currentDynamic.getComments().add(0, dynamicComment);
					currentDynamic.setCommentCount(currentDynamic.getCommentCount()+1);
					adapter.notifyDataSetChanged();
				}
				// The bar is hidden before the text is cleared. hideCommentBox does nothing unless
				// commentInputVisible is true.
				hideCommentBox();	//隐藏键盘
				commentInput.setText("");
			}
		});

		
		/** 监听键盘状态 */
		final View rl = rootView.findViewById(R.id.rl);
		rl.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (commentInputVisible) {
            		Rect r = new Rect();
            		//获取窗口可见区域
            		rl.getWindowVisibleDisplayFrame(r);
            		int screenHeight = rl.getRootView().getHeight();
            		// The keyboard height is the root height minus the visible frame. For example,
            		// 1920 minus 1860 is 60, which is under 100, so the keyboard counts as closed.
            		int heightDifference = screenHeight - (r.bottom - r.top);//键盘的高度
            		Logger.i("", resolve("") + heightDifference + resolve("") + (r.bottom - r.top));
					if (heightDifference < 100) {
						// If the user closes the keyboard with the system, the bar and cover are
						// hidden to match, and the flag is cleared so this runs once.
						commentLayout.setVisibility(View.GONE);
						coverLayout.setVisibility(View.GONE);
						commentInputVisible = false;
						InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(resolve(""));
            			if (inputmanger.isActive()) {
            				inputmanger.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
            				myselfActivity.refreshState();
            			}
					}
				}
			}
		});
		return rootView;
	}
	
	// 把新动态插到列表最前面
	public void insertNewDynamic() {
		// MyApplication.newDynamic is used once. It is marked audit state 1 when the config needs
		// audit, put at the top, then set to null so a second call inserts nothing.
		if (MyApplication.newDynamic != null && adapter.pageList != null) {
			if (MyApplication.userConfig != null && MyApplication.userConfig.isAuditRequired()) {
				MyApplication.newDynamic.setAuditState(1);
			}
			adapter.pageList.getList().add(0, MyApplication.newDynamic);
			adapter.notifyDataSetChanged();
			MyApplication.newDynamic = null;
			if (hintView.isShown()) {
				hintView.setVisibility(View.GONE);
			}
		}
	}
	
	private LinearLayout commentLayout;
	private EditText commentInput;
	private Button sendButton;
	private RelativeLayout coverLayout;
	
	// 当前选中的动态comment
	private Dynamic currentDynamic;
	DynamicComment selectedComment;
	private int commentIndex;
	
	// 这是评论的回复
	DynamicComment replyComment;
	
	private boolean commentInputVisible;
	private int commentOffset,commentPosition;
	//	定位评论区
	private void scrollToComment() {
		// The 400 ms wait gives the keyboard time to shrink the list first. The row at
		// commentPosition is then placed with its top at height minus commentOffset. For example,
		// 1000 - 300 puts it at 700.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int height = listView.getHeight();	//列表高度
				Logger.i(resolve(""), resolve("") + height + resolve("") + commentOffset);
				listView.setSelectionFromTop(commentPosition, height - commentOffset);
			}
		}, 400);
	}
	
	/**
	 * commentInputVisible is set only after the 100 ms wait, once the keyboard has been asked to
	 * show. If it were set earlier, the layout listener would see no keyboard height and close the
	 * bar at once.
	 */
	private void showCommentBox() {
		myselfActivity.hidePublish();	//隐藏发表按钮
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(resolve(""));
		        inputmanger.showSoftInput(commentInput, 2);	//显示键盘
		        inputmanger.toggleSoftInput(2, 1);
		        commentInputVisible = true;
			}
		}, 100);
	}
	
	/**
	 * refreshState on the host runs 100 ms later, after the keyboard toggle has taken effect.
	 */
	public void hideCommentBox() {
		if (commentInputVisible) {
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(resolve(""));
			inputmanger.toggleSoftInput(2, 0);
			commentInputVisible = false;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					myselfActivity.refreshState();
				}
			}, 100);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each cached post updates the first list entry with the same getUserId. Like count, like
		// users, top flag, comment count and comments are copied over, so changes made on other
		// screens show up here.
		if (MyApplication.dynamicCache != null) {
			for (Long userId : MyApplication.dynamicCache.keySet()) {
				Dynamic dynamic = MyApplication.dynamicCache.get(userId);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getUserId().longValue() == dynamic.getUserId().longValue()) {
						adapter.pageList.get(i).setLikeCount(dynamic.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(dynamic.getLikeUsers());
						adapter.pageList.get(i).setTopFlag(dynamic.getTopFlag());
						adapter.pageList.get(i).setCommentCount(dynamic.getCommentCount());
						adapter.pageList.get(i).setComments(dynamic.getComments());
						break;
					}
				}
			}
		}
		// After that, the first entry whose getUserId matches MyApplication.currentDynamic is
		// taken out of the list.
		if (MyApplication.currentDynamic != null && adapter.pageList != null) {
			for (int i = 0; i < adapter.pageList.size(); i++) {
				if (adapter.pageList.get(i).getUserId().longValue() == MyApplication.currentDynamic.getUserId().longValue()) {
					adapter.pageList.removeAt(i);
					break;
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/** 动态评论和回复回调 */
	@Override
	public void onResponse(ApiResponse response, int event) {
		super.onResponse(response, event);
		JSONObject json = response.getJson();
		switch(event){
		case 111:
			// 动态评论
			if (json.optInt(resolve("")) == 0) {
				// The id is set only while the head comment still has none, which is the one the
				// send button just added.
				if (currentDynamic.getComments().size() > 0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId() == null) {
					((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(Long.valueOf(json.optLong(resolve(""))));
				}
				showToast(resolve(""));
			} else {
				showToast(json.optString(resolve("")));
			}
			break;
		case 112:	// 回复评论
			if (json.optInt(resolve("")) == 0) {
				showToast(resolve(""));
				if (currentDynamic.getComments().size() > 0 && ((DynamicComment) currentDynamic.getComments().get(0)).getCommentId() == null) {
					((DynamicComment) currentDynamic.getComments().get(0)).setCommentId(Long.valueOf(json.optLong(resolve(""))));
				}
			} else {
				showToast(json.optString(resolve("")));
			}
			break;
		case 114:
			dismissLoadingDialog();
			if (json.optInt(resolve("")) == 0) {
				showToast(resolve(""));
			} else {
				showToast(json.optString(resolve("")));
			}
			break;
		case 115:
			dismissLoadingDialog();
			// On success, 115 removes currentDynamic from the list. 114 only shows a toast. Both
			// close the loading dialog first.
			if (json.optInt(resolve("")) == 0) {
				showToast(resolve(""));
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(resolve("")));
			}
			break;
		default:
			break;
		}
	}

	private ListDialog deleteDialog;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 600:	//点赞
				// Here obj is a page-list index, with no -1 as in 510. topFlag is used as the like
				// state. Unliking lowers the count and removes the current user from likeUsers.
				// Liking raises it and puts a User with id and address at the front.
				final int position = (Integer)msg.obj;
				if (adapter.pageList.get(position).getTopFlag()) {
					adapter.pageList.get(position).setTopFlag(false);
					((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount()-1);
					for (int i = 0; i < adapter.pageList.get(position).getLikeUsers().size(); i++) {
						if (((User) adapter.pageList.get(position).getLikeUsers().get(i)).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(position).getLikeUsers().remove(i);
						}
					}
				}else{
					adapter.pageList.get(position).setTopFlag(true);
					((Dynamic) adapter.pageList.getList().get(position)).setLikeCount(((Dynamic) adapter.pageList.getList().get(position)).getLikeCount()+1);
					
					User user = new User();
					user.setUserId(MyApplication.getCurrentUserId());
					user.setAddress(MyApplication.currentUser.getAddress());
					
					adapter.pageList.get(position).getLikeUsers().add(0, user);
				}
				adapter.notifyDataSetChanged();
				
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The flag is read when the request runs, so after a like it sends 0 and
						// after an unlike it sends 1, for event 113.
						if (adapter.pageList.get(position).getTopFlag()) {
							RequestFactory.buildIdCodeRequest(adapter.pageList.get(position).getUserId(), 0).send(getSelf(), 113);
						} else {
							RequestFactory.buildIdCodeRequest(adapter.pageList.get(position).getUserId(), 1).send(getSelf(), 113);
						}
					}
				}, 100);
				
				break;
			case 411:	//点击进动态详情
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				int pos = (Integer)msg.obj;
				// Only the tapped post goes to the detail screen, as a one-item list, with its
				// index as a second extra.
				Dynamic dy = (Dynamic) adapter.pageList.getList().get(pos);
				List<Dynamic> dynamics = new ArrayList<Dynamic>();
				dynamics.add(dy);
				intent.putExtra(resolve(""), (Serializable)dynamics);
				intent.putExtra(resolve(""), pos);
				startActivity(intent);
				
				break;
			case 510:	//点击评论触发,弹出输入框并滚动listview
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				commentInput.setHint(resolve(""));
				commentInput.setTag(resolve(""));
				showCommentBox();
				//设置评论的位置
				commentPosition = msg.arg1;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic) adapter.pageList.getList().get(commentPosition - 1);
				scrollToComment();
				break;
			case 412:
				showToast(resolve(""));
				break;
			case 511:	//回复评论
				replyComment = (DynamicComment) msg.obj;
				int replyPosition = msg.arg1;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentInput.setFocusable(true);
				commentInput.requestFocus();
				
				commentInput.setTag(resolve(""));
				commentInput.setHint(resolve("") + replyComment.getReplyTo() + resolve(""));
				// This second setTag replaces the first. The tag now holds the replied comment's
				// content, which sends the send button down the reply branch.
				commentInput.setTag(replyComment.getContent());	//将评论的内容作为tag
				showCommentBox();
				commentPosition = replyPosition;
				commentOffset = msg.arg2;
				currentDynamic = (Dynamic) adapter.pageList.getList().get(commentPosition - 1);
				// The bar height is added, and the compound assignment truncates the float. An
				// offset of 200 plus 48.5 becomes 248, so the row sits higher, above the bar.
				commentOffset += getResources().getDimension(R.dimen.commentLy_height);	// 大概得数
				scrollToComment();
				break;
			case 512:	//删除我的评论
				// arg1 is used directly as the page-list index of the post that owns the comment.
				selectedComment= (DynamicComment) msg.obj;
				commentIndex = msg.arg1;
				// One dialog is made and reused. If it is already showing, a new delete message is
				// ignored. The listener reads selectedComment and commentIndex when clicked, so it
				// acts on the latest selection.
				if (deleteDialog == null) {
					deleteDialog = new ListDialog(getActivity(), R.style.Dialog);
					deleteDialog.setCustomText(resolve(""));
					deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
						@Override
						public void onAction() {
							// Deletion is optimistic. Request 333 goes out, and the count and the
							// comment are removed locally without waiting for a reply.
							RequestFactory.buildSingleIdRequest(selectedComment.getCommentId()).send(getSelf(), 333);
							adapter.pageList.get(commentIndex).setCommentCount(adapter.pageList.get(commentIndex).getCommentCount() - 1);
							adapter.pageList.get(commentIndex).getComments().remove(selectedComment);
							adapter.notifyDataSetChanged();
						}
					});
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setCustomText(resolve(""));
						deleteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
							@Override
							public void onAction() {
								RequestFactory.buildSingleIdRequest(selectedComment.getCommentId()).send(getSelf(), 333);
								adapter.pageList.get(commentIndex).setCommentCount(adapter.pageList.get(commentIndex).getCommentCount() - 1);
								adapter.pageList.get(commentIndex).getComments().remove(selectedComment);
								adapter.notifyDataSetChanged();
							}
						});
						deleteDialog.show();
					}
				}
				break;
			case 513:
				showToast(MyApplication.userConfig.isVip() ? resolve("") : resolve(""));
				break;
			case 601:
				// currentDynamic is set here so the 114 or 115 response refers to this post. The
				// loading dialog stays until that response arrives.
				currentDynamic = (Dynamic) msg.obj;
				Long queryId = currentDynamic.getUserId();
				
				showLoadingDialog(null);
				RequestFactory.buildIdDetailRequest(queryId).send(getSelf(), 114);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public int getListViewId() {
		return R.id.dynamic_lv;
	}
	
	@Override
	public int getHintViewId() {
		return R.id.dynamic_lv_nullTx;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.yh_dynamic_fragment;
	}
	
	@Override
	public void onLoadFinished() {
		dismissLoadingDialog();
		// The hint view shows only when the loaded page is empty.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(resolve(""));
		} else {
			hintView.setVisibility(View.GONE);
		}
	}
	
	private PageList<Dynamic> dynamicPage;
	
	@Override
	public RequestParams newRequest(String event) {
		// When the event equals the marker, the name argument is null. Otherwise the event string
		// itself is passed. Both calls use userId.
		if (event.equals(resolve(""))) {
			return RequestFactory.buildNameAmountRequest(null, userId);
		} else {
			return RequestFactory.buildNameAmountRequest(event, userId);
		}
	}

	@Override
	public PageList<Dynamic> parsePage(ApiResponse response) {
		// The last parsed page is also kept in dynamicPage.
		dynamicPage = JsonBeanParser.parseDynamicPage2(response.getJson());
		return dynamicPage;
	}
	
	// 去掉换行,并把匹配到的字符替换成空格
	protected String normalizeText(String comment) {
		// Newlines become spaces first, then every regex match becomes a space. This runs after
		// trim, so spaces made here at the ends are kept.
		comment = comment.replace('\n', ' ');
		comment = comment.replaceAll(resolve(""), " ");
		return comment;
	}
	
	public void scrollToTop() {
		if (adapter != null && listView != null) {
			// 如果已在最顶部，直接刷新
			if (listView.getFirstVisiblePosition() == 0) {
				listView.completeRefresh();
			} else {
				GeneralUtils.stopListViewFling(listView);
				listView.setSelection(0);
			}
		}
	}
	
}
