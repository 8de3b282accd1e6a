/*
 * Builds and binds one feed item: the constructor inflates the item layout, looks up its child
 * views into public fields and, on API 14 and above, attaches a texture video player that rewinds
 * when it finishes. Callers set the position, handler and dynamic, then wire listeners with
 * setCommentClickListener, initCommentInput, setZanState and setComments, because those listeners
 * read the fields when they fire, not when they are set. Most user actions are not handled here;
 * each becomes a Message with a numeric what code, the item position and sometimes a height,
 * offset or object, sent to the shared Handler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserLinkSpan;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.prefs.Logger;

import java.util.ArrayList;

/**
 * Holder-style wrapper rather than a View subclass: rootView is what a container shows, and the
 * public fields let an adapter fill the children directly.
 */
public class DynamicItemView {
	public RelativeLayout sexRl, contentRl, topRl;
	public ImageView charmImg, sexImg, vipImg, contentVideoImg;
	public SimpleDraweeView headImg, imgView, contentPicImg;
	public TextView ageTx, temperamentTx, auditTv, contentTx, contentEllipsisTx,
			commentTx, zanNoTx, commentNoTx, locCityTx, timeTx, nameTx;
	public Button zanBtn, commentBtn, videoPlayBtn;
	public LinearLayout zanLy, commentBtnLy, commentLy, commentQubuLy;

	public LinearLayout allLl;

	public RelativeLayout longTextRl, topicPushRl, contentPicRl, imgRl;
	public SimpleDraweeView longTextPic, topicPushPic;
	public TextView longTextTitle, topicPushContent, topicPushDescription,
			topicPushCoin;
	public Button topicPushBtn;
	public LinearLayout topicPushTipLl;

	public HVListView imgHListView;

	/**
	 * Bound item state read by the listeners at tap time; position is the index they put into
	 * handler messages.
	 */
	private Dynamic dynamic;
	private int position;
	private Handler handler;
	public View rootView;
	public RelativeLayout videoSvRl;
	/**
	 * Stays null below API 14 or when creating the player fails, so callers must check it before
	 * use.
	 */
	public TextureVideoView videoView = null;
	public TextView videoTx;
	public ProgressBar videoProgress;
	public EditText editText;
	public Context context;

	public DynamicItemView(Context context) {
		// Inflated without a parent, so layout params from the XML root take effect only once a
		// container adds rootView.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.yh_dynamic_item, null);
		this.context = context;
		// initViews creates the video player from the context field, so the field has to be
		// assigned before this call.
		initViews();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	private void initViews() {
		ageTx = (TextView) rootView.findViewById(R.id.dynamic_item_age_tx);
		temperamentTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_temperament_tx);
		sexRl = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_sex_rl);
		sexImg = (ImageView) rootView.findViewById(R.id.dynamic_item_sex_img);
		contentTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_content_tx);
		contentEllipsisTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_content_ellipsis_tx);
		// LinkMovementMethod makes ClickableSpans in the text respond to taps; without it the
		// spans render but do nothing.
		contentTx.setMovementMethod(LinkMovementMethod.getInstance());
		zanNoTx = (TextView) rootView.findViewById(R.id.dynamic_item_zan_no_tx);
		commentNoTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_comment_no_tx);
		commentTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_comment_tx);
		headImg = (SimpleDraweeView) rootView
				.findViewById(R.id.dynamic_item_head_img);
		auditTv = (TextView) rootView.findViewById(R.id.dynamic_item_audit_tv);
		zanBtn = (Button) rootView.findViewById(R.id.dynamic_item_zan_btn);
		commentBtn = (Button) rootView
				.findViewById(R.id.dynamic_item_comment_btn);
		zanLy = (LinearLayout) rootView.findViewById(R.id.dynamic_item_zan_ly);
		commentBtnLy = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_btn_ly);
		longTextRl = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_item_longtext_rl);
		longTextPic = (SimpleDraweeView) rootView
				.findViewById(R.id.dynamic_item_longtext_pic);
		longTextTitle = (TextView) rootView
				.findViewById(R.id.dynamic_item_longtext_title);
		allLl = (LinearLayout) rootView.findViewById(R.id.dynamic_item_all_ll);
		topicPushRl = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_item_topicpush_rl);
		topicPushTipLl = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_topicpush_tip_ll);
		topicPushPic = (SimpleDraweeView) rootView
				.findViewById(R.id.dynamic_item_topicpush_pic);
		topicPushContent = (TextView) rootView
				.findViewById(R.id.dynamic_item_topicpush_content);
		topicPushDescription = (TextView) rootView
				.findViewById(R.id.dynamic_item_topicpush_description);
		topicPushCoin = (TextView) rootView
				.findViewById(R.id.dynamic_item_topicpush_coin);
		topicPushBtn = (Button) rootView
				.findViewById(R.id.dynamic_item_topicpush_btn);
		contentPicRl = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_item_content_pic_rl);
		imgView = (SimpleDraweeView) rootView.findViewById(R.id.dynamic_item_img);
		imgRl = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_img_rl);
		imgHListView = (HVListView) rootView
				.findViewById(R.id.dynamic_item_img_hlistview);
		charmImg = (ImageView) rootView.findViewById(R.id.dynamic_item_charm_img);
		contentRl = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_item_content_rl);
		topRl = (RelativeLayout) rootView.findViewById(R.id.dynamic_item_top_rl);
		commentLy = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_ly);
		commentQubuLy = (LinearLayout) rootView
				.findViewById(R.id.dynamic_item_comment_qubu_ly);
		vipImg = (ImageView) rootView.findViewById(R.id.dynamic_item_vip_img);
		contentPicImg = (SimpleDraweeView) rootView
				.findViewById(R.id.dynamic_item_content_pic_img);
		contentVideoImg = (ImageView) rootView
				.findViewById(R.id.dynamic_item_content_video_img);

		// The comment text also carries clickable spans, so it needs the same movement method.
		commentTx.setMovementMethod(LinkMovementMethod.getInstance());
		locCityTx = (TextView) rootView
				.findViewById(R.id.dynamic_item_locCity_tx);
		timeTx = (TextView) rootView.findViewById(R.id.dynamic_item_time_tx);
		nameTx = (TextView) rootView.findViewById(R.id.dynamic_item_name_tx);

		videoPlayBtn = (Button) rootView
				.findViewById(R.id.dynamic_detail_videoplay_btn);
		videoTx = (TextView) rootView.findViewById(R.id.dynamic_detail_video_tx);
		videoProgress = (ProgressBar) rootView
				.findViewById(R.id.dynamic_detail_video_pb);
		videoSvRl = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_detail_video_sv_rl);
		// Hidden first so that below API 14, where no player is created, the video container stays
		// gone.
		videoSvRl.setVisibility(View.GONE);

		editText = (EditText) rootView.findViewById(R.id.editText);
		// Places the cursor after any text the layout preloads into the input.
		editText.setSelection(editText.getText().length());

		// TextureView needs API 14 or later
		if (Build.VERSION.SDK_INT >= 14) {
			// NoClassDefFoundError is swallowed so a missing video class does not stop the item
			// from being built; it just has no working video.
			try {
				videoSvRl.setVisibility(View.VISIBLE);
				videoView = new TextureVideoView(context);
				videoSvRl.addView(videoView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView
						.setListener(new cn.pelderix.meetoftuhao.view.TextureVideoView.PlaybackListener() {

							// Showing the play button and seeking to 0 leaves the player ready to
							// start again from the beginning.
							@Override
							public void onCompletion() {
								videoPlayBtn.setVisibility(View.VISIBLE);
								videoView.seekTo(0);
							}

							@Override
							public void onPrepared() {
							}
						});
				// CENTER_CROP fills the container and crops video whose aspect ratio differs from
				// it.
				videoView.setScaleType(TextureVideoView.ScaleType.CENTER_CROP);

			} catch (NoClassDefFoundError e) {
			}
		}

	}

	/**
	 * Call after setHandler and setDynamic; the click reads the dynamic's user and the handler
	 * only when it happens.
	 */
	public void setCommentClickListener() {
		commentBtnLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityIfLoggedInWithFlag(context, DynamicTopicActivity.class,
							TextResolver.resolve(""), true);
				} else {
					if (handler != null) {

						// Allowed when the current user owns the dynamic or the app enables
						// comments; at position 4 this sends what 510 with arg1 5 and arg2 the
						// item's measured height, otherwise what 513 with no arguments.
						if (((dynamic.getUser().getUserId().longValue() == MyApplication.currentUser
								.getUserId().longValue() || MyApplication.isCommentEnabled()))) {
							handler.obtainMessage(510, position + 1,
									rootView.getMeasuredHeight()).sendToTarget();
						} else {
							handler.obtainMessage(513).sendToTarget();
						}

					}
				}

			}
		});
	}

	/**
	 * Marks the input with a resolved tag; the key listener acts only while the tag still equals
	 * that text and sets it again after each handled Enter.
	 */
	public void initCommentInput() {
		editText.setTag(TextResolver.resolve(""));
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only Enter, with a handler attached and the tag still matching, starts a send.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& handler != null
						&& editText.getTag().equals(
								TextResolver.resolve(""))) {

					// Same permission rule as the comment button, checked again because the input
					// can be used without that button.
					if (((dynamic.getUser().getUserId().longValue() == MyApplication.currentUser
							.getUserId().longValue() || MyApplication.isCommentEnabled()))) {

						// Trimming and flattening apply only to the emptiness check; the untrimmed
						// raw text is what gets stored on the dynamic.
						if (flattenLineBreaks(editText.getText().toString().trim())
								.equals("")) {
							Toast.makeText(context,
									TextResolver.resolve(""),
									Toast.LENGTH_SHORT).show();
						} else {
							dynamic.setCommentContent(editText.getText().toString());
							// The input is cleared before message 603 goes out, carrying position
							// as arg1 and the dynamic with its comment content as obj.
							editText.setText("");
							handler.obtainMessage(603, position, 0, dynamic)
									.sendToTarget();
						}
					} else {
						handler.obtainMessage(513).sendToTarget();
					}
					editText.setTag(TextResolver.resolve(""));
				}
				// Returning false leaves the key unconsumed, so the EditText still handles Enter
				// itself.
				return false;
			}
		});
	}

	/**
	 * Replaces each newline with a space, then every match of a resolved pattern with a space;
	 * replaceAll treats its first argument as a regular expression.
	 */
	protected String flattenLineBreaks(String str) {
		String s = str.replace('\n', ' ');
		s = s.replaceAll(TextResolver.resolve(""),
				" ");
		return s;
	}

	public void setUserInfo(User user) {
		// intValue() is called directly, so sex must be non-null; 0 picks the woman drawables and
		// any other value the man ones, and charmImg is hidden either way.
		if (user.getSex().intValue() == 0) {
			// 女
			charmImg.setVisibility(View.GONE);

			sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			sexImg.setImageResource(R.drawable.icon_sex_woman);

		} else {
			// 男
			charmImg.setVisibility(View.GONE);

			sexRl.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			sexImg.setImageResource(R.drawable.icon_sex_man);

		}

		// Any level above zero shows the VIP label; a null level counts as none.
		if (user.getVipLevel() != null && user.getVipLevel() > 0 ) {
			vipImg.setVisibility(View.VISIBLE);
			
			vipImg.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			vipImg.setVisibility(View.GONE);
		}

		String city = user.getCity();
		String province = user.getProvince();

		// When both the user's city and province equal the resolved text, the app's own current
		// city and province are used instead.
		if (TextUtils.equals(city, TextResolver.resolve("")) && TextUtils.equals(province, TextResolver.resolve(""))) {
			// 使用应用当前的位置
			city = MyApplication.getCity();
			province = MyApplication.getProvince();
		}

		// Both parts are required; if either is null the location is cleared instead of half
		// shown.
		if (city != null && province != null) {
			locCityTx.setText(GeneralUtils.normalizeCode(province, city));
		} else {
			locCityTx.setText("");
		}
		// Concatenation turns the age into text, keeping setText away from its int overload, which
		// would treat the number as a resource id.
		ageTx.setText(user.getAge() + "");
		if (user.getTemperament() == null
				|| user.getTemperament().intValue() == 0) {
			temperamentTx.setText("");
		} else {
			// Temperament values above zero index MyApplication.tabIcons directly; 0 or null
			// leaves the text empty.
			temperamentTx.setText(MyApplication.tabIcons[user.getTemperament()
					.intValue()]);
		}

	}

	/**
	 * isLikeMe is unboxed, so it must not be null; true shows the liked background.
	 */
	public void setZanState(Boolean isLikeMe) {
		if (isLikeMe) {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
		} else {
			zanBtn.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
		}
		zanLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityIfLoggedInWithFlag(context, DynamicTopicActivity.class,
							TextResolver.resolve(""), true);
				} else {
					if (handler != null) {
						// The position travels boxed as obj, not as arg1 as in the other messages.
						handler.obtainMessage(600, Integer.valueOf(position))
								.sendToTarget();
					}
				}
			}
		});
	}

	public void setComments(ArrayList<DynamicComment> comments, int favCount,
			Long callUserId) {
		String text1 = TextResolver.resolve("");
		int start1 = 0;
		int end1 = start1 + text1.length();
		// A null caller id becomes 0, which showComments compares against the current user's id.
		long maingUserId = callUserId == null ? 0L : callUserId;

		SpannableStringBuilder stylText = new SpannableStringBuilder(text1);
		// Tapping the leading text sends what 411 with the position as obj, or goes to
		// ActivityLauncher when nobody is logged in; updateDrawState sets the colour and removes
		// the underline.
		stylText.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (MyApplication.currentUser == null) {
					ActivityLauncher.startActivityIfLoggedInWithFlag(context, DynamicTopicActivity.class,
							TextResolver.resolve(""), true);
				} else {
					handler.obtainMessage(411, Integer.valueOf(position))
							.sendToTarget();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor(TextResolver.resolve(""))); // 设置文字颜色
				ds.setUnderlineText(false); // 不显示下划线
			}
		}, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		/** ****************************** 评论信息 *************************************** */
		showComments(comments, maingUserId);

	}

	/** ****************************** 评论信息 *************************************** */
	private void showComments(final ArrayList<DynamicComment> comments,
			final long maingUserId) {
		// Rows from an earlier binding are removed first, since every call adds all rows again.
		commentLy.removeAllViewsInLayout();

		if (comments != null && comments.size() > 0) {
			// User config can hide present comments; the rows are still built into the hidden
			// layout.
			if (MyApplication.userConfig != null && MyApplication.userConfig.isCommentHidden()) {
				commentLy.setVisibility(View.GONE);
			} else {
				commentLy.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < comments.size(); i++) {
				final DynamicComment comment = comments.get(i);
				final View commentView = LayoutInflater.from(context).inflate(
						R.layout.yh_dynamic_item_commently, null);
				final TextView commentContentTx = (TextView) commentView
						.findViewById(R.id.circle_item_commentContentTx);
				commentContentTx.setMovementMethod(LinkMovementMethod
						.getInstance());

				String str = comment.getContent() == null ? "" : comment.getContent();
				// Content is replaced by a resolved text unless the viewer owns the dynamic, wrote
				// the comment or is its addressee; viewer 7 on a dynamic by user 3 sees a comment
				// from 9 to 3 replaced but one from 9 to 7 kept.
				if (!Long.valueOf(maingUserId).equals(MyApplication.getCurrentUserId())
						&& (!TextUtils.equals(
								("" + MyApplication.getCurrentUserId()),
								comment.getUserId()))) {
					if (!TextUtils.equals(("" + MyApplication.getCurrentUserId()),
							comment.getToUserId())) {
						str = TextResolver.resolve("");
					}
				}

				// A toUserId equal to the resolved text marks a direct comment, shown as name then
				// content, with only the name linked.
				if (TextResolver.resolve("")
						.equals(comment.getToUserId())) {

					int start1 = 0;
					int end1 = start1 + comment.getUserName().length();
					SpannableString sb = new SpannableString(comment.getUserName()
							+ "" + TextResolver.resolve("") + str);

					sb.setSpan(new UserLinkSpan(context, comment.getUserId(),
							comment.getUserName()), start1, end1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					commentContentTx.setText(sb);
					commentLy.addView(commentView);
				} else {

					int start1 = 0;
					int end1 = start1 + comment.getUserName().length();
					// start2 assumes the resolved text between the two names is two characters:
					// userName "Ann" gives end1 3 and start2 5, and toUserName "Bo" ends at 7.
					int start2 = end1 + 2;
					int end2 = start2 + comment.getToUserName().length();

					SpannableString sb = new SpannableString(comment.getUserName()
							+ "" + TextResolver.resolve("") + comment.getToUserName() + ""
							+ TextResolver.resolve("") + str);

					sb.setSpan(new UserLinkSpan(context, comment.getUserId(),
							comment.getUserName()), start1, end1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					sb.setSpan(new UserLinkSpan(context, comment
							.getToUserId(), comment.getToUserName()), start2, end2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					commentContentTx.setText(sb);
					commentLy.addView(commentView);

				}

				// A row tap by a logged-out user does nothing.
				commentContentTx.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View rootView) {
						if (MyApplication.currentUser == null) {
						} else {
							long time = System.currentTimeMillis();
							// ignore the click right after a user link was tapped
							if(Math.abs(UserLinkSpan.lastClickTime-time)<500){
								return;
							}
							Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

							// These local arrays shadow the position field and the click parameter
							// shadows rootView, hence the DynamicItemView.this qualifiers.
							int[] position = new int[2];
							DynamicItemView.this.rootView.getLocationOnScreen(position);

							int[] location = new int[2];
							rootView.getLocationOnScreen(location);
							Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + position[0] + "  "
									+ position[1] + " ");
							Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + location[0]
									+ "  " + location[1] + "  "
									+ rootView.getMeasuredHeight());

							if (handler != null) {

								// Tapping one's own comment sends 512 with the unshifted position,
								// the item height and the comment, but only once the comment has
								// an id; any other comment sends 511 with position + 1 and its
								// bottom offset below the item top plus 10, e.g. tops 200 and 350
								// with height 40 give 200.
								if (comment.getUserId()
										.equals("" + MyApplication.getCurrentUserId())) {
									if (comment.getCommentId() != null) {
										handler.obtainMessage(
												512,
												DynamicItemView.this.position,
												DynamicItemView.this.rootView.getMeasuredHeight(),
												comment).sendToTarget();
									}

								} else {
									handler.obtainMessage(
											511,
											DynamicItemView.this.position + 1,
											location[1]
													- position[1]
													+ rootView.getMeasuredHeight()
													+ 10, comment)
											.sendToTarget();
								}
							}
						}
					}
				});
			}

		} else {
			// With no comments the layout, already emptied above, is hidden.
			commentLy.setVisibility(View.GONE);
		}

	}

}
