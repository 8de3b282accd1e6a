/*
 * Binds a list of Comments to rows of a list view and turns taps on a row into like toggles that
 * are reported to the caller's Handler. getView reuses recycled rows through a CommentViewHolder
 * kept in the view tag. It then fills the name, floor, time, content and avatar for the comment at
 * that position. Reply comments get two-colour spanned text, while plain comments show their raw
 * content. The comments list is shared with the caller by reference, and the row click edits its
 * items in place before the Handler is notified and the rows are redrawn.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.List;

public class CommentsAdapter extends BaseAdapter 
{
	private Context context;
	
	/**
	 * Activity class handed to ActivityLauncher when a row is tapped while no user is logged in.
	 */
	public Class detailClass;
	
	private LayoutInflater inflater;

	/**
	 * Receives message 100 each time a logged-in user taps a row.
	 */
	public Handler handler;
	
	/**
	 * The same list object the caller passed in, so items edited by row taps are visible to the
	 * caller, and a null list makes getCount throw.
	 */
	public List<Comments> comments;//评论列表
	
	private String avatarUrl;
	
	/**
	 * Rebuilt for every reply row, so its value only holds for the row bound last.
	 */
	private String replyPrefix = "";
	
	public CommentsAdapter(Context context,Class detailClass,List<Comments> comments,Handler handler) 
	{
		this.context=context;
		this.handler=handler;
		this.detailClass=detailClass;
		
		this.comments=comments;
		inflater = LayoutInflater.from(context);
	}
	//评论的数量
	@Override
	public int getCount()
	{
		return comments.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is just the position, so ids do not follow an item when the list changes
		// order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final CommentViewHolder holder;// 缓冲池
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and cached in the holder.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.yh_detail_hotcomment_item, null);
			holder=new CommentViewHolder();
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_left_rl);	
			holder.allLayout = (RelativeLayout) convertView.findViewById(R.id.detail_hot_comment_all_rl);	

			//组件  昵称，时间，内容，头像，楼层
					
			holder.nameText=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeText=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentText=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.avatarImage=(ImageView) convertView.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorText=(TextView) convertView.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		}else {
			holder=(CommentViewHolder) convertView.getTag();
		}
		
		final Comments comment=comments.get(position);
													
		holder.nameText.setText(comment.getUser().getNickname());//获取评论者的姓名
		//楼层
		String floor = String.format(context.getResources().getString(R.string.comment_floor), comment.getStatus()+"");
		holder.floorText.setText(floor);
		holder.timeText.setText(comment.getNickname());//时间
	
		String content = comment.getContent();//该条评论内容
		//当评论Id不等于-1，也就是回复别人的评论，要特殊处理
		if (comment.getCommentId()!=-1) {
			 replyPrefix = TextResolver.resolve("") + comment.getDate() + TextResolver.resolve("");
			holder.contentText.setText("");
			String text = replyPrefix + content;

			// The first span colours from the start through the marker character located by
			// indexOf in meet_tag_font_narmal, and the second colours from that marker to the end
			// in default_text, so the prefix and the body differ in colour.
			SpannableStringBuilder style=new SpannableStringBuilder(text);  
			
			//设置前字色    
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)),  
					0, replyPrefix.indexOf(TextResolver.resolve(""))+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_text)),  
					replyPrefix.indexOf(TextResolver.resolve("")),text.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  

			holder.contentText.setText(style);
			
			
		} else {
			holder.contentText.setText(content);//评论内容		
		}
		
		avatarUrl = comment.getUser().getAvatarUrl();
		// The second ImageLoader argument is getNickname joined with the position; for example,
		// "abc" at position 2 gives "abc2". login_avatar_default and size 100 are also passed.
		new ImageLoader(avatarUrl,comment.getNickname()+position,100).load(holder.avatarImage, R.drawable.login_avatar_default, 100);
		holder.avatarImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				long userId = comment.getUser().getUserId();
				
				// Tapping your own avatar opens MeHomeActivity; any other user's avatar opens
				// OthersHomeActivity.
				if (userId==MyApplication.getCurrentUserId())
				{
					Intent intent=new Intent(context,MeHomeActivity.class);
					context.startActivity(intent);
				}
				else {
					// The tapped user's id is stored in app preferences, not in the Intent, before
					// OthersHomeActivity is started.
					PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
					Intent intent=new Intent(context,OthersHomeActivity.class);
					context.startActivity(intent);
				}
			}
		});
		
		holder.leftLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				
			}
		});
		
		holder.allLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				// Only a logged-in user can toggle; otherwise the login flow is started with
				// detailClass.
				if (MyApplication.currentUser!=null) {
					// likes works as a 0/1 flag, and replyCount moves with it. Likes 0 with
					// replyCount 5 becomes 1 and 6, and a second tap returns it to 0 and 5. Any
					// other likes value changes nothing, but the message is still sent.
					if(comment.getLikes()==0){
						comment.setReplyCount(comment.getReplyCount()+1); 
						comment.setLikes(1);
					} else if (comment.getLikes()==1) {
						comment.setReplyCount(comment.getReplyCount()-1); 
						comment.setLikes(0); 
					}
					
					   // Message 100 carries the position in arg1, the edited comment in obj and
					   // the new replyCount in arg2, with the likes flag also put in the Bundle.
					   Message msg = handler.obtainMessage(100);
					   msg.arg1 = position;//条目位置
					   msg.obj = comment;//评论实体
					   msg.arg2 = comment.getReplyCount();
					   Bundle data = new Bundle();
					   data.putString(TextResolver.resolve(""), TextResolver.resolve(""));
					   data.putInt(TextResolver.resolve(""), comment.getLikes());
					   msg.setData(data);
					   handler.sendMessage(msg);
					   
					   // Redraws the rows so the edited comment shows at once without reloading.
					   notifyDataSetChanged();
				} else {
					ActivityLauncher.startActivityIfLoggedInWithLoginExtra(context, detailClass);
				}
			}
		});
		
		return convertView;
	}
	 /**
	  * Holds a row's views so a recycled row skips findViewById.
	  */
	 public class CommentViewHolder
	 {
		public RelativeLayout leftLayout;
		public RelativeLayout allLayout;
		public TextView nameText;//姓名
		public TextView timeText;//时间
		public ImageView avatarImage;//头像
		public TextView contentText;//内容
		public TextView floorText;
	 }
}
