/*
 * Inflates the dynamic detail header once and keeps references to its parts. It is not a View
 * itself: callers add root to their list and fill the public views directly. The setters fill the
 * name, the comment count, the like count with liker avatars, and the media tag, while a MediaTask
 * lets a background download see that the screen has stopped.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 动态详情列表的头部：发布者、正文、图片/视频、点赞和评论数
 */
public class DynamicHeaderView {
	private Context context;
	public View root;
	public SimpleDraweeView avatarImage, mainImage, longCoverImage, attachmentImage;
	public TextView remarkText, contentText, longTitleText, statusText;
	public View shareFlagView, contentLayout, longContentTopLayout, longContentBottomLayout, longContentHint;
	public View mediaLayout, playCover, attachmentLayout, attachmentTagView;
	public View videoLayout, photoWallLayout, tagLayout;
	public HVListView thumbList;
	public TextureVideoView player;
	/** 正在进行的媒体下载，界面停止时置 stopped */
	public MediaTask mediaTask;
	private TextView nameText, tagText, likeCountText, commentCountText;
	private LinearLayout likeUsersLayout;

	public static class MediaTask {
		/**
		 * volatile, so a value set on one thread is seen by the download thread without locking.
		 */
		public volatile boolean stopped;
	}

	public DynamicHeaderView(Context context) {
		this.context = context;
		// Inflated with a null parent, so the root's layout params are decided by the container it
		// is added to.
		root = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_detail_header, null);
		avatarImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_avatar_img);
		nameText = (TextView) root.findViewById(R.id.dynamic_header_name_tx);
		shareFlagView = root.findViewById(R.id.dynamic_header_share_flag_img);
		remarkText = (TextView) root.findViewById(R.id.dynamic_header_remark_tx);
		contentLayout = root.findViewById(R.id.dynamic_header_content_ll);
		contentText = (TextView) root.findViewById(R.id.dynamic_header_content_tx);
		longContentTopLayout = root.findViewById(R.id.dynamic_header_long_top_ll);
		longCoverImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_long_cover_img);
		longTitleText = (TextView) root.findViewById(R.id.dynamic_header_long_title_tx);
		longContentBottomLayout = root.findViewById(R.id.dynamic_header_long_bottom_ll);
		longContentHint = root.findViewById(R.id.dynamic_header_long_hint_tx);
		mediaLayout = root.findViewById(R.id.dynamic_header_media_rl);
		mainImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_main_img);
		playCover = root.findViewById(R.id.dynamic_header_play_cover_img);
		statusText = (TextView) root.findViewById(R.id.dynamic_header_status_tx);
		tagText = (TextView) root.findViewById(R.id.dynamic_header_tag_tx);
		thumbList = (HVListView) root.findViewById(R.id.dynamic_header_thumb_hlv);
		videoLayout = root.findViewById(R.id.dynamic_header_video_ll);
		photoWallLayout = root.findViewById(R.id.dynamic_header_photo_wall_ll);
		tagLayout = root.findViewById(R.id.dynamic_header_tag_ll);
		attachmentLayout = root.findViewById(R.id.dynamic_header_attachment_rl);
		attachmentImage = (SimpleDraweeView) root.findViewById(R.id.dynamic_header_attachment_img);
		attachmentTagView = root.findViewById(R.id.dynamic_header_attachment_tag_tx);
		likeCountText = (TextView) root.findViewById(R.id.dynamic_header_like_count_tx);
		likeUsersLayout = (LinearLayout) root.findViewById(R.id.dynamic_header_like_users_ll);
		commentCountText = (TextView) root.findViewById(R.id.dynamic_header_comment_count_tx);
	}

	public void setUser(User user) {
		// A null user leaves the previous name in place.
		if (user != null)
			nameText.setText(user.getNickname());
	}

	public void setCommentCount(long count) {
		// The count is concatenated with the resolved text: 12 becomes "12" followed by that text.
		commentCountText.setText(count + TextResolver.resolve(""));
	}

	/** 点赞数和点赞用户的头像 */
	public void setLikeUsers(List<User> users, long count, Long ownerId) {
		likeCountText.setText(count + TextResolver.resolve(""));
		// Old avatars are cleared first, so repeated calls replace them rather than append; a null
		// list updates only the count text.
		likeUsersLayout.removeAllViews();
		if (users == null)
			return;
		// Each avatar is a new 30 dp square with a left margin of a fifth of its size: if dpToPx
		// gives 60 px, the margin is 12 px.
		int size = GeneralUtils.dpToPx(context, 30);
		for (User user : users) {
			SimpleDraweeView avatar = new SimpleDraweeView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 5;
			avatar.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getAvatar())));
			likeUsersLayout.addView(avatar, params);
		}
	}

	/** 在图片/视频上显示标签 */
	public void showTag(String tag, int layoutType) {
		// A null or empty tag hides the tag text; setText still runs, so the hidden view holds
		// that value.
		tagText.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
		tagText.setText(tag);
	}
}
