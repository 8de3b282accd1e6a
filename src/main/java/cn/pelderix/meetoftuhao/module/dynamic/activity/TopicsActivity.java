/*
 * Shows a list of topics in a fragment and opens the topic feed screen when the user picks one.
 * onCreate inflates the layout, makes the back row finish the activity, then builds a
 * TopicsAdapter over an empty page list and places it in a TopicFragment. The adapter reports a
 * pick through the shared handler. The handler stores the topic's id and name in app preferences,
 * then starts DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import static cn.pelderix.meetoftuhao.TextResolver.resolve;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.comment.TopicFragment;
import cn.pelderix.meetoftuhao.module.dynamic.feed.TopicsAdapter;

import frame.base.bean.PageList;
import frame.prefs.PrefUtils;

public class TopicsActivity extends BaseActivity {

	private TopicFragment topicFragment;
	private LinearLayout backLayout;
	
	private PageList<Topics> topics = new PageList<Topics>();
	
	private Topics selectedTopic;
	private int selectedPosition;
	
	private TopicsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_topic_topic);
		
		backLayout = (LinearLayout) this.findViewById(R.id.topics_back_ly);
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initListFragment();
	}
	
	protected void initListFragment() {

		// 初始化Adapter和Fragment
		
		adapter = new TopicsAdapter(getSelf(), topics, handler, resolve(""));
		
		topicFragment = new TopicFragment(adapter, resolve(""));
		

		// The replace puts the fragment into the topics_rl container. commitAllowingStateLoss lets
		// the commit go through even after state was saved, but the change is not kept in that
		// saved state.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.topics_rl, topicFragment);
		transaction.commitAllowingStateLoss();

	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be a Topics and arg2 its position. Both preference writes finish before
			// startActivity2 runs.
			case 666:	//进入话题
				selectedTopic = (Topics) msg.obj;
				selectedPosition = msg.arg2;
				PrefUtils.saveAppString(resolve(""), selectedTopic.getTopicId());
				PrefUtils.saveAppString(resolve(""), selectedTopic.getTopicName());
				startActivity2(DynamicTopicActivity.class);
				break;
			default:
				break;
			}
		}
	};

}
